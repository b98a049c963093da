/*
 * Color option of a product with id, name and image, plus a UI selection flag. parseList reads a
 * JSON array into new instances, passing each string through decodeField.
 */
package com.zenvirix.ddm.model;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品颜色实体类（颜色 id、名称、颜色图片）
 */
public class GoodsColor extends BaseModel {
    private String id;
    private String name;
    private String image;
    /**
     * Selection state for the UI; it is not parsed, so every parsed item starts unselected.
     */
    private boolean selected = false;

    /**
     * Instance method used as a parser, like GoodsSize.parseList; it ignores this object's fields.
     */
    public List<GoodsColor> parseList(JSONArray array) {
        // Always returns a new list, which is empty when the array is null or empty.
        List<GoodsColor> list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                GoodsColor color = new GoodsColor();
                // optString gives "" for a missing key, so absent fields reach decodeField as
                // empty strings.
                color.id = decodeField(object.optString("goods_color_id"));
                color.name = decodeField(object.optString("goods_color_name"));
                color.image = decodeField(object.optString("goods_color_img"));
                list.add(color);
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

    public String getImage() {
        return image;
    }
}
