/*
 * Holds one shopping cart line as plain string fields: cart entry and goods ids, image and name,
 * quantity, unit prices and totals in paired plain and _rmb fields, size, color and notes, and
 * several flag strings for exclusive, group, invoice and rebate. Every value, numeric ones
 * included, is kept as a String, so any arithmetic on quantity or price needs parsing by the
 * caller. Getters and setters only read or replace their own field; none checks, converts or links
 * one field to another. It implements Serializable, so a whole item can be passed along in
 * serialized form.
 */
package merry.koreashopbuyer.model;

import com.albetia.hhbaseutils.imp.Ignore;

import java.io.Serializable;

/**
 * 购物车商品
 */
public class ShopCarListModel implements Serializable
{
	/**
	 * Cart entry key, kept apart from goods_id below, which names the product itself.
	 */
	private String shopcar_id;
	private String goods_id;
	private String goods_thumb_img;
	private String goods_name;
	/**
	 * Quantity as text; setting it does not recompute total_fees or total_rmb_fees, so a caller
	 * that changes the count must update those totals too.
	 */
	private String buy_num;
	private String fixing_memo;
	private String fixing_memo_china;
	/**
	 * Unit price; goods_price_rmb holds the matching _rmb figure, and each setter changes only its
	 * own field, so the pair can drift apart if only one is set.
	 */
	private String goods_price;
	private String goods_price_rmb;
	private String total_fees;
	private String total_rmb_fees;
	/**
	 * size_name is a separate field from goods_size_name below; neither setter updates the other.
	 */
	private String size_name;
	private String memo;
	/**
	 * Flag strings like this and the is_ fields below are stored as received; no value is checked
	 * or converted here.
	 */
	private String is_exclusive;
	private String is_group;//是否摘团
	private String group_status;//团购对象
	private String is_need_invoice;//是否自动下发票
	private String is_rebate_goods;//是否参与返利
	private String goods_size_id;//尺码Id
	private String goods_size_name;//尺码
	private String goods_color_id;
	private String goods_color_name;
	/**
	 * isChoose starts at "1" for every new instance before any setter runs, and it is the only
	 * field carrying the Ignore annotation.
	 */
	@Ignore
	private String isChoose = "1";
	/**
	 * Index string kept alongside the server ids; setDb_index stores it unchanged and nothing here
	 * ties it to shopcar_id.
	 */
	private String db_index;//数据库中的对应下标

	public String getDb_index() {
		return db_index;
	}

	public void setDb_index(String db_index) {
		this.db_index = db_index;
	}

	public String getIsChoose() {
		return isChoose;
	}

	public void setIsChoose(String isChoose) {
		this.isChoose = isChoose;
	}

	public String getGoods_thumb_img() {
		return goods_thumb_img;
	}

	public void setGoods_thumb_img(String goods_thumb_img) {
		this.goods_thumb_img = goods_thumb_img;
	}

	public String getTotal_rmb_fees() {
		return total_rmb_fees;
	}

	public void setTotal_rmb_fees(String total_rmb_fees) {
		this.total_rmb_fees = total_rmb_fees;
	}

	public String getTotal_fees()
	{
		return total_fees;
	}

	public void setTotal_fees(String total_fees)
	{
		this.total_fees = total_fees;
	}

	public String getMemo()
	{
		return memo;
	}

	public void setMemo(String memo)
	{
		this.memo = memo;
	}

	public String getBuy_num()
	{
		return buy_num;
	}

	public void setBuy_num(String buy_num)
	{
		this.buy_num = buy_num;
	}

	public String getGoods_price_rmb()
	{
		return goods_price_rmb;
	}

	public void setGoods_price_rmb(String goods_price_rmb)
	{
		this.goods_price_rmb = goods_price_rmb;
	}

	public String getGoods_price()
	{
		return goods_price;
	}

	public void setGoods_price(String goods_price)
	{
		this.goods_price = goods_price;
	}

	public String getSize_name()
	{
		return size_name;
	}

	public void setSize_name(String size_name)
	{
		this.size_name = size_name;
	}

	public String getGoods_name()
	{
		return goods_name;
	}

	public void setGoods_name(String goods_name)
	{
		this.goods_name = goods_name;
	}

	public String getGoods_id()
	{
		return goods_id;
	}

	public void setGoods_id(String goods_id)
	{
		this.goods_id = goods_id;
	}

	public String getShopcar_id()
	{
		return shopcar_id;
	}

	public void setShopcar_id(String shopcar_id)
	{
		this.shopcar_id = shopcar_id;
	}

	public String getFixing_memo()
	{
		return fixing_memo;
	}

	public void setFixing_memo(String fixing_memo)
	{
		this.fixing_memo = fixing_memo;
	}

	public String getFixing_memo_china(){return fixing_memo_china;}

	public void setFixing_memo_china(String fixing_memo_china){this.fixing_memo_china = fixing_memo_china;}

	public String getIs_exclusive() {
		return is_exclusive;
	}

	public void setIs_exclusive(String is_exclusive) {
		this.is_exclusive = is_exclusive;
	}

	public String getIs_group() {
		return is_group;
	}

	public void setIs_group(String is_group) {
		this.is_group = is_group;
	}

	public String getGroup_status() {
		return group_status;
	}

	public void setGroup_status(String group_status) {
		this.group_status = group_status;
	}

	public String getIs_need_invoice() {
		return is_need_invoice;
	}

	public void setIs_need_invoice(String is_need_invoice) {
		this.is_need_invoice = is_need_invoice;
	}

	public String getIs_rebate_goods() {
		return is_rebate_goods;
	}

	public void setIs_rebate_goods(String is_rebate_goods) {
		this.is_rebate_goods = is_rebate_goods;
	}

	public String getGoods_size_id() {
		return goods_size_id;
	}

	public void setGoods_size_id(String goods_size_id) {
		this.goods_size_id = goods_size_id;
	}

	public String getGoods_size_name() {
		return goods_size_name;
	}

	public void setGoods_size_name(String goods_size_name) {
		this.goods_size_name = goods_size_name;
	}

	public String getGoods_color_id() {
		return goods_color_id;
	}

	public void setGoods_color_id(String goods_color_id) {
		this.goods_color_id = goods_color_id;
	}

	public String getGoods_color_name() {
		return goods_color_name;
	}

	public void setGoods_color_name(String goods_color_name) {
		this.goods_color_name = goods_color_name;
	}
}
