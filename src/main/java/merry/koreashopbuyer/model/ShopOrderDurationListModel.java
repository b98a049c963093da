/*
 * Holds one entry of an order's history: a close reason, an option id and its memo, all as
 * strings.
 */
package merry.koreashopbuyer.model;

/**
 * 征单历程
 */
public class ShopOrderDurationListModel
{
	private String close_reason;//取消理由
	private String schedule_option_id;
	private String schedule_option_memo;

	public String getClose_reason() {
		return close_reason;
	}

	public void setClose_reason(String close_reason) {
		this.close_reason = close_reason;
	}

	public String getSchedule_option_id() {
		return schedule_option_id;
	}

	public void setSchedule_option_id(String schedule_option_id) {
		this.schedule_option_id = schedule_option_id;
	}

	public String getSchedule_option_memo() {
		return schedule_option_memo;
	}

	public void setSchedule_option_memo(String schedule_option_memo) {
		this.schedule_option_memo = schedule_option_memo;
	}

	/**
	 * Alias of getSchedule_option_id: both names read and write the same field, so a value set
	 * under either name is visible through the other.
	 */
	public String getTotal_order_goods_memo_id() {
		return schedule_option_id;
	}

	public void setTotal_order_goods_memo_id(String schedule_option_id) {
		this.schedule_option_id = schedule_option_id;
	}

	/**
	 * Alias of the schedule_option_memo accessors; setTotal_order_goods_memo overwrites the same
	 * memo field that setSchedule_option_memo sets.
	 */
	public String getTotal_order_goods_memo() {
		return schedule_option_memo;
	}

	public void setTotal_order_goods_memo(String schedule_option_memo) {
		this.schedule_option_memo = schedule_option_memo;
	}
}
