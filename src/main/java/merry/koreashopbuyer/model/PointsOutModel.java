/*
 * Holds one outgoing points record as three text fields, each with a getter and setter. It mirrors
 * PointsInModel except that target_user_id replaces in_user_id, and the two classes share no type.
 */
package merry.koreashopbuyer.model;

public class PointsOutModel {

	private String add_time;
	private String user_point;
	private String target_user_id;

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

	public String getTarget_user_id() {
		return target_user_id;
	}

	public void setTarget_user_id(String target_user_id) {
		this.target_user_id = target_user_id;
	}

}
