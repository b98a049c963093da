/*
 * Holds six text fields about the user's master link, each with a getter and setter and no other
 * logic.
 */
package merry.koreashopbuyer.model;

public class MasterModel {
	private String is_user_have_master;
	private String master_id;
	private String master_qq;
	private String group_rate;
	/**
	 * The initializer sets this to "" and the constructor sets it to "" again, so removing either
	 * one leaves the result unchanged.
	 */
	private String baishi_audit_status = "";
	private String master_agree_status;

	public String getIs_user_have_master() {
		return is_user_have_master;
	}

	public void setIs_user_have_master(String is_user_have_master) {
		this.is_user_have_master = is_user_have_master;
	}

	public String getMaster_id() {
		return master_id;
	}

	public void setMaster_id(String master_id) {
		this.master_id = master_id;
	}

	public String getMaster_qq() {
		return master_qq;
	}

	public void setMaster_qq(String master_qq) {
		this.master_qq = master_qq;
	}

	public String getGroup_rate() {
		return group_rate;
	}

	public void setGroup_rate(String group_rate) {
		this.group_rate = group_rate;
	}

	public String getBaishi_audit_status() {
		return baishi_audit_status;
	}

	public void setBaishi_audit_status(String baishi_audit_status) {
		this.baishi_audit_status = baishi_audit_status;
	}

	public String getMaster_agree_status() {
		return master_agree_status;
	}

	public void setMaster_agree_status(String master_agree_status) {
		this.master_agree_status = master_agree_status;
	}

	/**
	 * Sets every field to an empty string, so an object built here never returns null unless a
	 * setter is given null; a check for an unset value should test for empty rather than null.
	 */
	public MasterModel() {
		this.is_user_have_master = "";
		this.master_id = "";
		this.master_qq = "";
		this.group_rate = "";
		this.baishi_audit_status = "";
		this.master_agree_status = "";
	}

}
