/*
 * Holds four text values for one goods line of an order, with a getter and setter for each and no
 * logic.
 */
package merry.koreashopbuyer.model;

public class OrderPackageGoodsModel {

	private String goods_dis_memo;
	/**
	 * Kept separately from buy_num and as text, so comparing the two counts needs both parsed to
	 * numbers first.
	 */
	private String true_goods_num;
	private String buy_num;
	private String order_sn;

	public String getGoods_dis_memo() {
		return goods_dis_memo;
	}

	public void setGoods_dis_memo(String goods_dis_memo) {
		this.goods_dis_memo = goods_dis_memo;
	}

	public String getTrue_goods_num() {
		return true_goods_num;
	}

	public void setTrue_goods_num(String true_goods_num) {
		this.true_goods_num = true_goods_num;
	}

	public String getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(String buy_num) {
		this.buy_num = buy_num;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

}
