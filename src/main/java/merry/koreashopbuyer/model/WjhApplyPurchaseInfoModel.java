/*
 * Carries the details of one purchase application as strings: area number and phone, two photos,
 * and the use and audit flags with a rejection reason. It implements Serializable, so it can be
 * stored or passed wherever a Serializable object is needed.
 */
package merry.koreashopbuyer.model;

import java.io.Serializable;

public class WjhApplyPurchaseInfoModel implements Serializable {

    private String area_no;
    private String mobile_tel;
    private String user_photo;
    private String license_photo;
    /**
     * The is_use and is_audit flags are plain strings, and the class gives their values no
     * meaning. Callers must compare them against whatever values they expect, and must handle
     * null.
     */
    private String is_use;
    private String is_audit;
    private String no_pass_reason;

    /**
     * no_pass_reason is independent of is_audit; nothing here clears it when the audit flag
     * changes.
     */
    public String getNo_pass_reason() {
        return no_pass_reason;
    }

    public void setNo_pass_reason(String no_pass_reason) {
        this.no_pass_reason = no_pass_reason;
    }

    public String getIs_audit() { return is_audit;  }

    public void setIs_audit(String is_audit) {  this.is_audit = is_audit; }

    public String getIs_use() { return is_use;  }

    public void setIs_use(String is_use) {  this.is_use = is_use; }

    public String getLicense_photo() { return license_photo;   }

    public void setLicense_photo(String license_photo) {  this.license_photo = license_photo;  }

    public String getUser_photo() { return user_photo;  }

    public void setUser_photo(String user_photo) { this.user_photo = user_photo; }

    public String getArea_no() { return area_no; }

    public void setArea_no(String area_no) {  this.area_no = area_no; }

    public String getMobile_tel() { return mobile_tel; }

    public void setMobile_tel(String mobile_tel) {  this.mobile_tel = mobile_tel;  }

}
