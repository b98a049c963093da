/*
 * Holds one goods size with its id and name, plus a selection flag the UI can toggle, and builds
 * lists of sizes from a JSON array.
 */
package com.zenvirix.ddm.model;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品尺码 和 尺码实体类
 */
public class GoodsSize extends BaseModel {
    private String id;
    private String name;
    /**
     * Not read from JSON; set only through setSelected.
     */
    private boolean selected = false;

    /**
     * Instance method used as a parser; it ignores this object's fields. A null or empty array
     * yields an empty list.
     */
    public List<GoodsSize> parseList(JSONArray array) {
        List<GoodsSize> list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                GoodsSize size = new GoodsSize();
                // optString gives an empty string for a missing key, and each value then goes
                // through decodeField from BaseModel.
                size.id = decodeField(object.optString("goods_size_id"));
                size.name = decodeField(object.optString("goods_size_name"));
                list.add(size);
            }
        }
        return list;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
