/*
 * Wraps a single operation-record string with a getter and setter; the value is stored exactly as
 * given and is null until set.
 */
package merry.koreashopbuyer.model.order;

/**
 * 
 *  操作记录
 */
public class OrderRecordInfoModel {

	private String operate_record;

	public String getOperate_record() {
		return operate_record;
	}

	public void setOperate_record(String operate_record) {
		this.operate_record = operate_record;
	}

}
