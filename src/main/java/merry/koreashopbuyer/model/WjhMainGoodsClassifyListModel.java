/*
 * Describes a top-level category with id, name and type, plus its subcategories as
 * WjhMainGoodsClassifyListChildModel entries. getGoods_child_class returns the held list itself,
 * which is null if never assigned.
 */
package merry.koreashopbuyer.model;

import java.util.ArrayList;

/**
 * 商品分类
 */
public class WjhMainGoodsClassifyListModel {

    private String goods_class_id;
    private String goods_class_name;
    private String goods_class_type;
    private ArrayList<WjhMainGoodsClassifyListChildModel> goods_child_class;

    public String getGoods_class_id() {
        return goods_class_id;
    }

    public String getGoods_class_name() {
        return goods_class_name;
    }

    public String getGoods_class_type() {
        return goods_class_type;
    }

    public ArrayList<WjhMainGoodsClassifyListChildModel> getGoods_child_class() {
        return goods_child_class;
    }
}
