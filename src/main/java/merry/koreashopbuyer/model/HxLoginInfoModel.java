/*
 * Carries a logged-in user's details, all set once in the constructor and read through getters.
 * Serializable lets it travel as an Intent extra between pages.
 */
package merry.koreashopbuyer.model;

import java.io.Serializable;

/**
 * 华信登录用户信息(user_name, hx_code, user_head_img, is_certificate, user_phone, country, country_code),
 * 经 Intent 传给注册、绑定页面
 */
public class HxLoginInfoModel implements Serializable {

    private String userName;
    private String hxCode;
    private String userHeadImg;
    private String isCertificate;
    private String userPhone;
    private String country;
    private String countryCode;

    /**
     * All seven parameters are Strings, so swapping two, such as userPhone and country, still
     * compiles but stores each value under the wrong field. Keep this order at call sites.
     */
    public HxLoginInfoModel(String userName, String hxCode, String userHeadImg, String isCertificate,
                            String userPhone, String country, String countryCode) {
        this.userName = userName;
        this.hxCode = hxCode;
        this.userHeadImg = userHeadImg;
        this.isCertificate = isCertificate;
        this.userPhone = userPhone;
        this.country = country;
        this.countryCode = countryCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getHxCode() {
        return hxCode;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
