/*
 * Describes one shop found by a search and adapts it to the SelfHelpClazz contract. getName joins
 * the merchant and building names, getId returns the merchant id, and getType returns
 * building_type. The remaining location fields are plain accessors. An extra @Ignore field holds a
 * choice marker that none of the interface methods read.
 */
package merry.koreashopbuyer.model;

import com.albetia.hhbaseutils.imp.Ignore;

import merry.koreashopbuyer.imp.SelfHelpClazz;

public class WjhShopSearchModel implements SelfHelpClazz {
    private String door_name;//门牌号
    private String layer_name;//楼层栋栋号
    private String building_name;//楼层栋号
    private String merchant_id;//店铺id
    private String merchant_name;//店铺名字
    /**
     * Serves as the value of getType. If it is null, getType returns null.
     */
    private String building_type;//楼栋类型   用来当类型
    @Ignore
    private String isChooseIgnore;


    public String getBuilding_type() {
        return building_type;
    }

    public void setBuilding_type(String building_type) {
        this.building_type = building_type;
    }

    public String getDoor_name() {
        return door_name;
    }

    public void setDoor_name(String door_name) {
        this.door_name = door_name;
    }

    public String getLayer_name() {
        return layer_name;
    }

    public void setLayer_name(String layer_name) {
        this.layer_name = layer_name;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    @Override
    public String getName() {
        // Joins with a comma and no space: merchant "A" and building "B" give "A,B". A null part
        // appears as the text "null", because string concatenation converts null that way.
        return merchant_name+","+building_name;
    }

    @Override
    public String getId() {
        // merchant_id doubles as the interface id, so two results with the same merchant id share
        // one id.
        return merchant_id;
    }

    @Override
    public String getType() {
        return building_type;
    }

    public String getIsChooseIgnore() {
        return isChooseIgnore;
    }

    public void setIsChooseIgnore(String isChooseIgnore) {
        this.isChooseIgnore = isChooseIgnore;
    }

    @Override
    public String toString() {
        // Lists every field except building_type, in declaration order.
        return "WjhShopSearchModel{" +
                "door_name='" + door_name + '\'' +
                ", layer_name='" + layer_name + '\'' +
                ", building_name='" + building_name + '\'' +
                ", merchant_id='" + merchant_id + '\'' +
                ", merchant_name='" + merchant_name + '\'' +
                ", isChooseIgnore='" + isChooseIgnore + '\'' +
                '}';
    }
}
