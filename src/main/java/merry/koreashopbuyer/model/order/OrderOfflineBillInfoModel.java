/*
 * Models the full detail of one bill: its state, goods counts, _hb and _rmb amounts for both the
 * total and the taken part, a list of per-merchant entries and a nested address object. The totals
 * sit beside the per-merchant take_goods_* values in each OrderOfflineBillMerchantModel. Nothing
 * in the class sums that list or checks that the figures agree, so callers must keep them
 * consistent.
 */
package merry.koreashopbuyer.model.order;

import com.albetia.hhbaseutils.imp.InstanceModel;

import java.util.ArrayList;

/**
 * 全部现货单信息
 *
 */
public class OrderOfflineBillInfoModel {

	private String bill_id;
	private String bill_state;
	private String total_goods_amount_hb;
	private String total_goods_num;
	private String take_goods_num;
	private String take_goods_amount_hb;
	private String take_goods_amount_rmb;
	private String total_goods_amount_rmb;

	public String getTotal_goods_amount_rmb() {
		return total_goods_amount_rmb;
	}

	public void setTotal_goods_amount_rmb(String total_goods_amount_rmb) {
		this.total_goods_amount_rmb = total_goods_amount_rmb;
	}

	/**
	 * Returns the held list itself, not a copy, so changes made through it show up in this model.
	 * It is null until setBillmerchantlist is called.
	 */
	public ArrayList<OrderOfflineBillMerchantModel> getBillmerchantlist() {
		return billmerchantlist;
	}

	public void setBillmerchantlist(ArrayList<OrderOfflineBillMerchantModel> billmerchantlist) {
		this.billmerchantlist = billmerchantlist;
	}

	/**
	 * The field is declared after its accessors, but that placement does not change how they read
	 * or write it.
	 */
	private ArrayList<OrderOfflineBillMerchantModel> billmerchantlist;

	@InstanceModel
	private	OrderOfflineBillAddressModel billaddress;

	public OrderOfflineBillAddressModel getBilladdress() {
		return billaddress;
	}

	public void setBilladdress(OrderOfflineBillAddressModel billaddress) {
		this.billaddress = billaddress;
	}

	public String getTake_goods_amount_rmb() {
		return take_goods_amount_rmb;
	}

	public void setTake_goods_amount_rmb(String take_goods_amount_rmb) {
		this.take_goods_amount_rmb = take_goods_amount_rmb;
	}

	public String getTake_goods_amount_hb() {
		return take_goods_amount_hb;
	}

	public void setTake_goods_amount_hb(String take_goods_amount_hb) {
		this.take_goods_amount_hb = take_goods_amount_hb;
	}

	public String getTake_goods_num() {
		return take_goods_num;
	}

	public void setTake_goods_num(String take_goods_num) {
		this.take_goods_num = take_goods_num;
	}

	public String getTotal_goods_num() {
		return total_goods_num;
	}

	public void setTotal_goods_num(String total_goods_num) {
		this.total_goods_num = total_goods_num;
	}

	public String getTotal_goods_amount_hb() {
		return total_goods_amount_hb;
	}

	public void setTotal_goods_amount_hb(String total_goods_amount_hb) {
		this.total_goods_amount_hb = total_goods_amount_hb;
	}

	public String getBill_state() {
		return bill_state;
	}

	public void setBill_state(String bill_state) {
		this.bill_state = bill_state;
	}

	public String getBill_id() {
		return bill_id;
	}

	public void setBill_id(String bill_id) {
		this.bill_id = bill_id;
	}

}
