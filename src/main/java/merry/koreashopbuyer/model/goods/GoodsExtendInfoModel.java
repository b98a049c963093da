/*
 * Groups the extra purchase details of a goods item: minimum purchase quantity and stock count as
 * strings, and lists of color and size options.
 */
package merry.koreashopbuyer.model.goods;

import java.util.ArrayList;

public class GoodsExtendInfoModel {

    /**
     * Both counts are strings, so comparing a chosen quantity against them needs parsing first.
     */
    private String least_buy_num;
    private String goods_stocknum;
    /**
     * Both lists stay null until set, and their getters return the stored lists, not copies.
     */
    private ArrayList<GoodsExtendInfoColorModel> goods_color;
    private ArrayList<GoodsExtendInfoSizeModel> goods_size;

    public String getLeast_buy_num() {
        return least_buy_num;
    }

    public void setLeast_buy_num(String least_buy_num) {
        this.least_buy_num = least_buy_num;
    }

    public String getGoods_stocknum() {
        return goods_stocknum;
    }

    public void setGoods_stocknum(String goods_stocknum) {
        this.goods_stocknum = goods_stocknum;
    }

    public ArrayList<GoodsExtendInfoColorModel> getGoods_color() {
        return goods_color;
    }

    public void setGoods_color(ArrayList<GoodsExtendInfoColorModel> goods_color) {
        this.goods_color = goods_color;
    }

    public ArrayList<GoodsExtendInfoSizeModel> getGoods_size() {
        return goods_size;
    }

    public void setGoods_size(ArrayList<GoodsExtendInfoSizeModel> goods_size) {
        this.goods_size = goods_size;
    }
}
