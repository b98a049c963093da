/*
 * Adapts an order size, with its id, name and child count, to CommonChooseImp so it can appear in
 * a choice list.
 */
package merry.koreashopbuyer.model.order;

import com.albetia.hhbaseutils.imp.Ignore;

import merry.koreashopbuyer.imp.CommonChooseImp;

/**
 * 订单尺码模型
 */
public class OrderSizeModel implements CommonChooseImp {

	private String size_id;
	private String size_name;
	private String child_count;
	/**
	 * is_choose starts null, and only setIsChoosed changes it. size_id, size_name and child_count
	 * have no setters in this class.
	 */
	@Ignore
	private String is_choose;

	@Override
	public String getChooseName() {
		return size_name;
	}

	@Override
	public String getChooseId() {
		return size_id;
	}

	@Override
	public String getIsChoosed() {
		return is_choose;
	}

	@Override
	public void setIsChoosed(String isChoosed) {
		is_choose = isChoosed;
	}

	@Override
	public String getChildCount() {
		return child_count;
	}

}
