/*
 * Holds the detail view of a package: name, fees, weight, consignee, phone, address, post flag and
 * time, return-time message, an invoice fee, a user memo, a goods count, and the goods as a list
 * of WJHPackageGoodsModel. Each scalar is a string and no accessor parses or checks it, so flags
 * like is_post and is_combineto_other hold whatever text was stored. The goods list is stored and
 * returned by reference.
 */
package merry.koreashopbuyer.model.order;

import java.util.ArrayList;

import merry.koreashopbuyer.model.WJHPackageGoodsModel;

/**
 * 包裹详情信息模型
 * 
 */
public class OrderPackageDetailsModel {

	private String package_name;
	/**
	 * package_fees and logistics_fees are kept apart, and the class computes no total from them.
	 */
	private String package_fees;
	private String current_weight;
	private String package_consignee;
	private String mobile_tel;
	private String package_address;
	private String logistics_fees;
	/**
	 * is_post is stored as text with no defined set of values, so callers compare strings.
	 */
	private String is_post;
	private String returntime_msg;
	private String apply_invoice_fees_hb;
	/**
	 * in_goodscount below is stored separately from this list and never set from its size, so the
	 * two can differ.
	 */
	private ArrayList<WJHPackageGoodsModel> goodslist;
	private String in_goodscount;
	private String post_time;
	private String is_combineto_other;
	private String user_memo;

	public String getUser_memo() {
		return user_memo;
	}

	public void setUser_memo(String user_memo) {
		this.user_memo = user_memo;
	}

	public String getIs_combineto_other() {
		return is_combineto_other;
	}

	public void setIs_combineto_other(String is_combineto_other) {
		this.is_combineto_other = is_combineto_other;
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

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	/**
	 * Returns the held list, not a copy, so a caller that adds or removes items changes this
	 * model's list. It is null until setGoodslist runs.
	 */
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

	public String getIs_post() {
		return is_post;
	}

	public void setIs_post(String is_post) {
		this.is_post = is_post;
	}

	public String getReturntime_msg() {
		return returntime_msg;
	}

	public void setReturntime_msg(String returntime_msg) {
		this.returntime_msg = returntime_msg;
	}

	public String getMobile_tel() {
		return mobile_tel;
	}

	public void setMobile_tel(String mobile_tel) {
		this.mobile_tel = mobile_tel;
	}

	public String getApply_invoice_fees_hb() {
		return apply_invoice_fees_hb;
	}

	public void setApply_invoice_fees_hb(String apply_invoice_fees_hb) {
		this.apply_invoice_fees_hb = apply_invoice_fees_hb;
	}

}
