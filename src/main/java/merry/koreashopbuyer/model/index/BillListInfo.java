/*
 * Mutable record of one bill entry, holding every value as a String with a getter and setter and
 * nothing else. It neither parses, converts nor checks anything, so numbers, times and flags come
 * back exactly as they were set, and any field never set reads as null.
 */
package merry.koreashopbuyer.model.index;

public class BillListInfo {

    private String changeType;
    private String unitPrice;

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Each id below is stored as text, so an id such as 0012 keeps its leading zeros; no field is
     * checked for being empty or unique.
     */
    private String recordId;
    private String orderId;//采购单号
    private String orderGoodsId;//采购单子Id
    private String goodsId;//商品Id
    private String goodsSn;//商品编号
    /**
     * buyNum and completedNum are separate strings; nothing here keeps completedNum at or below
     * buyNum, so a screen that shows the difference must parse both and guard against non-numeric
     * or null text.
     */
    private String buyNum;//商品数量
    private String completedNum;//商品通过的数量
    /**
     * purchasingRate and dayExchangeRate are independent strings; no value here is converted with
     * either rate, so any conversion happens in the caller after parsing.
     */
    private String purchasingRate;//采购时的比率汇率
    private String invoiceNo;//海关代码
    /**
     * addTime is kept exactly as received, with no format enforced, so sorting or comparing
     * entries by time needs the caller to parse it first.
     */
    private String addTime;//添加时间，即调货单上架时间
    private String dayExchangeRate;// 当日汇率
    private String rechargeMemo;//充值备注
    private String packageName;//打包名称
    private String packageWeight;//打包称重重量
    private String trackingNo;//物流单号
    private String trackingMemo;
    /**
     * Amounts and balances are decimal text rather than numbers, which keeps them as received; a
     * caller doing arithmetic should parse them, for example with BigDecimal, and handle null when
     * a field was never set.
     */
    private String rechargeAmount;
    private String rechargeType;
    private String accountBalance;
    private String changeAmount;
    /**
     * isIncome is a String rather than a boolean, so callers decide income versus outgoing by
     * comparing its text, and null is a third possible state.
     */
    private String isIncome;
    private String changeMemo;
    private String goodsPrice;
    /**
     * totalGoodsPrice and totalPrice are stored, not computed: changing goodsPrice or buyNum
     * through their setters leaves these totals as they were.
     */
    private String totalGoodsPrice;
    private String purchasingFees;
    private String totalPrice;
    /**
     * purchaseType, like changeType and rechargeType, is opaque text here; the class maps none of
     * them to fixed values.
     */
    private String purchaseType;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderGoodsId() {
        return orderGoodsId;
    }

    public void setOrderGoodsId(String orderGoodsId) {
        this.orderGoodsId = orderGoodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getCompletedNum() {
        return completedNum;
    }

    public void setCompletedNum(String completedNum) {
        this.completedNum = completedNum;
    }

    public String getPurchasingRate() {
        return purchasingRate;
    }

    public void setPurchasingRate(String purchasingRate) {
        this.purchasingRate = purchasingRate;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getDayExchangeRate() {
        return dayExchangeRate;
    }

    public void setDayExchangeRate(String dayExchangeRate) {
        this.dayExchangeRate = dayExchangeRate;
    }

    public String getRechargeMemo() {
        return rechargeMemo;
    }

    public void setRechargeMemo(String rechargeMemo) {
        this.rechargeMemo = rechargeMemo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageWeight() {
        return packageWeight;
    }

    public void setPackageWeight(String packageWeight) {
        this.packageWeight = packageWeight;
    }

    public String getTrackingNo() {
        return trackingNo;
    }

    public void setTrackingNo(String trackingNo) {
        this.trackingNo = trackingNo;
    }

    public String getTrackingMemo() {
        return trackingMemo;
    }

    public void setTrackingMemo(String trackingMemo) {
        this.trackingMemo = trackingMemo;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(String changeAmount) {
        this.changeAmount = changeAmount;
    }

    public String getIsIncome() {
        return isIncome;
    }

    public void setIsIncome(String isIncome) {
        this.isIncome = isIncome;
    }

    public String getChangeMemo() {
        return changeMemo;
    }

    public void setChangeMemo(String changeMemo) {
        this.changeMemo = changeMemo;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getTotalGoodsPrice() {
        return totalGoodsPrice;
    }

    public void setTotalGoodsPrice(String totalGoodsPrice) {
        this.totalGoodsPrice = totalGoodsPrice;
    }

    public String getPurchasingFees() {
        return purchasingFees;
    }

    public void setPurchasingFees(String purchasingFees) {
        this.purchasingFees = purchasingFees;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    /**
     * Setters accept any value, including null or empty text, and overwrite only their own field
     * with no effect on any other.
     */
    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }
}
