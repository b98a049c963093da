/*
 * Holds one keyword search hit as three strings, a db_index value, a thumbnail image address and a
 * goods id, with plain getters and setters and no checks on any of them.
 */
package merry.koreashopbuyer.model.goods;

public class GoodsSearchGoodsByKeywordsModel {
    private String db_index;
    private String goods_thumb_image;
    private String goods_id;

    public String getDb_index() {
        return db_index;
    }

    public void setDb_index(String db_index) {
        this.db_index = db_index;
    }

    public String getGoods_thumb_image() {
        return goods_thumb_image;
    }

    public void setGoods_thumb_image(String goods_thumb_image) {
        this.goods_thumb_image = goods_thumb_image;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
