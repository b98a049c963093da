/*
 * Holds one apprentice-recruiting entry as six text fields with getters and setters, plus a
 * constructor that fills them in.
 */
package merry.koreashopbuyer.model;

/**
 * @description 学徒列表
 */
public class RecruitListModel {
	private String recruit_apprentice_id;
	private String recruit_apprentice_requirment;
	/**
	 * Kept apart from master_agency_fees; both are text, so any comparison or difference between
	 * them needs parsing first.
	 */
	private String mentor_self_agency_fees;
	private String master_agency_fees;
	/**
	 * A count stored as text; convert it before arithmetic.
	 */
	private String master_have_apprentice_num;
	private String master_id;

	public String getRecruit_apprentice_id() {
		return recruit_apprentice_id;
	}

	public void setRecruit_apprentice_id(String recruit_apprentice_id) {
		this.recruit_apprentice_id = recruit_apprentice_id;
	}

	public String getRecruit_apprentice_requirment() {
		return recruit_apprentice_requirment;
	}

	public void setRecruit_apprentice_requirment(
			String recruit_apprentice_requirment) {
		this.recruit_apprentice_requirment = recruit_apprentice_requirment;
	}

	public String getMentor_self_agency_fees() {
		return mentor_self_agency_fees;
	}

	public void setMentor_self_agency_fees(String mentor_self_agency_fees) {
		this.mentor_self_agency_fees = mentor_self_agency_fees;
	}

	public String getMaster_agency_fees() {
		return master_agency_fees;
	}

	public void setMaster_agency_fees(String master_agency_fees) {
		this.master_agency_fees = master_agency_fees;
	}

	public String getMaster_have_apprentice_num() {
		return master_have_apprentice_num;
	}

	public void setMaster_have_apprentice_num(String master_have_apprentice_num) {
		this.master_have_apprentice_num = master_have_apprentice_num;
	}

	public String getMaster_id() {
		return master_id;
	}

	public void setMaster_id(String master_id) {
		this.master_id = master_id;
	}

	/**
	 * Sets every field to an empty string rather than null, so a caller can show an unfilled entry
	 * without null checks, and an unset value must be tested with isEmpty instead of a null check.
	 */
	public RecruitListModel() {
		this.recruit_apprentice_id = "";
		this.recruit_apprentice_requirment = "";
		this.mentor_self_agency_fees = "";
		this.master_agency_fees = "";
		this.master_have_apprentice_num = "";
		this.master_id = "";
	}
}
