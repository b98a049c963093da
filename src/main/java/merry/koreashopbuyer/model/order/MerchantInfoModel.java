/*
 * Describes a merchant and where it sits, as ids and names for the building and layer and only a
 * name for the door. It is read-only.
 */
package merry.koreashopbuyer.model.order;

/**
 * 商家信息
 */
public class MerchantInfoModel {

    private String merchant_id;
    private String merchant_name;
    private String merchant_tel;
    private String building_id;
    private String building_name;
    private String layer_id;
    private String layer_name;
    private String door_name;

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getMerchant_tel() {
        return merchant_tel;
    }

    public String getBuilding_id() {
        return building_id;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public String getLayer_id() {
        return layer_id;
    }

    public String getLayer_name() {
        return layer_name;
    }

    public String getDoor_name() {
        return door_name;
    }
}
