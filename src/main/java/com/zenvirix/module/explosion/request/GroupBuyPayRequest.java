/*
 * Collects the strings needed to pay for a group-buy order and exposes them as a request parameter
 * map. Unlike the join request in GroupBuyOrderRequest, it identifies the item by order_goods_id
 * and also sends the group size and end time. Each setter stores its value exactly as given,
 * toParams reads the fields when it is called, and any field left unset is sent as a null value.
 */
package com.zenvirix.module.explosion.request;

import com.zenvirix.ddm.request._UploadModelNoFile;

import java.util.HashMap;
import java.util.Map;

public class GroupBuyPayRequest extends _UploadModelNoFile {

    /**
     * 用户id	user_id
     * 商品ID	order_goods_id
     * 参与团数量	group_total_num
     * 团购结束时间	group_end_time
     * 购买数量	buy_num
     * 地址ID	address_id
     * 配送ID	shipping_id
     */

    private String userId;
    private String orderGoodsId;
    private String groupTotalNum;
    private String groupEndTime;
    private String buyNum;
    private String addressId;
    private String shippingId;

    /**
     * Builds a new map with all seven keys on each call; no key is skipped when its value is null.
     */
    @Override
    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_goods_id", orderGoodsId);
        params.put("group_total_num", groupTotalNum);
        params.put("group_end_time", groupEndTime);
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

    public String getGroupEndTime() {
        return groupEndTime;
    }

    public void setGroupEndTime(String groupEndTime) {
        this.groupEndTime = groupEndTime;
    }

    public void setGroupTotalNum(String groupTotalNum) {
        this.groupTotalNum = groupTotalNum;
    }

    public void setOrderGoodsId(String orderGoodsId) {
        this.orderGoodsId = orderGoodsId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
