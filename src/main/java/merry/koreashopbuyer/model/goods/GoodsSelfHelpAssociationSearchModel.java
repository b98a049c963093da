/*
 * Holds one merchant found by the self-help association search: where it sits, as building, layer
 * and door names, and its id, name and phone number, all as strings.
 */
package merry.koreashopbuyer.model.goods;

public class GoodsSelfHelpAssociationSearchModel {
    /**
     * Location stays split into three strings; nothing here joins them, so a display must combine
     * building, layer and door itself.
     */
    private String layer_name;
    private String building_name;
    private String door_name;
    private String merchant_id;
    private String merchant_name;
    /**
     * Stored as given, with no format check.
     */
    private String merchant_tel;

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

    public String getDoor_name() {
        return door_name;
    }

    public void setDoor_name(String door_name) {
        this.door_name = door_name;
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

    public String getMerchant_tel() {
        return merchant_tel;
    }

    public void setMerchant_tel(String merchant_tel) {
        this.merchant_tel = merchant_tel;
    }
}
