/*
 * Details of one package: id, description, consignee address and phone, a total count, and the
 * goods lines it contains. goods_totalnum is set separately and is never computed from
 * package_goodslist, so the total and the list's actual quantities can differ.
 */
package merry.koreashopbuyer.model;

import java.util.ArrayList;

public class WjhMyPackageExpressDetailsModel {

    private String goods_totalnum;
    /**
     * The goods list is returned by reference; changes a caller makes through the getter change
     * this model.
     */
    private ArrayList<WjhMyPackageExpressDetailsGoodsListModel> package_goodslist;
    /**
     * The address fields share names with WjhExpressPackageSettingAddressModel, but nothing copies
     * values between the two classes.
     */
    private String package_address;
    private String mobile_tel;
    private String package_consignee;
    private String package_id;
    private String package_desc;

    public String getPackage_desc() {
        return package_desc;
    }

    public void setPackage_desc(String package_desc) {
        this.package_desc = package_desc;
    }

    public String getPackage_id() { return package_id;  }

    public void setPackage_id(String package_id) {  this.package_id = package_id;   }

    public String getPackage_address() { return package_address;    }

    public void setPackage_address(String package_address) {    this.package_address = package_address; }

    public String getMobile_tel() { return mobile_tel;  }

    public void setMobile_tel(String mobile_tel) {  this.mobile_tel = mobile_tel;   }

    public String getPackage_consignee() {  return package_consignee;   }

    public void setPackage_consignee(String package_consignee) {    this.package_consignee = package_consignee; }

    public String getGoods_totalnum() { return goods_totalnum;  }

    public void setGoods_totalnum(String goods_totalnum) {  this.goods_totalnum = goods_totalnum;   }

    public ArrayList<WjhMyPackageExpressDetailsGoodsListModel> getPackage_goodslist() { return package_goodslist;  }

    public void setPackage_goodslist(ArrayList<WjhMyPackageExpressDetailsGoodsListModel> package_goodslist) {  this.package_goodslist = package_goodslist; }
}
