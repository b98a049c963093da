/*
 * Parses a server reply into the top level of a goods category tree: each JSON object becomes one
 * item with id, name and type, and its "goods_child_class" array is handed to
 * BasicGoodsClassifyListSecondModel.obtainList, which in turn builds the third level. Besides the
 * parsed data, each item carries UI state, a checked flag and choosePosi, the index of the picked
 * child category, which this class only stores for callers to read and change.
 */
package merry.koreashopbuyer.model.basic;

import com.albetia.hhbaseutils.imp.Ignore;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:货源---商品分类列表
 */
public class BasicGoodsClassifyListModel extends BaseModel {
    /**
     * 商品分类id
     */
    private String goodsClassId;
    /**
     * 商品分类名称
     */
    private String goodsClassName;
    /**
     * 商品分类值
     */
    private String goodsClassType;
    /**
     * 二级分类列表
     */
    private List<BasicGoodsClassifyListSecondModel> goodsChildClass;
    /**
     * 用于记录当前选择第几个子类别
     */
    private int choosePosi = -1;

    public BasicGoodsClassifyListModel() {

    }

    public BasicGoodsClassifyListModel(String result) {
        super(result);
    }

    /**
     * 获取列表
     *
     * @return 集合
     */
    public List<BasicGoodsClassifyListModel> obtainList() {
        // Code 100 is checked first; a reply array of three objects gives three items, each with
        // its own child list.
        if (100 == getCode()) {
            try {
                JSONArray temp = new JSONArray(result);
                List<BasicGoodsClassifyListModel> list = new ArrayList<>();
                JSONObject object;
                BasicGoodsClassifyListModel model;
                for (int i = 0; i < temp.length(); i++) {
                    object = temp.optJSONObject(i);
                    model = new BasicGoodsClassifyListModel();
                    model.setGoodsClassId(decodeField(object.optString("goods_class_id")));
                    model.setGoodsClassName(decodeField(object.optString("goods_class_name")));
                    model.setGoodsClassType(decodeField(object.optString("goods_class_type")));
                    // When the key is missing optJSONArray gives null, and the second-level parser
                    // turns null or an empty array into an empty list, so goodsChildClass is not
                    // null for parsed items.
                    model.setGoodsChildClass(new BasicGoodsClassifyListSecondModel().obtainList(object.optJSONArray("goods_child_class")));
                    list.add(model);
                }
                return list;
            } catch (JSONException e) {
                // Unlike BasicErrorModel, nothing is printed here; if result is not a JSON array a
                // fresh empty list is returned.
                return new ArrayList<>();
            }
        }
        // Only reached for codes other than 100; -1 and 100001 give null, any other code an empty
        // list.
        if (-1 == getCode() || 100001 == getCode()) {
            return null;
        }
        return new ArrayList<>();
    }

    /**
     * Starts false for every item and is not touched by obtainList.
     */
    @Ignore
    private boolean isChecked = false;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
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

    public String getGoodsClassType() {
        return goodsClassType;
    }

    public void setGoodsClassType(String goodsClassType) {
        this.goodsClassType = goodsClassType;
    }

    public List<BasicGoodsClassifyListSecondModel> getGoodsChildClass() {
        return goodsChildClass;
    }

    public void setGoodsChildClass(List<BasicGoodsClassifyListSecondModel> goodsChildClass) {
        this.goodsChildClass = goodsChildClass;
    }

    public int getChoosePosi() {
        return choosePosi;
    }

    /**
     * The field starts at -1, the value a fresh item holds before any child index is stored.
     */
    public void setChoosePosi(int choosePosi) {
        this.choosePosi = choosePosi;
    }
}
