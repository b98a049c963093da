/*
 * Holds one user's login and account record as plain String fields with a getter and setter for
 * each, and no logic of its own. There is no constructor, so every field stays null until its
 * setter is called, and a caller reading a value that was never set gets null, not an empty
 * string. Values are stored exactly as given, so amounts, rates, counts and flags are text and
 * must be parsed or compared as strings by whoever reads them.
 */
package merry.koreashopbuyer.model;

public class LoginModel {

	/**
	 * Kept as text, so a numeric rate needs parsing, and parsing null or a non-numeric string
	 * throws.
	 */
	private String group_rate;
	private String user_id;
	private String user_group_id;
	private String user_fees;// 余额
	private String credit_fees;// 仁仓账户余额
	private String user_point;// 积分
	/**
	 * Stored and returned as given; nothing in this class reads it.
	 */
	private String is_nonnecthx;
	/**
	 * The states are held as the strings "1", "2" and "3", so a check must use equals on the
	 * string, not a numeric compare; null means the value was never set.
	 */
	private String purchasing_apply_state;// 代购申请状况,1,2,3三个参数(未申请，待审核,已通过申请审核)
	/**
	 * Stored as the string "1" or "2"; any other value, including null, matches neither case.
	 */
	private String is_purchasing_free;// 是否是免费代购用户，1是 2不是
	private String total_save_amount_hb;// 累计韩币的节省，这个是参考免费代购
	private String total_save_amount_rmb;// 累计人民币的节省，这个是参考非注册用户的
	private String apply_back_time;
	/**
	 * An unread count kept as text; convert it before any arithmetic or zero check.
	 */
	private String msg_no;// 消息未读数量
	private String recharge_back_rate;// 海仓充值用户佣金比例
	private String is_ddmstyle;// 是否是大都门代购
	private String is_upload_invoice; // 是否需要上传发票2：不是代购用户要上传发票
	private String payment_fees_count;
	private String is_payment;
	/**
	 * Kept as raw text with no parsing, so its format is whatever the setter received.
	 */
	private String expire_time;
	private String is_audit;
	private String user_photo;
	private String user_login_name;
	private String user_group_name;

	public String getIs_audit() {
		return is_audit;
	}

	/**
	 * Each setter replaces its field without validation, so passing null puts the value back in
	 * its unset state.
	 */
	public void setIs_audit(String is_audit) {
		this.is_audit = is_audit;
	}

	public String getGroup_rate() {
		return group_rate;
	}

	public void setGroup_rate(String group_rate) {
		this.group_rate = group_rate;
	}

	public String getUser_point() {
		return user_point;
	}

	public void setUser_point(String user_point) {
		this.user_point = user_point;
	}

	public String getCredit_fees() {
		return credit_fees;
	}

	public void setCredit_fees(String credit_fees) {
		this.credit_fees = credit_fees;
	}

	public String getUser_fees() {
		return user_fees;
	}

	public void setUser_fees(String user_fees) {
		this.user_fees = user_fees;
	}

	public String getUser_group_name() {
		return user_group_name;
	}

	public void setUser_group_name(String user_group_name) {
		this.user_group_name = user_group_name;
	}

	public String getUser_group_id() {
		return user_group_id;
	}

	public void setUser_group_id(String user_group_id) {
		this.user_group_id = user_group_id;
	}

	public String getUser_login_name() {
		return user_login_name;
	}

	public void setUser_login_name(String user_login_name) {
		this.user_login_name = user_login_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_photo() {
		return user_photo;
	}

	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}

	public String getIs_nonnecthx() {
		return is_nonnecthx;
	}

	public void setIs_nonnecthx(String is_nonnecthx) {
		this.is_nonnecthx = is_nonnecthx;
	}

	public String getPurchasing_apply_state() {
		return purchasing_apply_state;
	}

	public void setPurchasing_apply_state(String purchasing_apply_state) {
		this.purchasing_apply_state = purchasing_apply_state;
	}

	public String getIs_purchasing_free() {
		return is_purchasing_free;
	}

	public void setIs_purchasing_free(String is_purchasing_free) {
		this.is_purchasing_free = is_purchasing_free;
	}

	public String getTotal_save_amount_hb() {
		return total_save_amount_hb;
	}

	public void setTotal_save_amount_hb(String total_save_amount_hb) {
		this.total_save_amount_hb = total_save_amount_hb;
	}

	public String getTotal_save_amount_rmb() {
		return total_save_amount_rmb;
	}

	public void setTotal_save_amount_rmb(String total_save_amount_rmb) {
		this.total_save_amount_rmb = total_save_amount_rmb;
	}

	public String getApply_back_time() {
		return apply_back_time;
	}

	public void setApply_back_time(String apply_back_time) {
		this.apply_back_time = apply_back_time;
	}

	public String getMsg_no() {
		return msg_no;
	}

	public void setMsg_no(String msg_no) {
		this.msg_no = msg_no;
	}

	public String getRecharge_back_rate() {
		return recharge_back_rate;
	}

	public void setRecharge_back_rate(String recharge_back_rate) {
		this.recharge_back_rate = recharge_back_rate;
	}

	public String getIs_ddmstyle() {
		return is_ddmstyle;
	}

	public void setIs_ddmstyle(String is_ddmstyle) {
		this.is_ddmstyle = is_ddmstyle;
	}

	public String getIs_upload_invoice() {
		return is_upload_invoice;
	}

	public void setIs_upload_invoice(String is_upload_invoice) {
		this.is_upload_invoice = is_upload_invoice;
	}

	public String getPayment_fees_count() {
		return payment_fees_count;
	}

	public void setPayment_fees_count(String payment_fees_count) {
		this.payment_fees_count = payment_fees_count;
	}

	public String getIs_payment() {
		return is_payment;
	}

	public void setIs_payment(String is_payment) {
		this.is_payment = is_payment;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

}
