/*
 * Carries a user's profile as strings: login and real name, photo, sex, birthday, phone with its
 * area code and area name, a shop account and address, a region from country down to district held
 * as id/name pairs, a street detail and contact handles. Because it is Serializable, the whole
 * object can be handed between screens. The setters let an edit screen change the editable parts
 * of its own copy.
 */
package merry.koreashopbuyer.model;

import java.io.Serializable;

/**
 * 用户资料;Serializable,经 Intent 传给修改地址页面
 */
public class UserDataModel implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping any field here makes copies serialized under the old shape unreadable.
     */
    private String user_login_name;
    private String real_name;
    private String user_photo;
    private String user_sex;
    private String user_birthday;
    private String mobile_tel;
    /**
     * The area code and area name belong with mobile_tel. setArea_no and setArea_name are separate
     * calls, so a change of area must make both or the two disagree.
     */
    private String area_no;
    private String area_name;
    private String taobao_account;
    private String taobao_address;
    /**
     * Each region level, from country to district, is an id/name pair set by two separate setters.
     * When a region changes, the caller sets both halves of every affected level. For example, a
     * new province_id with the old city_id left in place gives a city that doesn't belong to that
     * province.
     */
    private String country_id;
    private String country_name;
    private String province_id;
    private String province_name;
    private String city_id;
    private String city_name;
    private String district_id;
    private String district_name;
    private String address_detail;
    private String email;
    private String qq;
    private String weixin;

    /**
     * A field never assigned stays null, and its getter returns null rather than an empty string,
     * so display code has to guard for it.
     */
    public String getUser_login_name() {
        return user_login_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public String getUser_birthday() {
        return user_birthday;
    }

    public String getMobile_tel() {
        return mobile_tel;
    }

    public String getArea_no() {
        return area_no;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getTaobao_account() {
        return taobao_account;
    }

    public String getTaobao_address() {
        return taobao_address;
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

    public String getAddress_detail() {
        return address_detail;
    }

    /**
     * user_photo and user_birthday have getters but no setters, so they keep the values the object
     * arrived with.
     */
    public void setUser_login_name(String user_login_name) {
        this.user_login_name = user_login_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public void setMobile_tel(String mobile_tel) {
        this.mobile_tel = mobile_tel;
    }

    public void setArea_no(String area_no) {
        this.area_no = area_no;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public void setTaobao_account(String taobao_account) {
        this.taobao_account = taobao_account;
    }

    public void setTaobao_address(String taobao_address) {
        this.taobao_address = taobao_address;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }
}
