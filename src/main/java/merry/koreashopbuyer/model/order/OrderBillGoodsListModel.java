/*
 * Carries one goods line of a bill as strings: an id, a price in two fields, a quantity, a
 * schedule flag and time, a state, a memo and an image. The accessors only read and write fields,
 * with no conversion or checks, so a caller that parses buy_num or goods_price must handle null or
 * non-numeric text.
 */
package merry.koreashopbuyer.model.order;

/**
 *包裹单原始信息
 *
 */
public class OrderBillGoodsListModel {

	private String bill_goods_id;
	private String goods_price;
	private String buy_num;
	/**
	 * is_schedule is stored as raw text, and the class defines no set of allowed values for it.
	 */
	private String is_schedule;
	private String goods_state;
	private String goods_memo;
	/**
	 * goods_price_rmb is set on its own and is never derived from goods_price, so the two can
	 * disagree.
	 */
	private String goods_price_rmb;
	private String schedule_time;
	private String goods_img;

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getSchedule_time() {
		return schedule_time;
	}

	public void setSchedule_time(String schedule_time) {
		this.schedule_time = schedule_time;
	}

	public String getGoods_price_rmb() {
		return goods_price_rmb;
	}

	public void setGoods_price_rmb(String goods_price_rmb) {
		this.goods_price_rmb = goods_price_rmb;
	}

	public String getGoods_memo() {
		return goods_memo;
	}

	public void setGoods_memo(String goods_memo) {
		this.goods_memo = goods_memo;
	}

	public String getGoods_state() {
		return goods_state;
	}

	public void setGoods_state(String goods_state) {
		this.goods_state = goods_state;
	}

	public String getIs_schedule() {
		return is_schedule;
	}

	public void setIs_schedule(String is_schedule) {
		this.is_schedule = is_schedule;
	}

	public String getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(String buy_num) {
		this.buy_num = buy_num;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getBill_goods_id() {
		return bill_goods_id;
	}

	public void setBill_goods_id(String bill_goods_id) {
		this.bill_goods_id = bill_goods_id;
	}

}
