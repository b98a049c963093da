/*
 * Serializable holder for one part option: an id, a name and a price, all kept as strings. The
 * price is never parsed or checked here, so any number handling falls to the code that reads it,
 * and null passes through every setter and getter unchanged.
 */
package merry.koreashopbuyer.model.user;

import java.io.Serializable;

public class UserBrandPlanDetailsPartModel implements Serializable {

    private String goods_part_id;
    private String goods_part_name;
    private String goods_part_price;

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
}
