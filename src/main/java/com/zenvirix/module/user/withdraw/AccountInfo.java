package com.zenvirix.module.user.withdraw;

/**
 * Plain holder for one withdrawal account's bank details; every field is a nullable string and no
 * setter checks or normalizes its value. BuyerApi.getTbMatrixApplyInfo reuses the slots for a live
 * shop application; the named getters at the end read them that way.
 */
public class AccountInfo {
    private String bankName;
    private String accountNumber;

    private String accountHolder;

    private String bankCode;

    private String remark;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountHolder() {
        return accountHolder;
    }

    public void setAccountHolder(String accountHolder) {
        this.accountHolder = accountHolder;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    /** 申请的平台（remark） */
    public String getPlatformName() {
        return remark;
    }

    /** 店铺名称（accountHolder） */
    public String getShopName() {
        return accountHolder;
    }

    /** 店铺链接（bankCode） */
    public String getShopAddress() {
        return bankCode;
    }

    /** 审核未通过的原因（bankName） */
    public String getAuditReason() {
        return bankName;
    }
}
