/*
 * Holds the parameters for joining an existing group buy (user, group goods, quantity, address and
 * shipping) as strings and flattens them into a parameter map. The setters must run before
 * toParams, which reads the fields at the moment it is called, and any field left unset becomes a
 * null entry.
 */
package com.zenvirix.module.explosion.request;

import com.zenvirix.ddm.request._UploadModelNoFile;

import java.util.HashMap;
import java.util.Map;

/**
 * 参与好友团信息上传请求参数类
 *
 */

public class GroupBuyOrderRequest extends _UploadModelNoFile {

    /**
     * 用户id	user_id
     * 团购商品id	group_goods_id
     * 购买数量	buy_num
     * 地址ID	address_id
     * 配送ID	shipping_id
     */

    private String userId;
    private String groupGoodsId;
    private String buyNum;
    private String addressId;
    private String shippingId;

    /**
     * Returns a fresh map with the five keys on each call, with no value checked or dropped.
     */
    @Override
    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("group_goods_id", groupGoodsId);
        params.put("buy_num", buyNum);
        params.put("address_id", addressId);
        params.put("shipping_id", shippingId);
        return params;
    }

    public String getShippingId() {
        return shippingId;
    }

    public void setShippingId(String shippingId) {
        this.shippingId = shippingId;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setGroupGoodsId(String groupGoodsId) {
        this.groupGoodsId = groupGoodsId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
