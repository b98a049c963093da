/*
 * Holds the receiving address of an offline bill, split from country down to the street detail
 * plus the consignee and phone. It is read-only, and callers join the parts for display.
 */
package merry.koreashopbuyer.model.order;

/**
 * 线下账单收货地址
 */
public class OrderOfflineBillAddressModel {

    private String consignee;
    private String consignee_tel;
    private String country_name;
    private String province_name;
    private String city_name;
    private String district_name;
    private String address_detail;

    public String getConsignee() {
        return consignee;
    }

    public String getConsignee_tel() {
        return consignee_tel;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getAddress_detail() {
        return address_detail;
    }
}
