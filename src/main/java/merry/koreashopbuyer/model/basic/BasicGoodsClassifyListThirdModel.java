/*
 * Turns a JSON array of third-level categories into a list of models, each holding an id, a name
 * and an image. obtainList is an instance method that builds fresh objects, so any instance, even
 * an empty one, can act as the parser. Each string passes through BaseModel's decodeField before
 * it is stored.
 */
package merry.koreashopbuyer.model.basic;

import com.albetia.hhbaseutils.imp.Ignore;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:货源---商品分类列表三级分类
 */
public class BasicGoodsClassifyListThirdModel extends BaseModel {
    /**
     * 商品分类id
     */
    private String goodsClassId;
    /**
     * 商品分类名称
     */
    private String goodsClassName;
    /**
     * 图片
     */
    private String goodsClassSourceImg;

    /**
     * isChecked starts false and has no setter here, so every model from obtainList reports
     * unchecked.
     */
    @Ignore
    private boolean isChecked = false;

    /**
     * 获取列表
     *
     * @param array json数组
     * @return 集合
     */
    public List<BasicGoodsClassifyListThirdModel> obtainList(JSONArray array) {
        List<BasicGoodsClassifyListThirdModel> list = new ArrayList<>();
        // A null array yields an empty list, never null, so callers can iterate the result
        // directly.
        if (null == array) {
            return list;
        }
        BasicGoodsClassifyListThirdModel model;
        JSONObject object;
        for (int i = 0; i < array.length(); i++) {
            object = array.optJSONObject(i);
            model = new BasicGoodsClassifyListThirdModel();
            // optString returns an empty string for a missing key, so a missing field still goes
            // through decodeField instead of staying null.
            model.setGoodsClassId(decodeField(object.optString("goods_class_id")));
            model.setGoodsClassName(decodeField(object.optString("goods_class_name")));
            // The image is assigned straight to the field because it has no setter. Id and name go
            // through their setters, with the same effect.
            model.goodsClassSourceImg = decodeField(object.optString("goods_class_source_img"));
            list.add(model);
        }
        return list;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getGoodsClassId() {
        return goodsClassId;
    }

    public void setGoodsClassId(String goodsClassId) {
        this.goodsClassId = goodsClassId;
    }

    public String getGoodsClassName() {
        return goodsClassName;
    }

    public void setGoodsClassName(String goodsClassName) {
        this.goodsClassName = goodsClassName;
    }

    public String getGoodsClassSourceImg() {
        return goodsClassSourceImg;
    }
}
