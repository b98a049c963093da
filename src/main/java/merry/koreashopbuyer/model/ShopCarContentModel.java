/*
 * Exposes an id and text pair through CommonChooseImp, with common_id as the choose id,
 * common_content as the choose name and is_choose as the chosen state.
 */
package merry.koreashopbuyer.model;

import com.albetia.hhbaseutils.imp.Ignore;

import merry.koreashopbuyer.imp.CommonChooseImp;

public class ShopCarContentModel implements CommonChooseImp{

	private String common_id;
	private String common_content;
	@Ignore
	private String is_choose;

	@Override
	public String getChooseName() {
		return common_content;
	}
	@Override
	public String getChooseId() {
		return common_id;
	}
	
	/**
	 * Always reports "0" children, as a string.
	 */
	@Override
	public String getChildCount() {
		return  "0";
	}
	@Override
	public String getIsChoosed() {
		return is_choose;
	}
	@Override
	public void setIsChoosed(String is_choose) {
		this.is_choose = is_choose;
	}

}
