/*
 * Describes one express package for a list: id, name, add and post times, memo, goods total,
 * waybill number, and a status held both as package_status and as package_status_name. The two
 * status fields are set separately, and the class does not keep the name in step with the code.
 */
package merry.koreashopbuyer.model.order;

/**
 * 快递单模型
 *
 */
public class OrderPackageExpressListModel {

	private String package_id;
	private String package_name;
	/**
	 * add_time and post_time are raw strings, and no date format or order between them is parsed
	 * or enforced here.
	 */
	private String add_time;
	private String package_memo;
	private String post_time;
	private String goods_totalnum;
	/**
	 * waybill_no is null until set, and nothing checks it before a caller reads it.
	 */
	private String waybill_no;
	private String package_status;
	private String package_status_name;

	public String getPackage_status_name() {
		return package_status_name;
	}

	public void setPackage_status_name(String package_status_name) {
		this.package_status_name = package_status_name;
	}

	public String getPackage_status() {
		return package_status;
	}

	public void setPackage_status(String package_status) {
		this.package_status = package_status;
	}

	public String getPackage_id() {
		return package_id;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getPackage_memo() {
		return package_memo;
	}

	public void setPackage_memo(String package_memo) {
		this.package_memo = package_memo;
	}

	public String getPost_time() {
		return post_time;
	}

	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}

	public String getGoods_totalnum() {
		return goods_totalnum;
	}

	public void setGoods_totalnum(String goods_totalnum) {
		this.goods_totalnum = goods_totalnum;
	}

	public String getWaybill_no() {
		return waybill_no;
	}

	public void setWaybill_no(String waybill_no) {
		this.waybill_no = waybill_no;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

}
