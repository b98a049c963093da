/*
 * Plain data holder for one deposit return record from a recharge: id, recharge amount, return
 * rate, return amount, add time and memo, all stored as strings. It has no parsing method and no
 * base class, so values reach it through its setters or code outside it, and none is checked or
 * converted here.
 */
package merry.koreashopbuyer.model.basic;

/**
 * 充值的保证金退货记录
 */
public class BasicUserRechargeBondReturnRecordModel {

    private String record_id;
    private String recharge_amount;
    private String back_rate;
    private String back_amount;
    private String add_time;
    private String back_memo;


    public String getBack_memo() {
        return back_memo;
    }

    public void setBack_memo(String back_memo) {
        this.back_memo = back_memo;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getRecharge_amount() {
        return recharge_amount;
    }

    public void setRecharge_amount(String recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    public String getBack_rate() {
        return back_rate;
    }

    public void setBack_rate(String back_rate) {
        this.back_rate = back_rate;
    }

    public String getBack_amount() {
        return back_amount;
    }

    public void setBack_amount(String back_amount) {
        this.back_amount = back_amount;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }


}
