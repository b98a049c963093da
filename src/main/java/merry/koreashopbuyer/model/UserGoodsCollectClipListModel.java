/*
 * Describes one favourites folder in a list: its id, display name and creation time. All are
 * strings with getters only, and each is null when never supplied.
 */
package merry.koreashopbuyer.model;

/**
 * 收藏夹列表
 */
public class UserGoodsCollectClipListModel {

    private String catalog_id;
    private String catalog_name;
    private String add_time;

    public String getCatalog_id() {
        return catalog_id;
    }

    public String getCatalog_name() {
        return catalog_name;
    }

    public String getAdd_time() {
        return add_time;
    }
}
