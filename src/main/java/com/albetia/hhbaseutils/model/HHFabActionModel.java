/*
 * Pairs a menu title with an image resource ID; both are set only by the constructor.
 */
package com.albetia.hhbaseutils.model;

/**
 * @description 图片浏览页悬浮菜单的一项：文字和图标
 */
public class HHFabActionModel {

	private String title;
	private int imageID;

	public HHFabActionModel(String title, int imageID) {
		this.title = title;
		this.imageID = imageID;
	}

	public String getTitle() {
		return title;
	}

	public int getImageID() {
		return imageID;
	}
}
