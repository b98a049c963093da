/*
 * Holds one record's seven text fields with getters and setters and no other logic.
 */
package merry.koreashopbuyer.model;

/**
 * Has the same six fields as NCAccountListModel plus deal_status, but shares no type with it and
 * is not Serializable. Converting between the two means copying each field, and this class cannot
 * be passed where a Serializable is required.
 */
public class NCRecordListModel {

	/**
	 * Present only in this class, so it is lost when copying into NCAccountListModel.
	 */
	private String deal_status;
	private String sell_status;
	private String sell_price;
	private String is_need_recharge;
	private String is_can_apply_purchasingfree;
	private String group_rate;
	private String sell_no;

	public String getDeal_status() {
		return deal_status;
	}

	public void setDeal_status(String deal_status) {
		this.deal_status = deal_status;
	}

	public String getSell_status() {
		return sell_status;
	}

	public void setSell_status(String sell_status) {
		this.sell_status = sell_status;
	}

	public String getSell_price() {
		return sell_price;
	}

	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}

	public String getIs_need_recharge() {
		return is_need_recharge;
	}

	public void setIs_need_recharge(String is_need_recharge) {
		this.is_need_recharge = is_need_recharge;
	}

	public String getIs_can_apply_purchasingfree() {
		return is_can_apply_purchasingfree;
	}

	public void setIs_can_apply_purchasingfree(String is_can_apply_purchasingfree) {
		this.is_can_apply_purchasingfree = is_can_apply_purchasingfree;
	}

	public String getGroup_rate() {
		return group_rate;
	}

	public void setGroup_rate(String group_rate) {
		this.group_rate = group_rate;
	}

	public String getSell_no() {
		return sell_no;
	}

	public void setSell_no(String sell_no) {
		this.sell_no = sell_no;
	}

}
