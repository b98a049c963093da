/*
 * Holds one delivery address for package settings as strings: address id, address text, phone and
 * consignee. Fields start null and are only changed through their setters.
 */
package merry.koreashopbuyer.model;

public class WjhExpressPackageSettingAddressModel {
    /**
     * user_address_id is kept apart from the address text, so changing the text does not change
     * the id.
     */
    private String user_address_id;
    private String package_address;
    private String mobile_tel;
    private String package_consignee;

    public String getUser_address_id() {
        return user_address_id;
    }

    public void setUser_address_id(String user_address_id) {
        this.user_address_id = user_address_id;
    }

    public String getPackage_address() { return package_address;    }

    public void setPackage_address(String package_address) {    this.package_address = package_address; }

    public String getMobile_tel() { return mobile_tel;  }

    public void setMobile_tel(String mobile_tel) {    this.mobile_tel = mobile_tel;   }

    public String getPackage_consignee() {  return package_consignee;   }

    public void setPackage_consignee(String package_consignee) {    this.package_consignee = package_consignee; }

}
