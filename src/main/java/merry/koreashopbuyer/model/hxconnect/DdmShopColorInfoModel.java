/*
 * Parses the colours of a goods item shared to the moments feed from a JSON array string.
 * obtainList is called on any instance and returns new models filled from each array object; the
 * instance it is called on is not changed. Fields have no setters, so they are only set by
 * obtainList.
 */
package merry.koreashopbuyer.model.hxconnect;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友圈分享商品的颜色
 */
public class DdmShopColorInfoModel {

    private String goods_color_id;
    private String goods_color_name;

    public String getGoods_color_id() {
        return goods_color_id;
    }

    public String getGoods_color_name() {
        return goods_color_name;
    }

    /**
     * Parses the goods_colors string of the goods info: a JSON array of {goods_color_id, goods_color_name}.
     * A string that is not such an array gives the entries read so far.
     */
    public List<DdmShopColorInfoModel> obtainList(String json) {
        List<DdmShopColorInfoModel> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // Elements that are not objects, such as a number or a JSON null, are skipped
                // without failing the whole parse.
                if (object == null) {
                    continue;
                }
                DdmShopColorInfoModel model = new DdmShopColorInfoModel();
                // optString gives an empty string for a missing key, so
                // "[{\"goods_color_id\":\"3\"},5]" yields one model with id "3" and name "", and
                // the 5 is dropped.
                model.goods_color_id = object.optString("goods_color_id");
                model.goods_color_name = object.optString("goods_color_name");
                list.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
