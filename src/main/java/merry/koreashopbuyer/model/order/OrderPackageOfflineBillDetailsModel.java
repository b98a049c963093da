/*
 * Holds the detail of one package of a bill: name, goods count, post time, weight, address,
 * consignee, phone, two fees, post flag, user memo, and a list of
 * OrderPackageOfflineBillDetailsGoodsModel items. It mirrors most fields of
 * OrderPackageDetailsModel. It names the package bill_package_name and types its goods list
 * differently, so one cannot be passed in place of the other.
 */
package merry.koreashopbuyer.model.order;

import java.util.ArrayList;

/**
 * 包裹详情
 */
public class OrderPackageOfflineBillDetailsModel {

	private String bill_package_name;
	/**
	 * in_goodscount is not derived from goodslist, so it can disagree with the list size.
	 */
	private String in_goodscount;
	private String post_time;
	private String current_weight;
	private String package_address;
	private String package_consignee;
	/**
	 * logistics_fees and package_fees are separate strings, and no sum is formed here.
	 */
	private String logistics_fees;
	private String package_fees;
	private String is_post;
	private String mobile_tel;
	private String user_memo;

	/**
	 * goodslist is the only field that is not a string. getGoodslist hands back this same list,
	 * and it is null until setGoodslist runs.
	 */
	private ArrayList<OrderPackageOfflineBillDetailsGoodsModel> goodslist;

	public String getUser_memo() {
		return user_memo;
	}

	public void setUser_memo(String user_memo) {
		this.user_memo = user_memo;
	}

	public String getMobile_tel() {
		return mobile_tel;
	}

	public void setMobile_tel(String mobile_tel) {
		this.mobile_tel = mobile_tel;
	}

	public String getIs_post() {
		return is_post;
	}

	public void setIs_post(String is_post) {
		this.is_post = is_post;
	}

	public String getPackage_fees() {
		return package_fees;
	}

	public void setPackage_fees(String package_fees) {
		this.package_fees = package_fees;
	}

	public String getLogistics_fees() {
		return logistics_fees;
	}

	public void setLogistics_fees(String logistics_fees) {
		this.logistics_fees = logistics_fees;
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

	public String getCurrent_weight() {
		return current_weight;
	}

	public void setCurrent_weight(String current_weight) {
		this.current_weight = current_weight;
	}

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

	public String getBill_package_name() {
		return bill_package_name;
	}

	public void setBill_package_name(String bill_package_name) {
		this.bill_package_name = bill_package_name;
	}

	public ArrayList<OrderPackageOfflineBillDetailsGoodsModel> getGoodslist() {
		return goodslist;
	}

	public void setGoodslist(ArrayList<OrderPackageOfflineBillDetailsGoodsModel> goodslist) {
		this.goodslist = goodslist;
	}

}
