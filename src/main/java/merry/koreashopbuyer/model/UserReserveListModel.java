/*
 * Holds one reservation row for a progress list: record id and state, goods id, serial and image,
 * description, price, booking and arrival dates, ordered and completed quantities, return status,
 * size and color. Values stay Strings as received; no method parses dates or quantities or checks
 * that complete_num stays within num.
 */
package merry.koreashopbuyer.model;

/**
 * 我的预约进展中的列表信息
 */
public class UserReserveListModel
{
	private String schedule_id;//记录id
	private String goods_sn;//商品编号
	private String goods_id;//商品id
	private String goods_thumb_img;//商品图片
    private String memo;//商品描述
    private String price;//商品价格
    /**
     * Dates are plain strings with no format enforced here.
     */
    private String book_date;//预约时间
    private String shippment_date;//到货时间
    private String num;//预购数量
    /**
     * complete_num and num are separate text counts; a row with num 5 and complete_num 2 shows 3
     * outstanding only if a caller parses and subtracts them.
     */
    private String complete_num;//已完成量
    private String return_status;//退货记录
    /**
     * schedule_state is separate from return_status; setting one leaves the other as it was.
     */
    private String schedule_state;//记录状态

    private String goods_size_name;//尺码
    private String goods_color_name;//颜色

	public String getSchedule_state() {
		return schedule_state;
	}

	public void setSchedule_state(String schedule_state) {
		this.schedule_state = schedule_state;
	}

	public String getComplete_num() {
		return complete_num;
	}

	public void setComplete_num(String complete_num) {
		this.complete_num = complete_num;
	}

	public String getSchedule_id() {
		return schedule_id;
	}

	public void setSchedule_id(String schedule_id) {
		this.schedule_id = schedule_id;
	}

	public String getGoods_sn() {
		return goods_sn;
	}

	public void setGoods_sn(String goods_sn) {
		this.goods_sn = goods_sn;
	}

	public String getGoods_thumb_img() {
		return goods_thumb_img;
	}

	public void setGoods_thumb_img(String goods_thumb_img) {
		this.goods_thumb_img = goods_thumb_img;
	}

	public String getBook_date() {
		return book_date;
	}

	public void setBook_date(String book_date) {
		this.book_date = book_date;
	}

	public String getShippment_date() {
		return shippment_date;
	}

	public void setShippment_date(String shippment_date) {
		this.shippment_date = shippment_date;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getReturn_status() {
		return return_status;
	}

	public void setReturn_status(String return_status) {
		this.return_status = return_status;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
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
