/*
 * Carries the four parts of a shop's location (building, floor, door and shop name) as Strings
 * with plain accessors, and is Serializable. building_name is declared after the accessors, but it
 * is an ordinary instance field like the others. Where a field is declared has no effect on how it
 * is stored or read.
 */
package merry.koreashopbuyer.model;

import java.io.Serializable;

//商店地址的model
public class WJhShopAddressModel implements Serializable {
    private String layer_name;
    private String door_name;
    private String merchant_name;

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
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

    /**
     * Read by getBuilding_name and written by setBuilding_name, and null until that setter is
     * called.
     */
    private String building_name;
}
