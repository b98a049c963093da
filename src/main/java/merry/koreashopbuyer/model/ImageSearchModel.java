/*
 * Parses an image search response into a list of result models. The JSON constructor lets
 * BaseModel split the envelope. obtainList then reads result as an array and builds one unit per
 * element with the no-argument constructor, decoding each field with TextCodec. A result may name
 * its fields in snake_case or camelCase, so both forms are stored. The goods id and image url
 * getters fall back to the camelCase copy when the snake_case one is empty.
 */
package merry.koreashopbuyer.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以图搜索的实体类
 */
public class ImageSearchModel extends BaseModel {

    private String goods_id;
    private String img_url;
    private String db_index;
    private String img_score;

    private String goodsId;
    private String imgUrl;

    public ImageSearchModel(String json) {
        super(json);
    }

    public ImageSearchModel() {

    }

    /**
     * Code 100 gives the parsed list, code -1 or 100001 gives null, and any other code gives an
     * empty list. If result is not a JSON array, code 100 still returns an empty list.
     */
    public List<ImageSearchModel> obtainList() {
        if (getCode() == 100) {
            List<ImageSearchModel> list = new ArrayList<ImageSearchModel>();
            JSONArray array = null;
            try {
                array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    ImageSearchModel unit = new ImageSearchModel();
                    unit.goods_id = decodeField(object, "goods_id");
                    unit.db_index = decodeField(object, "db_index");
                    unit.img_url = decodeField(object, "img_url");
                    unit.imgUrl = decodeField(object, "imgUrl");
                    unit.goodsId = decodeField(object, "goodsId");
                    unit.img_score = decodeField(object, "img_score");
                    list.add(unit);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return list;
        } else if (-1 == getCode() || 100001 == getCode()) {
            return null;
        }
        return new ArrayList<ImageSearchModel>();
    }

    public String getDb_index() {
        return db_index;
    }

    public void setDb_index(String db_index) {
        this.db_index = db_index;
    }

    public String getGoods_id() {
        // Example: goods_id "" and goodsId "12" give "12". A non-empty goods_id always wins.
        return TextUtils.isEmpty(goods_id) ? goodsId : goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getImg_url() {
        // Same fallback as getGoods_id: an empty img_url gives imgUrl instead.
        return TextUtils.isEmpty(img_url) ? imgUrl : img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_score() {
        return img_score;
    }

    public void setImg_score(String img_score) {
        this.img_score = img_score;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
