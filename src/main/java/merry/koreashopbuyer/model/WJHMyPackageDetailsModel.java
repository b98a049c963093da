/*
 * Holds the details of one package as plain strings: its name, goods count, post time, consignee,
 * address, fees and current weight, plus the list of goods in it. Every value is kept as a String,
 * so the fees and weight must be parsed before any arithmetic. Each field has a plain getter and
 * setter with no checks, and goodslist stays null until setGoodslist is called.
 */
package merry.koreashopbuyer.model;

import java.util.ArrayList;

public class WJHMyPackageDetailsModel {
	private String package_name;
	private String in_goodscount;
	private String post_time;
	private String package_consignee;
	private String package_address;
	private String logistics_fees;
	private String current_weight;
	private String package_fees;
	/**
	 * Goods in the package; the getter returns this same list, not a copy, so callers who change
	 * it change the model.
	 */
	private ArrayList<WJHPackageGoodsModel> goodslist;

	public String getPost_time() {
		return post_time;
	}

	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}

	public String getIn_goodscount() {
		return in_goodscount;
	}

	public void setIn_goodscount(String in_goodscount) {
		this.in_goodscount = in_goodscount;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public ArrayList<WJHPackageGoodsModel> getGoodslist() {
		return goodslist;
	}

	public void setGoodslist(ArrayList<WJHPackageGoodsModel> goodslist) {
		this.goodslist = goodslist;
	}

	public String getPackage_fees() {
		return package_fees;
	}

	public void setPackage_fees(String package_fees) {
		this.package_fees = package_fees;
	}

	public String getCurrent_weight() {
		return current_weight;
	}

	public void setCurrent_weight(String current_weight) {
		this.current_weight = current_weight;
	}

	public String getPackage_consignee() {
		return package_consignee;
	}

	public void setPackage_consignee(String package_consignee) {
		this.package_consignee = package_consignee;
	}

	public String getPackage_address() {
		return package_address;
	}

	public void setPackage_address(String package_address) {
		this.package_address = package_address;
	}

	public String getLogistics_fees() {
		return logistics_fees;
	}

	public void setLogistics_fees(String logistics_fees) {
		this.logistics_fees = logistics_fees;
	}

}
