/*
 * Summarises one bill for a list: id, number, state, submit time, goods counts, two amount fields
 * and consignee, all as strings with plain accessors.
 */
package merry.koreashopbuyer.model.order;

/**
 * 现货单信息
 */
public class OrderBillOfflineBillModel {

	private String bill_id;
	private String bill_no;
	/**
	 * bill_state is stored raw, and the class defines no mapping from its values to meanings.
	 */
	private String bill_state;
	private String submit_time;
	/**
	 * total_goods_num and take_goods_num are separate strings that the class never compares. Any
	 * remainder or ratio shown is computed by callers, who must parse both and handle null.
	 */
	private String total_goods_num;
	private String take_goods_num;
	/**
	 * The _rmb and _hb amounts are stored independently, and neither is converted from the other
	 * here.
	 */
	private String total_goods_amount_rmb;
	private String total_goods_amount_hb;
	private String consignee;

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getTotal_goods_amount_hb() {
		return total_goods_amount_hb;
	}

	public void setTotal_goods_amount_hb(String total_goods_amount_hb) {
		this.total_goods_amount_hb = total_goods_amount_hb;
	}

	public String getTotal_goods_amount_rmb() {
		return total_goods_amount_rmb;
	}

	public void setTotal_goods_amount_rmb(String total_goods_amount_rmb) {
		this.total_goods_amount_rmb = total_goods_amount_rmb;
	}

	public String getTake_goods_num() {
		return take_goods_num;
	}

	public void setTake_goods_num(String take_goods_num) {
		this.take_goods_num = take_goods_num;
	}

	public String getTotal_goods_num() {
		return total_goods_num;
	}

	public void setTotal_goods_num(String total_goods_num) {
		this.total_goods_num = total_goods_num;
	}

	public String getSubmit_time() {
		return submit_time;
	}

	public void setSubmit_time(String submit_time) {
		this.submit_time = submit_time;
	}

	public String getBill_state() {
		return bill_state;
	}

	public void setBill_state(String bill_state) {
		this.bill_state = bill_state;
	}

	public String getBill_no() {
		return bill_no;
	}

	public void setBill_no(String bill_no) {
		this.bill_no = bill_no;
	}

	public String getBill_id() {
		return bill_id;
	}

	public void setBill_id(String bill_id) {
		this.bill_id = bill_id;
	}

}
