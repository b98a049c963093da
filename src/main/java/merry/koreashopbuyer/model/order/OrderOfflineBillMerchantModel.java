/*
 * Gives one merchant's share of a bill: an id, a name, a location split into building, layer and
 * door names, and the merchant's own taken amounts and goods counts, all as strings.
 */
package merry.koreashopbuyer.model.order;

/**
 * 现货单商家信息
 *
 */
public class OrderOfflineBillMerchantModel {

	private String bill_merchant_id;
	private String merchant_name;
	/**
	 * The location is held as three separate strings that the class never joins. A caller building
	 * a display line must assemble it and allow for a null in any part.
	 */
	private String building_name;
	private String layer_name;
	private String door_name;
	/**
	 * These per-merchant amounts are set one by one and are never summed into, or checked against,
	 * the bill totals in OrderOfflineBillInfoModel.
	 */
	private String take_goods_amount_rmb;
	private String take_goods_amount_hb;
	/**
	 * Both counts are text, so comparing the taken count with the total needs parsing by the
	 * caller.
	 */
	private String total_goods_num;
	private String take_goods_num;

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

	public String getTake_goods_amount_hb() {
		return take_goods_amount_hb;
	}

	public void setTake_goods_amount_hb(String take_goods_amount_hb) {
		this.take_goods_amount_hb = take_goods_amount_hb;
	}

	public String getTake_goods_amount_rmb() {
		return take_goods_amount_rmb;
	}

	public void setTake_goods_amount_rmb(String take_goods_amount_rmb) {
		this.take_goods_amount_rmb = take_goods_amount_rmb;
	}

	public String getDoor_name() {
		return door_name;
	}

	public void setDoor_name(String door_name) {
		this.door_name = door_name;
	}

	public String getLayer_name() {
		return layer_name;
	}

	public void setLayer_name(String layer_name) {
		this.layer_name = layer_name;
	}

	public String getBuilding_name() {
		return building_name;
	}

	public void setBuilding_name(String building_name) {
		this.building_name = building_name;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getBill_merchant_id() {
		return bill_merchant_id;
	}

	public void setBill_merchant_id(String bill_merchant_id) {
		this.bill_merchant_id = bill_merchant_id;
	}

}
