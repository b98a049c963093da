/*
 * Groups the goods listed under one added time, with a count. Each value exists twice under
 * different names: add_time/addTime, goods_count/goodsCount and goodslist/products. Unlike
 * WjhDailyNewGoodsListModel, this class has no fallback between the two names, so a caller must
 * check whichever one was filled.
 */
package merry.koreashopbuyer.model;

import java.util.ArrayList;

public class WjhDailyNewListModel {
    private String add_time;
    private String goods_count;
    private ArrayList<WjhDailyNewGoodsListModel> goodslist;

    /**
     * These camelCase fields are stored separately from the snake_case ones above; setting one
     * never updates the other.
     */
    private String addTime;
    private String goodsCount;
    /**
     * goods_count/goodsCount is a separate string and is not computed from the list's size.
     */
    private ArrayList<WjhDailyNewGoodsListModel> products;

    public String getAdd_time() {   return add_time;    }

    public void setAdd_time(String add_time) {  this.add_time = add_time;   }

    public String getGoods_count() {    return goods_count; }

    public void setGoods_count(String goods_count) {    this.goods_count = goods_count; }

    public ArrayList<WjhDailyNewGoodsListModel> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(ArrayList<WjhDailyNewGoodsListModel> goodslist) {
        this.goodslist = goodslist;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public ArrayList<WjhDailyNewGoodsListModel> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<WjhDailyNewGoodsListModel> products) {
        this.products = products;
    }
}
