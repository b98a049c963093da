/*
 * Summarizes one order for a list: id and serial number, confirm, order and outer status,
 * creation, payment and confirm times, consignee, totals with a payable amount in two fields, a
 * return-time text and the user's message. All values are strings stored as given; no method
 * derives or validates one from another.
 */
package merry.koreashopbuyer.model;

/**
 * 订单信息
 */
public class ShopOrderListModel
{
	private String order_id;
	/**
	 * Confirm status is a separate field from order_status and out_order_status; no setter changes
	 * the others.
	 */
	private String order_confirm_status;
	private String order_sn;
	private String order_generate_time;
	private String consignee;//收货人
	/**
	 * payable_total_fees is stored apart from total_fees below; nothing here computes one from the
	 * other.
	 */
	private String payable_total_fees;//需支付总费用
	private String payable_total_fees_rmb;//需支付总费用，单位：人民币
	private String total_fees;//商品总金额
	private String order_payment_time;
	private String user_confirm_time;//确认时间
	private String user_memo;//留言

	/**
	 * These accessors sit above the order_status and out_order_status fields they use; Java
	 * resolves fields regardless of declaration order, so the layout has no effect.
	 */
	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getOut_order_status() {
		return out_order_status;
	}

	public void setOut_order_status(String out_order_status) {
		this.out_order_status = out_order_status;
	}
	private String order_status;//订单状态
	private String out_order_status;
	/**
	 * Returned as stored text, not a parsed time.
	 */
	private String returntime_message;//归国时间描述

	public String getReturntime_message() {
		return returntime_message;
	}

	public void setReturntime_message(String returntime_message) {
		this.returntime_message = returntime_message;
	}

	public String getOrder_payment_time() {
		return order_payment_time;
	}

	public void setOrder_payment_time(String order_payment_time) {
		this.order_payment_time = order_payment_time;
	}

	public String getTotal_fees() {
		return total_fees;
	}

	public void setTotal_fees(String total_fees) {
		this.total_fees = total_fees;
	}

	public String getPayable_total_fees_rmb() {
		return payable_total_fees_rmb;
	}

	public void setPayable_total_fees_rmb(String payable_total_fees_rmb) {
		this.payable_total_fees_rmb = payable_total_fees_rmb;
	}

	public String getPayable_total_fees() {
		return payable_total_fees;
	}

	public void setPayable_total_fees(String payable_total_fees) {
		this.payable_total_fees = payable_total_fees;
	}

	public String getOrder_generate_time() {
		return order_generate_time;
	}

	public void setOrder_generate_time(String order_generate_time) {
		this.order_generate_time = order_generate_time;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_confirm_status() {
		return order_confirm_status;
	}

	public void setOrder_confirm_status(String order_confirm_status) {
		this.order_confirm_status = order_confirm_status;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getUser_confirm_time() {
		return user_confirm_time;
	}

	public void setUser_confirm_time(String user_confirm_time) {
		this.user_confirm_time = user_confirm_time;
	}

	public String getUser_memo() {
		return user_memo;
	}

	public void setUser_memo(String user_memo) {
		this.user_memo = user_memo;
	}
}
