/*
 * Holds one goods entry of a package as five string fields plus a list of gallery models, each
 * read and written only through a paired getter and setter that does no checks or conversion.
 */
package merry.koreashopbuyer.model;

import java.util.ArrayList;

/**
 * 我的包裹 第二级 个人快递 有物品   商品详情
 */
public class WjhMyPackageExpressGoodsDetailsModel {

    private String package_goods_id;
    /**
     * A flag kept as text and stored as given; this class never interprets it, so what it means is
     * up to the code that reads it.
     */
    private String is_package;

    private String  package_status_name;
    private String goods_memo;
    /**
     * The quantity is stored as a string, so a reader must parse it. Text that is not a number, or
     * null, is not rejected here.
     */
    private String goods_num;

    /**
     * Stays null until setGoodsgallery runs. The getter returns this same list object, so changes
     * made through it show up in the model.
     */
    private ArrayList<WjhExpressPackageGoodsDetailsGalleryModel> goodsgallery;

    public String getPackage_goods_id() {
        return package_goods_id;
    }

    public void setPackage_goods_id(String package_goods_id) {
        this.package_goods_id = package_goods_id;
    }

    public String getIs_package() {
        return is_package;
    }

    public void setIs_package(String is_package) {
        this.is_package = is_package;
    }

    public String getPackage_status_name() {
        return package_status_name;
    }

    public void setPackage_status_name(String package_status_name) {
        this.package_status_name = package_status_name;
    }

    public String getGoods_memo() {
        return goods_memo;
    }

    public void setGoods_memo(String goods_memo) {
        this.goods_memo = goods_memo;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public ArrayList<WjhExpressPackageGoodsDetailsGalleryModel> getGoodsgallery() {
        return goodsgallery;
    }

    public void setGoodsgallery(ArrayList<WjhExpressPackageGoodsDetailsGalleryModel> goodsgallery) {
        this.goodsgallery = goodsgallery;
    }
}
