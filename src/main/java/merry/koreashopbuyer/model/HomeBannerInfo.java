/*
 * Holds one banner's fields as strings. Only imgUrl and dwellTime can be changed after
 * construction, through their setters; the other fields are read-only from outside.
 */
package merry.koreashopbuyer.model;

/**
 * 首页 banner;接口字段为驼峰命名(解析时不解码)
 */
public class HomeBannerInfo {

    private String keyId;
    private String bannerTitle;
    private String bannerType;
    private String imgUrl;
    private String linkUrl;
    private String dwellTime;

    public String getKeyId() {
        return keyId;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getDwellTime() {
        return dwellTime;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * dwellTime is stored as a string, so a caller with a number must convert it first.
     */
    public void setDwellTime(String dwellTime) {
        this.dwellTime = dwellTime;
    }
}
