/*
 * Represents one package of a bill in a list: id and name, a message, add and post times, address
 * and consignee, waybill and shipping name, a post flag, a goods count, an apply status and time,
 * and two memo fields. Each field is a string with a plain getter and setter, and the class holds
 * no logic. Any formatting or mapping of states therefore happens in its callers.
 */
package merry.koreashopbuyer.model.order;

/*
 * 现货单包裹
*/

public class OrderPackageOfflineBillModel {

	private String bill_package_id;
	private String bill_package_name;
	private String package_msg;
	private String post_time;
	/**
	 * add_time, post_time and apply_time are raw text, and no parsing or ordering is enforced
	 * between them.
	 */
	private String add_time;
	private String package_address;
	private String consignee;
	/**
	 * waybill_no and shipping_name are set independently, so either can be null while the other
	 * holds a value.
	 */
	private String waybill_no;
	private String shipping_name;
	/**
	 * is_post and apply_status are separate flags, and nothing here links posting to the apply
	 * state, so each must be set from its own source.
	 */
	private String is_post;
	private String in_goodscount;
	private String apply_status;
	private String apply_time;
	/**
	 * memo and user_memo have their own accessors, so setting one leaves the other as it was.
	 */
	private String memo;
	private String user_memo;

	public String getUser_memo() {
		return user_memo;
	}

	public void setUser_memo(String user_memo) {
		this.user_memo = user_memo;
	}

	public String getApply_time() {
		return apply_time;
	}

	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}

	public String getPackage_address() {
		return package_address;
	}

	public void setPackage_address(String package_address) {
		this.package_address = package_address;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getPackage_msg() {
		return package_msg;
	}

	public void setPackage_msg(String package_msg) {
		this.package_msg = package_msg;
	}

	public String getApply_status() {
		return apply_status;
	}

	public void setApply_status(String apply_status) {
		this.apply_status = apply_status;
	}

	public String getBill_package_id() {
		return bill_package_id;
	}

	public void setBill_package_id(String bill_package_id) {
		this.bill_package_id = bill_package_id;
	}

	public String getIs_post() {
		return is_post;
	}

	public void setIs_post(String is_post) {
		this.is_post = is_post;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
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

	public String getWaybill_no() {
		return waybill_no;
	}

	public void setWaybill_no(String waybill_no) {
		this.waybill_no = waybill_no;
	}

	public String getBill_package_name() {
		return bill_package_name;
	}

	public void setBill_package_name(String bill_package_name) {
		this.bill_package_name = bill_package_name;
	}

}
