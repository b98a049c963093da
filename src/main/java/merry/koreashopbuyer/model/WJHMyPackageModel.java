/*
 * Holds package-level settings for a user's packages together with the list of package rows. The
 * flags is_can_apply_edit_address and is_cancel are kept as strings rather than booleans, so
 * callers compare their text. The fields are plain getter and setter pairs with no checks, and
 * packagelist is null until it is set.
 */
package merry.koreashopbuyer.model;

import java.util.ArrayList;

public class WJHMyPackageModel {
	private String address_msg;
	private String is_can_apply_edit_address;
	private String package_msg;
	private String is_cancel;
	private String apply_status;
	
	/**
	 * Rows of the same type that WjhMyPackageListFragment lists and updates.
	 */
	private ArrayList<WjhPackageListModel> packagelist;

	public String getAddress_msg() {
		return address_msg;
	}

	public void setAddress_msg(String address_msg) {
		this.address_msg = address_msg;
	}

	public String getIs_can_apply_edit_address() {
		return is_can_apply_edit_address;
	}

	public void setIs_can_apply_edit_address(String is_can_apply_edit_address) {
		this.is_can_apply_edit_address = is_can_apply_edit_address;
	}

	public String getPackage_msg() {
		return package_msg;
	}

	public void setPackage_msg(String package_msg) {
		this.package_msg = package_msg;
	}

	public String getIs_cancel() {
		return is_cancel;
	}

	public void setIs_cancel(String is_cancel) {
		this.is_cancel = is_cancel;
	}

	public String getApply_status() {
		return apply_status;
	}

	public void setApply_status(String apply_status) {
		this.apply_status = apply_status;
	}

	public ArrayList<WjhPackageListModel> getPackagelist() {
		return packagelist;
	}

	public void setPackagelist(ArrayList<WjhPackageListModel> packagelist) {
		this.packagelist = packagelist;
	}

}
