/*
 * Describes one selectable goods part: name, price string and id, plus a choice marker.
 */
package merry.koreashopbuyer.model;

import com.albetia.hhbaseutils.imp.Ignore;

public class WjhGoodsPartModel {
    private String goods_part_name;
    /**
     * The price is a string and is never parsed here.
     */
    private String goods_part_price;
    private String goods_part_id;
    @Ignore
    private String isChooseIgnore;

    public String getGoods_part_id() {
        return goods_part_id;
    }

    public void setGoods_part_id(String goods_part_id) {
        this.goods_part_id = goods_part_id;
    }

    public String getGoods_part_name() {
        return goods_part_name;
    }

    public void setGoods_part_name(String goods_part_name) {
        this.goods_part_name = goods_part_name;
    }

    public String getGoods_part_price() {
        return goods_part_price;
    }

    public void setGoods_part_price(String goods_part_price) {
        this.goods_part_price = goods_part_price;
    }

    public String getIsChooseIgnore() {
        return isChooseIgnore;
    }

    public void setIsChooseIgnore(String isChooseIgnore) {
        this.isChooseIgnore = isChooseIgnore;
    }
}
