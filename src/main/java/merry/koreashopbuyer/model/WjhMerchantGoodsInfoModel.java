/*
 * Combines a merchant's info, its goods list and a collect flag. The merchant field carries
 * @InstanceModel. The goods list is returned by reference, so changes made by a caller show up
 * here.
 */
package merry.koreashopbuyer.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

import java.util.ArrayList;

public class WjhMerchantGoodsInfoModel {
    @InstanceModel
    private WJHShopCollectModel merchantinfo;
    private ArrayList<MainBaseDataListModel> goodslist;
    /**
     * is_collect is a string flag stored apart from merchantinfo.
     */
    private String is_collect;

    public WJHShopCollectModel getMerchantinfo() {
        return merchantinfo;
    }

    public void setMerchantinfo(WJHShopCollectModel merchantinfo) {
        this.merchantinfo = merchantinfo;
    }

    public ArrayList<MainBaseDataListModel> getGoodslist() { return goodslist;  }

    public void setGoodslist(ArrayList<MainBaseDataListModel> goodslist) {  this.goodslist = goodslist; }

    public String getIs_collect() { return is_collect;  }

    public void setIs_collect(String is_collect) {  this.is_collect = is_collect;   }
}
