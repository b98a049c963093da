/*
 * Holds one recharge record as four text fields with a getter and setter for each and no logic;
 * nothing is initialised, so each getter returns null until its setter runs.
 */
package merry.koreashopbuyer.model;

public class RechargeRecordModel {
	private String recharge_type;
	private String recharge_time;
	private String recharge_ordersn;
	/**
	 * Text, not a number, so a total over several records needs each amount parsed first.
	 */
	private String recharge_amount;

	public String getRecharge_type() {
		return recharge_type;
	}

	public void setRecharge_type(String recharge_type) {
		this.recharge_type = recharge_type;
	}

	public String getRecharge_time() {
		return recharge_time;
	}

	public void setRecharge_time(String recharge_time) {
		this.recharge_time = recharge_time;
	}

	public String getRecharge_ordersn() {
		return recharge_ordersn;
	}

	public void setRecharge_ordersn(String recharge_ordersn) {
		this.recharge_ordersn = recharge_ordersn;
	}

	public String getRecharge_amount() {
		return recharge_amount;
	}

	public void setRecharge_amount(String recharge_amount) {
		this.recharge_amount = recharge_amount;
	}

}
