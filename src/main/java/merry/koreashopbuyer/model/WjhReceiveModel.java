/*
 * Describes one delivery address: id, consignee, phone with its area code, a five-level region
 * from country to township as id/name pairs, street address, zip code and a default flag. Only
 * is_default can change, so marking a new default updates that flag while the rest of the address
 * stays as received.
 */
package merry.koreashopbuyer.model;

import java.io.Serializable;

/**
 * 收货地址;Serializable,经 Intent 传给地址详情页面
 */
public class WjhReceiveModel implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the fields. Changing them alters
     * that value, and copies serialized before the change no longer deserialize.
     */
    private String adress_id;
    private String consigee;
    private String tel;
    private String area_no;
    private String country_id;
    private String country_name;
    private String province_id;
    private String province_name;
    private String city_id;
    private String city_name;
    private String district_id;
    private String district_name;
    /**
     * Township is a fifth level below district. UserDataModel has no such level, so copying
     * between the two drops it.
     */
    private String township_id;
    private String township_name;
    private String address;
    private String zip_code;
    private String is_default;

    public String getAdress_id() {
        return adress_id;
    }

    public String getConsigee() {
        return consigee;
    }

    public String getTel() {
        return tel;
    }

    public String getArea_no() {
        return area_no;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getTownship_id() {
        return township_id;
    }

    public String getTownship_name() {
        return township_name;
    }

    public String getAddress() {
        return address;
    }

    public String getZip_code() {
        return zip_code;
    }

    public String getIs_default() {
        return is_default;
    }

    /**
     * Setting the flag on one address leaves every other address untouched. Keeping a single
     * default across a list is the caller's job.
     */
    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
