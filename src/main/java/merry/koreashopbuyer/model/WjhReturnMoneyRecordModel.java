/*
 * Records one cash-back entry: order id and serial, product name, add and take times, the amount
 * in two currencies, a taken flag and a memo. Amounts and flags are all strings.
 */
package merry.koreashopbuyer.model;

import com.albetia.hhbaseutils.imp.Ignore;

/**
 * 返现记录
 */
public class WjhReturnMoneyRecordModel {

    private String order_id;
    private String order_sn;
    private String goods_name;
    private String add_time;
    private String take_time;
    private String return_amount;
    /**
     * return_amount and return_amount_rmb are separate values, and neither is computed from the
     * other here.
     */
    private String return_amount_rmb;
    private String is_take;
    private String return_memo;
    /**
     * isChooseIgnore carries the library's Ignore annotation and is the only writable field. It
     * holds a per-row choice set through setIsChooseIgnore.
     */
    @Ignore
    private String isChooseIgnore;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getTake_time() {
        return take_time;
    }

    public String getReturn_amount() {
        return return_amount;
    }

    public String getReturn_amount_rmb() {
        return return_amount_rmb;
    }

    public String getIs_take() {
        return is_take;
    }

    public String getReturn_memo() {
        return return_memo;
    }

    public String getIsChooseIgnore() {
        return isChooseIgnore;
    }

    public void setIsChooseIgnore(String isChooseIgnore) {
        this.isChooseIgnore = isChooseIgnore;
    }
}
