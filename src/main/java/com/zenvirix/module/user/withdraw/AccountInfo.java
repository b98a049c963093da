package com.zenvirix.module.user.withdraw;

/**
 * The live shop application that BuyerApi.getTbMatrixApplyInfo delivers; every field is a nullable
 * string and no setter checks or normalizes its value. The accessors still carry bank-account names:
 * remark is the platform name, accountHolder the shop name, bankCode the shop URL, accountNumber
 * the audit status and bankName the audit reason.
 */
public class AccountInfo {
    private String auditReason;
    private String auditStatus;

    private String shopName;

    private String shopUrl;

    private String platformName;

    public String getBankName() {
        return auditReason;
    }

    public void setBankName(String auditReason) {
        this.auditReason = auditReason;
    }

    public String getAccountNumber() {
        return auditStatus;
    }

    public void setAccountNumber(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAccountHolder() {
        return shopName;
    }

    public void setAccountHolder(String shopName) {
        this.shopName = shopName;
    }

    public String getBankCode() {
        return shopUrl;
    }

    public void setBankCode(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getRemark() {
        return platformName;
    }

    public void setRemark(String platformName) {
        this.platformName = platformName;
    }
    /** 申请的平台 */
    public String getPlatformName() {
        return platformName;
    }

    /** 店铺名称 */
    public String getShopName() {
        return shopName;
    }

    /** 店铺链接 */
    public String getShopAddress() {
        return shopUrl;
    }

    /** 审核未通过的原因 */
    public String getAuditReason() {
        return auditReason;
    }
}
