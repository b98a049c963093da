/*
 * Holds three text values for one discount record, with getters and setters.
 */
package merry.koreashopbuyer.model;

/**
 * 显示user上家暨共公的折扣
 */
public class MasterDiscountModel {
	private String reap_profit_fees;
	private String reap_profit_date;
	private String tudi_no;

	public String getReap_profit_fees() {
		return reap_profit_fees;
	}

	public void setReap_profit_fees(String reap_profit_fees) {
		this.reap_profit_fees = reap_profit_fees;
	}

	public String getReap_profit_date() {
		return reap_profit_date;
	}

	public void setReap_profit_date(String reap_profit_date) {
		this.reap_profit_date = reap_profit_date;
	}

	public String getTudi_no() {
		return tudi_no;
	}

	public void setTudi_no(String tudi_no) {
		this.tudi_no = tudi_no;
	}

	/**
	 * Starts every field as an empty string rather than null, so getters return "" until a setter
	 * supplies a value.
	 */
	public MasterDiscountModel() {
		this.reap_profit_fees = "";
		this.reap_profit_date = "";
		this.tudi_no = "";
	}
}
