/*
 * Holds one incoming points record as three text fields, each with a getter and setter and no
 * other logic; fields stay null until set.
 */
package merry.koreashopbuyer.model;

public class PointsInModel {

	private String add_time;
	private String user_point;
	private String in_user_id;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getUser_point() {
		return user_point;
	}

	public void setUser_point(String user_point) {
		this.user_point = user_point;
	}

	public String getIn_user_id() {
		return in_user_id;
	}

	public void setIn_user_id(String in_user_id) {
		this.in_user_id = in_user_id;
	}

}
