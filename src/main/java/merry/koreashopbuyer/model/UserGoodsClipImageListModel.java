/*
 * Holds one image URL of a favourites folder, exposed read-only.
 */
package merry.koreashopbuyer.model;

/**
 * 收藏夹图片
 */
public class UserGoodsClipImageListModel {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
