/*
 * Holds just the name of a favourites folder, as a read-only string.
 */
package merry.koreashopbuyer.model;

/**
 * 收藏夹详情
 */
public class UserGoodsClipDetailsModel {

    private String catalog_name;

    public String getCatalog_name() {
        return catalog_name;
    }
}
