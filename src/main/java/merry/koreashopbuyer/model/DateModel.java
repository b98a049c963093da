/*
 * Read-only date and count, both strings, so callers parse the count themselves.
 */
package merry.koreashopbuyer.model;

/**
 * 自助上新日期:日期及当天上新数量
 */
public class DateModel {

    private String add_time;
    private String goods_count;

    public String getAdd_time() {
        return add_time;
    }

    public String getGoods_count() {
        return goods_count;
    }
}
