/*
 * Carries the fields for creating a group-buy offer as strings and turns them into a request
 * parameter map. Callers fill the fields through the setters, then toParams copies each one under
 * its snake_case key, and a field that was never set goes into the map as a null value. Nothing
 * here checks or converts a value, so price, participant count, minimum quantity and end time must
 * already be strings in the form the receiver expects.
 */
package com.zenvirix.module.explosion.request;

import com.zenvirix.ddm.request._UploadModelNoFile;

import java.util.HashMap;
import java.util.Map;

/**
 * 团购信息上传请求参数类
 *
 */

public class GroupBuyAddRequest extends _UploadModelNoFile {

    /**
     * 用户id	user_id
     * 商品id	goods_id
     * 商品货号	goods_sn
     * 颜色id	color_id
     * 尺码id	size_id
     * 参团人数	group_total_num
     * 团购结束时间	group_end_time
     * 团购价	group_goods_price
     * 最少购买件数	least_buy_num
     * 团购备注	group_memo
     */

    private String userId;
    private String goodsId;
    private String goodsSn;
    private String colorId;
    private String sizeId;
    private String groupTotalNum;
    private String groupEndTime;
    private String groupGoodsPrice;
    private String leastBuyNum;
    private String groupMemo;

    /**
     * Builds a new HashMap on every call, so setter calls made afterwards do not change a map
     * already returned; the ten keys match the table in the field comment above.
     */
    @Override
    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("goods_id", goodsId);
        params.put("goods_sn", goodsSn);
        params.put("color_id", colorId);
        params.put("size_id", sizeId);
        params.put("group_total_num", groupTotalNum);
        params.put("group_end_time", groupEndTime);
        params.put("group_goods_price", groupGoodsPrice);
        params.put("least_buy_num", leastBuyNum);
        params.put("group_memo", groupMemo);
        return params;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    /**
     * getColorId and getGroupEndTime are the only getters here; the other fields can only be
     * written from outside.
     */
    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public void setGroupTotalNum(String groupTotalNum) {
        this.groupTotalNum = groupTotalNum;
    }

    public String getGroupEndTime() {
        return groupEndTime;
    }

    public void setGroupEndTime(String groupEndTime) {
        this.groupEndTime = groupEndTime;
    }

    public void setGroupGoodsPrice(String groupGoodsPrice) {
        this.groupGoodsPrice = groupGoodsPrice;
    }

    public void setLeastBuyNum(String leastBuyNum) {
        this.leastBuyNum = leastBuyNum;
    }

    public void setGroupMemo(String groupMemo) {
        this.groupMemo = groupMemo;
    }
}
