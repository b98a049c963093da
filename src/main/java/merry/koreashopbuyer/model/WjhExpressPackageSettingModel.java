/*
 * Pairs the package address with its shipping info. Both fields carry the library's @InstanceModel
 * annotation and are package-private. The accessors store and return the same references, and null
 * if unset.
 */
package merry.koreashopbuyer.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

public class WjhExpressPackageSettingModel {
    @InstanceModel
    WjhExpressPackageSettingAddressModel user_address;
    @InstanceModel
    WjhExpressPackageSettingShipModel shipping_info;

    public WjhExpressPackageSettingAddressModel getUser_address() {    return user_address; }

    public void setUser_address(WjhExpressPackageSettingAddressModel user_address) {   this.user_address = user_address;  }

    public WjhExpressPackageSettingShipModel getShipping_info() {   return shipping_info;   }

    public void setShipping_info(WjhExpressPackageSettingShipModel shipping_info) {    this.shipping_info = shipping_info; }

}
