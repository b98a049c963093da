/*
 * Describes one shipping option: an id, a name, a description and its fee in two string fields,
 * one plain and one suffixed rmb. The class only stores these values; no method validates them or
 * keeps the two fee fields consistent.
 */
package merry.koreashopbuyer.model;

/**
 * 物流方式
 */
public class ShopLogisticsWayListModel
{
	private String shipping_id;
	private String shipping_name;
	private String shipping_desc;
	/**
	 * Fee as text, so callers parse it before doing math.
	 */
	private String valution_fees;
	private String valution_fees_rmb;

	public String getValution_fees_rmb()
	{
		return valution_fees_rmb;
	}

	public void setValution_fees_rmb(String valution_fees_rmb)
	{
		this.valution_fees_rmb = valution_fees_rmb;
	}

	public String getValution_fees()
	{
		return valution_fees;
	}

	public void setValution_fees(String valution_fees)
	{
		this.valution_fees = valution_fees;
	}

	public String getShipping_desc()
	{
		return shipping_desc;
	}

	public void setShipping_desc(String shipping_desc)
	{
		this.shipping_desc = shipping_desc;
	}

	public String getShipping_name()
	{
		return shipping_name;
	}

	public void setShipping_name(String shipping_name)
	{
		this.shipping_name = shipping_name;
	}

	public String getShipping_id()
	{
		return shipping_id;
	}

	public void setShipping_id(String shipping_id)
	{
		this.shipping_id = shipping_id;
	}

}
