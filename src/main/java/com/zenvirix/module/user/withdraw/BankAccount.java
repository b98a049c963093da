package com.zenvirix.module.user.withdraw;

/**
 * The live shop authorisation that BuyerApi.getTbMatrixAuthInfo delivers; fields are stored as given,
 * with no validation. The accessors still carry bank-card names: cardNumber is the Base64 auth image,
 * bankName the download URL, cardHolder the notice URL and branch the auth level.
 */
public class BankAccount {
    private String authImage;

    private String noticeUrl;

    private String downloadUrl;

    private String authLevel;

    public String getCardNumber() {
        return authImage;
    }

    public void setCardNumber(String authImage) {
        this.authImage = authImage;
    }

    public String getCardHolder() {
        return noticeUrl;
    }

    public void setCardHolder(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getBankName() {
        return downloadUrl;
    }

    public void setBankName(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getBranch() {
        return authLevel;
    }

    public void setBranch(String authLevel) {
        this.authLevel = authLevel;
    }
}
