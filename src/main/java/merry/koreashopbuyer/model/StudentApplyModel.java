/*
 * Holds one apprentice application record: status, ids, payment and income totals, an earlier
 * purchasing fee, a contact number and the apprentice's name and id. Every field starts as an
 * empty string, so getters return "" rather than null until a setter runs, unless a setter is
 * passed null.
 */
package merry.koreashopbuyer.model;

/**
 * 申请徒弟
 */
public class StudentApplyModel
{
	/**
	 * agree_status is text; which values mean agreed is not decided in this class.
	 */
	private String agree_status = "";
	private String shoutu_id = "";
	/**
	 * Money figures are kept as strings and never parsed here, so sums or comparisons need
	 * conversion by the caller.
	 */
	private String total_payment = "";
	private String total_income_fees = "";
	private String before_puchasing_fees = "";
	private String qq = "";
	private String apprentice_name = "";
	private String apprentice_id = "";

	public String getAgree_status()
	{
		return agree_status;
	}

	public void setAgree_status(String agree_status)
	{
		this.agree_status = agree_status;
	}

	public String getShoutu_id()
	{
		return shoutu_id;
	}

	public void setShoutu_id(String shoutu_id)
	{
		this.shoutu_id = shoutu_id;
	}

	public String getTotal_payment()
	{
		return total_payment;
	}

	public void setTotal_payment(String total_payment)
	{
		this.total_payment = total_payment;
	}

	public String getTotal_income_fees()
	{
		return total_income_fees;
	}

	public void setTotal_income_fees(String total_income_fees)
	{
		this.total_income_fees = total_income_fees;
	}

	public String getBefore_puchasing_fees()
	{
		return before_puchasing_fees;
	}

	public void setBefore_puchasing_fees(String before_puchasing_fees)
	{
		this.before_puchasing_fees = before_puchasing_fees;
	}

	public String getQq()
	{
		return qq;
	}

	public void setQq(String qq)
	{
		this.qq = qq;
	}

	public String getApprentice_name()
	{
		return apprentice_name;
	}

	public void setApprentice_name(String apprentice_name)
	{
		this.apprentice_name = apprentice_name;
	}

	public String getApprentice_id()
	{
		return apprentice_id;
	}

	public void setApprentice_id(String apprentice_id)
	{
		this.apprentice_id = apprentice_id;
	}
}
