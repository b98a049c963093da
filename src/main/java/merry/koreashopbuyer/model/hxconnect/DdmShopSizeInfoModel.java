/*
 * Parses the sizes of a goods item shared to the moments feed from a JSON array string. obtainList
 * is called on any instance and returns new models filled from each array object; the instance it
 * is called on is not changed. Fields have no setters, so they are only set by obtainList.
 */
package merry.koreashopbuyer.model.hxconnect;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友圈分享商品的尺码
 */
public class DdmShopSizeInfoModel {

    private String goods_size_id;
    private String goods_size_name;

    public String getGoods_size_id() {
        return goods_size_id;
    }

    public String getGoods_size_name() {
        return goods_size_name;
    }

    /**
     * Parses the goods_sizes string of the goods info: a JSON array of {goods_size_id, goods_size_name}.
     * A string that is not such an array gives the entries read so far.
     */
    public List<DdmShopSizeInfoModel> obtainList(String json) {
        List<DdmShopSizeInfoModel> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // Elements that are not objects, such as a number or a JSON null, are skipped
                // without failing the whole parse.
                if (object == null) {
                    continue;
                }
                DdmShopSizeInfoModel model = new DdmShopSizeInfoModel();
                // optString gives an empty string for a missing key, so
                // "[{\"goods_size_id\":\"2\"},true]" yields one model with id "2" and name "", and
                // the true is dropped.
                model.goods_size_id = object.optString("goods_size_id");
                model.goods_size_name = object.optString("goods_size_name");
                list.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
