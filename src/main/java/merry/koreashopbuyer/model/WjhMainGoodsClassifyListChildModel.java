/*
 * Describes a subcategory: id, name and source image URL. These are read-only strings, and
 * WjhMainGoodsClassifyListModel holds a list of these entries.
 */
package merry.koreashopbuyer.model;

/**
 * 商品分类子分类
 */
public class WjhMainGoodsClassifyListChildModel {

    private String goods_class_id;
    private String goods_class_name;
    private String goods_class_source_img;

    public String getGoods_class_id() {
        return goods_class_id;
    }

    public String getGoods_class_name() {
        return goods_class_name;
    }

    public String getGoods_class_source_img() {
        return goods_class_source_img;
    }
}
