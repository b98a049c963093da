/*
 * Bundles the rates and switches for a recharge screen as nine string fields with plain getters
 * and setters. Rates and is_show switches are all text, so callers must parse the rates and
 * compare the switch values themselves. Nothing here validates or defaults them, and each field is
 * null until its setter runs.
 */
package merry.koreashopbuyer.model;

public class WjhRechargeModel {

    /**
     * The three rates are stored as strings. A value must be parsed, for example with
     * Double.parseDouble, before any arithmetic; malformed text fails there with
     * NumberFormatException, not when it is set.
     */
    private String exchange_rate;
    private String hxcoin_exchange_rate;
    private String hrtb_exchange_rate;
    /**
     * Four independent show switches, one per payment option. Each is read separately, and none is
     * derived from another.
     */
    private String is_show_hxpay;
    private String is_show_alipay;
    private String is_show_cardpay;
    private String is_show_hrtbpay;
    /**
     * A description string passed through unchanged.
     */
    private String recharge_desc;
    /**
     * A fee held as text and set separately from the rates, so nothing recomputes it when a rate
     * changes.
     */
    private String user_fees;

    public String getRecharge_desc() {
        return recharge_desc;
    }

    public void setRecharge_desc(String recharge_desc) {
        this.recharge_desc = recharge_desc;
    }

    public String getUser_fees() {
        return user_fees;
    }

    public void setUser_fees(String user_fees) {
        this.user_fees = user_fees;
    }

    public String getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(String exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public String getHxcoin_exchange_rate() {
        return hxcoin_exchange_rate;
    }

    public void setHxcoin_exchange_rate(String hxcoin_exchange_rate) {
        this.hxcoin_exchange_rate = hxcoin_exchange_rate;
    }

    public String getHrtb_exchange_rate() {
        return hrtb_exchange_rate;
    }

    public void setHrtb_exchange_rate(String hrtb_exchange_rate) {
        this.hrtb_exchange_rate = hrtb_exchange_rate;
    }

    public String getIs_show_hxpay() {
        return is_show_hxpay;
    }

    public void setIs_show_hxpay(String is_show_hxpay) {
        this.is_show_hxpay = is_show_hxpay;
    }

    public String getIs_show_alipay() {
        return is_show_alipay;
    }

    public void setIs_show_alipay(String is_show_alipay) {
        this.is_show_alipay = is_show_alipay;
    }

    public String getIs_show_cardpay() {
        return is_show_cardpay;
    }

    public void setIs_show_cardpay(String is_show_cardpay) {
        this.is_show_cardpay = is_show_cardpay;
    }

    public String getIs_show_hrtbpay() {
        return is_show_hrtbpay;
    }

    public void setIs_show_hrtbpay(String is_show_hrtbpay) {
        this.is_show_hrtbpay = is_show_hrtbpay;
    }
}
