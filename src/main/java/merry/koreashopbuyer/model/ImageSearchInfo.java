/*
 * Mutable pair of goods id and image URL, set and read through plain getters and setters with no
 * checks.
 */
package merry.koreashopbuyer.model;

/**
 * 以图搜图结果:goodsId, imgUrl
 */
public class ImageSearchInfo {

    private String goodsId;
    private String imgUrl;

    public String getGoodsId() {
        return goodsId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
