/*
 * Read-only description of one share option: four int values set once by the constructor and
 * exposed through getters, with nothing to change them afterwards.
 */
package com.albetia.hhbaseutils.model;

/**
 * @description 分享窗口中的一项：图标、名称、平台和分享类型
 */
public class HHShareItemInfo {

	/**
	 * 图标的资源ID
	 */
	private int drawableID;
	/**
	 * 名称的字符串资源ID
	 */
	private int nameID;
	/**
	 * 分享平台
	 */
	private int platform;
	/**
	 * 分享类型，点击时回传给页面
	 */
	private int shareID;

	public HHShareItemInfo(int drawableID, int nameID, int platform, int shareID) {
		this.drawableID = drawableID;
		this.nameID = nameID;
		this.platform = platform;
		this.shareID = shareID;
	}

	public int getDrawableID() {
		return drawableID;
	}

	public int getNameID() {
		return nameID;
	}

	public int getPlatform() {
		return platform;
	}

	public int getShareID() {
		return shareID;
	}
}
