/*
 * Read-only schedule record. Every value, including price and num, is a String, so arithmetic
 * needs parsing first, and a null field means the value was never set.
 */
package merry.koreashopbuyer.model;

/**
 * 商品预定档期信息
 */
public class OrderGoodsScheduleModel {

    private String schedule_id;
    private String book_date;
    private String shippment_date;
    private String price;
    private String num;
    private String memo;

    public String getSchedule_id() {
        return schedule_id;
    }

    public String getBook_date() {
        return book_date;
    }

    public String getShippment_date() {
        return shippment_date;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }

    public String getMemo() {
        return memo;
    }
}
