/*
 * Holds the order-centre counters as five strings: orders, schedules, packages, returns and
 * offline bills. They stay as text, so a badge that needs a number must parse each one and handle
 * null when a counter was never set.
 */
package merry.koreashopbuyer.model.order;

/**
 * 首页订单中心数量
 *
 */
public class OrderCenterCountInfo {

	private String orderCount;
	private String scheduleCount;
	/**
	 * The spelling pacakgeCount is part of getPacakgeCount and setPacakgeCount, so renaming the
	 * field also changes those method names for every caller.
	 */
	private String pacakgeCount;
	private String returnCount;
	private String offlineCount;


	public String getOfflineCount() {
		return offlineCount;
	}

	public void setOfflineCount(String offlineCount) {
		this.offlineCount = offlineCount;
	}

	public String getReturnCount() {
		return returnCount;
	}

	public void setReturnCount(String returnCount) {
		this.returnCount = returnCount;
	}

	public String getPacakgeCount() {
		return pacakgeCount;
	}

	public void setPacakgeCount(String pacakgeCount) {
		this.pacakgeCount = pacakgeCount;
	}

	public String getScheduleCount() {
		return scheduleCount;
	}

	public void setScheduleCount(String scheduleCount) {
		this.scheduleCount = scheduleCount;
	}

	public String getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}

}
