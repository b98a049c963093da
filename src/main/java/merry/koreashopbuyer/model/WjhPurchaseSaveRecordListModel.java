/*
 * Holds one purchase record as five string fields, each with a plain getter and setter.
 */
package merry.koreashopbuyer.model;

public class WjhPurchaseSaveRecordListModel {

    private String memo;
    /**
     * The time is kept as an unformatted string and is not parsed here.
     */
    private String add_time;
    /**
     * Two fee amounts, both held as text. Nothing here keeps them consistent or converts one into
     * the other, so each must be set on its own.
     */
    private String purchasing_fees_rmb;
    private String purchasing_fees;
    /**
     * An id stored as a string and returned unchanged.
     */
    private String invoice_id;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getPurchasing_fees_rmb() {
        return purchasing_fees_rmb;
    }

    public void setPurchasing_fees_rmb(String purchasing_fees_rmb) {
        this.purchasing_fees_rmb = purchasing_fees_rmb;
    }

    public String getPurchasing_fees() {
        return purchasing_fees;
    }

    public void setPurchasing_fees(String purchasing_fees) {
        this.purchasing_fees = purchasing_fees;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }
}
