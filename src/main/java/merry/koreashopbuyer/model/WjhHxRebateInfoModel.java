/*
 * Holds the rebate screen's values as strings: total amount, current and next rate, message texts,
 * page state, transfer time, upgrade fees, and a state with a message. Nothing here computes or
 * checks any value. For example, next_hxback_rate is not derived from current_hxback_rate, and a
 * missing field reads as null.
 */
package merry.koreashopbuyer.model;

public class WjhHxRebateInfoModel {
    private String total_amount;
    /**
     * The current and next rates are separate strings, and the class does not enforce any order
     * between them.
     */
    private String current_hxback_rate;
    private String next_hxback_rate;
    private String back_msg;
    /**
     * page_state and state are distinct fields; the class attaches no meaning to either value.
     */
    private String page_state;
    private String tranfer_time;
    private String upgrade_fees;
    private String state;
    private String message;

    /**
     * upgrade_fees is a string, so a caller must parse it before any arithmetic.
     */
    public String getUpgrade_fees() {   return upgrade_fees;    }

    public void setUpgrade_fees(String upgrade_fees) {  this.upgrade_fees = upgrade_fees;   }

    public String getState() {  return state;   }

    public void setState(String state) {    this.state = state; }

    public String getMessage() {    return message; }

    public void setMessage(String message) {    this.message = message; }

    public String getTotal_amount() { return total_amount;  }

    public void setTotal_amount(String total_amount) {  this.total_amount = total_amount;   }

    public String getCurrent_hxback_rate() {    return current_hxback_rate; }

    public void setCurrent_hxback_rate(String current_hxback_rate) {    this.current_hxback_rate = current_hxback_rate; }

    public String getNext_hxback_rate() {   return next_hxback_rate;    }

    public void setNext_hxback_rate(String next_hxback_rate) {  this.next_hxback_rate = next_hxback_rate;   }

    public String getBack_msg() {   return back_msg;    }

    public void setBack_msg(String back_msg) {  this.back_msg = back_msg;   }

    public String getPage_state() { return page_state;  }

    public void setPage_state(String page_state) {  this.page_state = page_state;   }

    public String getTranfer_time() {   return tranfer_time;    }

    public void setTranfer_time(String tranfer_time) {  this.tranfer_time = tranfer_time;   }
}
