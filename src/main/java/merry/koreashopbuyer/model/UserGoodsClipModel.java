/*
 * Holds one favorites folder: id, name, item count, creation time and a list of image entries.
 */
package merry.koreashopbuyer.model;

import java.util.ArrayList;

/**
 * 我的收藏分类信息
 */
public class UserGoodsClipModel
{
	private String catalog_id;
	private String catalog_name;
	/**
	 * collect_count is stored apart from img_list; nothing here keeps it equal to the list size.
	 */
	private String collect_count;
	private String add_time;
	/**
	 * getImg_list returns the stored list itself, not a copy, and it stays null until setImg_list
	 * runs, so callers should check for null before iterating.
	 */
	private ArrayList<UserGoodsClipImageListModel> img_list;

	public ArrayList<UserGoodsClipImageListModel> getImg_list()
	{
		return img_list;
	}

	public void setImg_list(ArrayList<UserGoodsClipImageListModel> img_list)
	{
		this.img_list = img_list;
	}

	public String getCollect_count()
	{
		return collect_count;
	}

	public void setCollect_count(String collect_count)
	{
		this.collect_count = collect_count;
	}

	public String getCatalog_name()
	{
		return catalog_name;
	}

	public void setCatalog_name(String catalog_name)
	{
		this.catalog_name = catalog_name;
	}

	public String getCatalog_id()
	{
		return catalog_id;
	}

	public void setCatalog_id(String catalog_id)
	{
		this.catalog_id = catalog_id;
	}

	public String getAdd_time()
	{
		return add_time;
	}

	public void setAdd_time(String add_time)
	{
		this.add_time = add_time;
	}


}
