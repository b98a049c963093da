/*
 * Groups the home-page sections: banner info, a set of ad images and four goods lists. Setters
 * store the list reference they are given, so later changes to that list show through the getters.
 * isEmpty reports whether any of the main sections was supplied.
 */
package merry.koreashopbuyer.model;

import java.util.ArrayList;

/**
 * @description 获取首页数据
 */
public class MainDataModel {

	/**
	 * Not part of the isEmpty check, so data holding only this list is still reported empty.
	 */
	private ArrayList<HomeBannerInfo> bannerList;
	private ArrayList<MainBaseDataListModel> hotsell_goods;
	private ArrayList<MainBaseDataListModel> new_goods;
	private ArrayList<MainBaseDataListModel> recommand_goods;
	private ArrayList<MainAdListModel> banner_img;
	/**
	 * Also ignored by isEmpty.
	 */
	private ArrayList<MainBaseDataListModel> ddmstyle_goods;

	/**
	 * 获得ddmstyle_goods属性
	 * 
	 * @return ddmstyle_goods
	 */
	public ArrayList<MainBaseDataListModel> getDdmstyle_goods() {
		return ddmstyle_goods;
	}

	/**
	 * 设置ddmstyle_goods属性
	 * 
	 * @param ddmstyle_goods
	 *            ddmstyle_goods
	 */
	public void setDdmstyle_goods(
			ArrayList<MainBaseDataListModel> ddmstyle_goods) {
		this.ddmstyle_goods = ddmstyle_goods;
	}

	public ArrayList<HomeBannerInfo> getBannerList() {
		return bannerList;
	}

	public void setBannerList(ArrayList<HomeBannerInfo> bannerList) {
		this.bannerList = bannerList;
	}

	/**
	 * 获得hotsell_goods属性
	 * 
	 * @return hotsell_goods
	 */
	public ArrayList<MainBaseDataListModel> getHotsell_goods() {
		return hotsell_goods;
	}

	/**
	 * 设置hotsell_goods属性
	 * 
	 * @param hotsell_goods
	 *            hotsell_goods
	 */
	public void setHotsell_goods(
			ArrayList<MainBaseDataListModel> hotsell_goods) {
		this.hotsell_goods = hotsell_goods;
	}

	/**
	 * 获得new_goods属性
	 * 
	 * @return new_goods
	 */
	public ArrayList<MainBaseDataListModel> getNew_goods() {
		return new_goods;
	}

	/**
	 * 设置new_goods属性
	 * 
	 * @param new_goods
	 *            new_goods
	 */
	public void setNew_goods(ArrayList<MainBaseDataListModel> new_goods) {
		this.new_goods = new_goods;
	}

	/**
	 * 获得recommand_goods属性
	 * 
	 * @return recommand_goods
	 */
	public ArrayList<MainBaseDataListModel> getRecommand_goods() {
		return recommand_goods;
	}

	/**
	 * 设置recommand_goods属性
	 * 
	 * @param recommand_goods
	 *            recommand_goods
	 */
	public void setRecommand_goods(
			ArrayList<MainBaseDataListModel> recommand_goods) {
		this.recommand_goods = recommand_goods;
	}

	/**
	 * 获得banner_img属性
	 * 
	 * @return banner_img
	 */
	public ArrayList<MainAdListModel> getBanner_img() {
		return banner_img;
	}

	/**
	 * 设置banner_img属性
	 * 
	 * @param banner_img
	 *            banner_img
	 */
	public void setBanner_img(ArrayList<MainAdListModel> banner_img) {
		this.banner_img = banner_img;
	}

	/**
	 * True only when hotsell_goods, new_goods, recommand_goods and banner_img are all null;
	 * bannerList and ddmstyle_goods are not checked, and a non-null but empty list counts as
	 * content. Example: with every list null except an empty new_goods, this returns false.
	 */
	public boolean isEmpty() {
		if (hotsell_goods == null && new_goods == null
				&& recommand_goods == null && banner_img == null) {
			return true;
		}
		return false;
	}

}
