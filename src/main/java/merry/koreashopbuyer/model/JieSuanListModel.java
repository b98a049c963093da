/*
 * One settlement row kept as plain strings. It holds the order number, merchant name, time, weight
 * and that day's exchange rate, plus the category ids and purchase percentage. It also holds the
 * amounts in the settlement currency and in RMB, the logistics cost and a memo. No field is
 * parsed, checked or derived here: each getter returns exactly what its setter stored, or null if
 * it was never set.
 */
package merry.koreashopbuyer.model;

/**
 * 结算列表
 *
 */
public class JieSuanListModel {
    private String order_sn;//订单号
    private String purchasing_percentage;//对应商品分类的收购百分比
    private String user_real_name;//商家名称
    private String add_time;//结算时间
    /**
     * Weight is kept as text, with no unit or number format enforced.
     */
    private String weight;//称重
    private String day_exchange_rate;//用户申请当天汇率
    private String balance_fees;//成交金额（结算币种）
    private String balance_child_class;//商品分类ID
    private String user_id;//用户ID
    /**
     * Stored as given. The class does not compute it from the other amounts or from the
     * percentage.
     */
    private String purchasing_fees;//扣除佣金的成交金额（人民币）
    private String balance_class;//商品总分类业务
    private String rmb_balance_fees;//成交金额（人民币）
    private String logistics_cost;//物流费用（人民币）
    /**
     * Has no default, so it is null until set.
     */
    private String memo;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getLogistics_cost() {
        return logistics_cost;
    }

    public void setLogistics_cost(String logistics_cost) {
        this.logistics_cost = logistics_cost;
    }

    public String getRmb_balance_fees() {
        return rmb_balance_fees;
    }

    public void setRmb_balance_fees(String rmb_balance_fees) {
        this.rmb_balance_fees = rmb_balance_fees;
    }

    public String getPurchasing_fees() {
        return purchasing_fees;
    }

    public void setPurchasing_fees(String purchasing_fees) {
        this.purchasing_fees = purchasing_fees;
    }

    public String getBalance_fees() {
        return balance_fees;
    }

    public void setBalance_fees(String balance_fees) {
        this.balance_fees = balance_fees;
    }

    public String getDay_exchange_rate() {
        return day_exchange_rate;
    }

    public void setDay_exchange_rate(String day_exchange_rate) {
        this.day_exchange_rate = day_exchange_rate;
    }

    public String getPurchasing_percentage() {
        return purchasing_percentage;
    }

    public void setPurchasing_percentage(String purchasing_percentage) {
        this.purchasing_percentage = purchasing_percentage;
    }

    public String getUser_real_name() {
        return user_real_name;
    }

    public void setUser_real_name(String user_real_name) {
        this.user_real_name = user_real_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getBalance_child_class() {
        return balance_child_class;
    }

    public void setBalance_child_class(String balance_child_class) {
        this.balance_child_class = balance_child_class;
    }

    public String getBalance_class() {
        return balance_class;
    }

    public void setBalance_class(String balance_class) {
        this.balance_class = balance_class;
    }
}
