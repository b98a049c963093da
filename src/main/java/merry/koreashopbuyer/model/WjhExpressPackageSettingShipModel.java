/*
 * Describes one shipping method: id, name and description. All three have setters, so entries can
 * be built on the client as well as read. An unset field returns null, not an empty string.
 */
package merry.koreashopbuyer.model;

/**
 * 快递打包设置:运输方式
 */
public class WjhExpressPackageSettingShipModel {

    private String shipping_id;
    private String shipping_name;
    private String shipping_desc;

    public String getShipping_id() {
        return shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public String getShipping_desc() {
        return shipping_desc;
    }

    public void setShipping_id(String shipping_id) {
        this.shipping_id = shipping_id;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public void setShipping_desc(String shipping_desc) {
        this.shipping_desc = shipping_desc;
    }
}
