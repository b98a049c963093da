/*
 * Holds one goods line of an order detail: product identity, color, size, image, unit price and
 * totals in won and RMB, counts of bought, scheduled and already-bought units, finish and schedule
 * flags and notes. All values are Strings as received, so no field is parsed or checked here, and
 * setters never recompute a total from a price and a count. It is Serializable so a line can be
 * handed around whole.
 */
package merry.koreashopbuyer.model;

import java.io.Serializable;

/**
 * 订单详情商品
 */
public class ShopOrderDetailModel implements Serializable
{
	private String goods_id;
	private String goods_color_name;//颜色
	private String goods_size_name;//尺码
	/**
	 * Id of this line within the order, distinct from goods_id, which names the product.
	 */
	private String order_goods_id;
	private String goods_thumb_img;
	private String shop_price;//单价，单位：韩币
	private String shop_price_rmb;//单价，单位：人民币
	private String buy_num;//购买数量
	/**
	 * Stored as sent rather than computed: changing shop_price or buy_num through their setters
	 * leaves this and total_shop_price_rmb unchanged, so a caller that edits one must set the
	 * totals as well.
	 */
	private String total_shop_price;//总额，单位：韩币
	private String total_shop_price_rmb;//总额，单位：人民币
	/**
	 * is_finish, is_schedule and is_exclusive are flag strings whose values are not interpreted in
	 * this class.
	 */
	private String is_finish;
	private String is_schedule;
	private String is_exclusive;
	private String goods_sn;
	/**
	 * Schedule figures pair a won total with an _rmb total, with schedule_num as the count; each
	 * is set on its own and none is derived from the others.
	 */
	private String total_schedule_fees;
	private String total_schedule_fees_rmb;
	private String schedule_num;
	/**
	 * Order-level figures per their notes, carried on the line object and set separately from the
	 * line's own totals above.
	 */
	private String total_num;//合计总数
	private String total_fees;//订单总费用
	private String total_fees_rmb;//订单总费用，单位：人民币
	private String memo;
	/**
	 * already_buy_num is kept apart from buy_num; no code here compares the two or keeps one
	 * within the other.
	 */
	private String already_buy_num;
	private String goods_dis_memo;//商品异常描述
	private String goods_type;//商品类型

	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public String getOrder_goods_id() {
		return order_goods_id;
	}

	public void setOrder_goods_id(String order_goods_id) {
		this.order_goods_id = order_goods_id;
	}

	public String getGoods_dis_memo() {
		return goods_dis_memo;
	}

	public void setGoods_dis_memo(String goods_dis_memo) {
		this.goods_dis_memo = goods_dis_memo;
	}

	public String getTotal_shop_price_rmb() {
		return total_shop_price_rmb;
	}

	public void setTotal_shop_price_rmb(String total_shop_price_rmb) {
		this.total_shop_price_rmb = total_shop_price_rmb;
	}

	public String getTotal_shop_price() {
		return total_shop_price;
	}

	public void setTotal_shop_price(String total_shop_price) {
		this.total_shop_price = total_shop_price;
	}

	public String getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(String buy_num) {
		this.buy_num = buy_num;
	}

	public String getShop_price_rmb() {
		return shop_price_rmb;
	}

	public void setShop_price_rmb(String shop_price_rmb) {
		this.shop_price_rmb = shop_price_rmb;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getGoods_thumb_img() {
		return goods_thumb_img;
	}

	public void setGoods_thumb_img(String goods_thumb_img) {
		this.goods_thumb_img = goods_thumb_img;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getIs_finish() {
		return is_finish;
	}

	public void setIs_finish(String is_finish) {
		this.is_finish = is_finish;
	}

	public String getIs_schedule() {
		return is_schedule;
	}

	public void setIs_schedule(String is_schedule) {
		this.is_schedule = is_schedule;
	}

	public String getIs_exclusive() {
		return is_exclusive;
	}

	public void setIs_exclusive(String is_exclusive) {
		this.is_exclusive = is_exclusive;
	}

	public String getGoods_sn() {
		return goods_sn;
	}

	public void setGoods_sn(String goods_sn) {
		this.goods_sn = goods_sn;
	}

	public String getTotal_schedule_fees() {
		return total_schedule_fees;
	}

	public void setTotal_schedule_fees(String total_schedule_fees) {
		this.total_schedule_fees = total_schedule_fees;
	}

	public String getTotal_schedule_fees_rmb() {
		return total_schedule_fees_rmb;
	}

	public void setTotal_schedule_fees_rmb(String total_schedule_fees_rmb) {
		this.total_schedule_fees_rmb = total_schedule_fees_rmb;
	}

	public String getSchedule_num() {
		return schedule_num;
	}

	public void setSchedule_num(String schedule_num) {
		this.schedule_num = schedule_num;
	}

	public String getTotal_num() {
		return total_num;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	public String getTotal_fees_rmb() {
		return total_fees_rmb;
	}

	public void setTotal_fees_rmb(String total_fees_rmb) {
		this.total_fees_rmb = total_fees_rmb;
	}

	public String getTotal_fees() {
		return total_fees;
	}

	public void setTotal_fees(String total_fees) {
		this.total_fees = total_fees;
	}

	public String getAlready_buy_num() {
		return already_buy_num;
	}

	public void setAlready_buy_num(String already_buy_num) {
		this.already_buy_num = already_buy_num;
	}

	public String getGoods_size_name() {
		return goods_size_name;
	}

	public void setGoods_size_name(String goods_size_name) {
		this.goods_size_name = goods_size_name;
	}

	public String getGoods_color_name() {
		return goods_color_name;
	}

	public void setGoods_color_name(String goods_color_name) {
		this.goods_color_name = goods_color_name;
	}
}
