/*
 * Holds an order's delivery address with the consignee's name and phone as plain strings, with one
 * getter and setter per field and no validation, so each value stays null until its setter runs.
 */
package merry.koreashopbuyer.model.order;

/**
 * 订单地址信息
 * 
 */
public class OrderAddressInfoModel {

	private String address;
	private String consignee_tel;
	private String consignee_name;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getConsignee_tel() {
		return consignee_tel;
	}

	public void setConsignee_tel(String consignee_tel) {
		this.consignee_tel = consignee_tel;
	}

	public String getConsignee_name() {
		return consignee_name;
	}

	public void setConsignee_name(String consignee_name) {
		this.consignee_name = consignee_name;
	}

}
