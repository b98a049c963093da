/*
 * One goods line inside a package's express details: thumbnail, package goods id, quantity, memo,
 * status name and is_package flag. All are strings with no parsing.
 */
package merry.koreashopbuyer.model;

public class WjhMyPackageExpressDetailsGoodsListModel {
    private String goods_thumb_img;
    private String package_goods_id;
    /**
     * goods_num is text, so a caller must parse it to add up quantities.
     */
    private String goods_num;
    private String goods_memo;
    /**
     * The status name is stored as given and is not derived from is_package; the two can disagree.
     */
    private String package_status_name;
    private String is_package;

    public String getIs_package() {
        return is_package;
    }

    public void setIs_package(String is_package) {
        this.is_package = is_package;
    }

    public String getPackage_status_name() { return package_status_name;  }

    public void setPackage_status_name(String package_status_name) {this.package_status_name = package_status_name;   }

    public String getGoods_memo() { return goods_memo;  }

    public void setGoods_memo(String goods_memo) {  this.goods_memo = goods_memo;   }

    public String getGoods_num() {  return goods_num;   }

    public void setGoods_num(String goods_num) {    this.goods_num = goods_num; }

    public String getPackage_goods_id() {   return package_goods_id;    }

    public void setPackage_goods_id(String package_goods_id) {  this.package_goods_id = package_goods_id;   }

    public String getGoods_thumb_img() {  return goods_thumb_img;   }

    public void setGoods_thumb_img(String goods_thumb_img) {    this.goods_thumb_img = goods_thumb_img; }
}
