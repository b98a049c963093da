/*
 * Holds a discount amount and date as strings. Both start as empty strings rather than null, so
 * the getters return "" until set.
 */
package merry.koreashopbuyer.model;

public class DiscountModel {

    private String discount_fees = "";

    private String discount_date = "";

    public String getDiscount_fees() {
        return discount_fees;
    }

    public void setDiscount_fees(String discount_fees) {
        this.discount_fees = discount_fees;
    }

    public String getDiscount_date() {
        return discount_date;
    }

    public void setDiscount_date(String discount_date) {
        this.discount_date = discount_date;
    }
}
