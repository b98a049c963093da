/*
 * Builds the second level of the goods category tree from a JSON array: each object becomes an
 * item with id, name and image, and its own "goods_child_class" array goes to
 * BasicGoodsClassifyListThirdModel.obtainList for the third level. It is called from the top-level
 * model with the array found under each top-level item, and like that model it carries a checked
 * flag for the UI.
 */
package merry.koreashopbuyer.model.basic;

import com.albetia.hhbaseutils.imp.Ignore;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:货源---商品分类列表二级分类
 */
public class BasicGoodsClassifyListSecondModel extends BaseModel {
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
     * 三级分类列表
     */
    private List<BasicGoodsClassifyListThirdModel> goodsChildClass;

    /**
     * 获取列表
     *
     * @param array json数组
     * @return 集合
     */
    public List<BasicGoodsClassifyListSecondModel> obtainList(JSONArray array) {
        // A null array, which optJSONArray gives when the key is missing, and an empty array both
        // return this same empty list, so the result is never null.
        List<BasicGoodsClassifyListSecondModel> list = new ArrayList<>();
        if (null == array) {
            return list;
        }
        if (0 == array.length()) {
            return list;
        }
        BasicGoodsClassifyListSecondModel model;
        JSONObject object;
        // Items keep array order; an array of two objects gives a two-item list.
        for (int i = 0; i < array.length(); i++) {
            object = array.optJSONObject(i);
            model = new BasicGoodsClassifyListSecondModel();
            model.setGoodsClassId(decodeField(object.optString("goods_class_id")));
            model.setGoodsClassName(decodeField(object.optString("goods_class_name")));
            model.setGoodsClassSourceImg(decodeField(object.optString("goods_class_source_img")));
            model.setGoodsChildClass(new BasicGoodsClassifyListThirdModel().obtainList(object.optJSONArray("goods_child_class")));
            list.add(model);
        }
        return list;
    }

    /**
     * Starts false and is not set during parsing.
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

    public String getGoodsClassSourceImg() {
        return goodsClassSourceImg;
    }

    public void setGoodsClassSourceImg(String goodsClassSourceImg) {
        this.goodsClassSourceImg = goodsClassSourceImg;
    }

    public List<BasicGoodsClassifyListThirdModel> getGoodsChildClass() {
        return goodsChildClass;
    }

    public void setGoodsChildClass(List<BasicGoodsClassifyListThirdModel> goodsChildClass) {
        this.goodsChildClass = goodsChildClass;
    }
}
