/*
 * Mutable container for what is shared: title, description, link, a thumbnail given as an image
 * URL or as thumpBitmap, and one share type for each platform.
 */
package com.albetia.hhbaseutils.model;

import android.graphics.Bitmap;

/**
 * @description 分享的内容
 */
public class HHShareModel {

	private String title;
	private String description;
	/**
	 * 网页分享的链接
	 */
	private String linkUrl;
	/**
	 * 缩略图地址，为空时使用 thumpBitmap
	 */
	private String imageUrl;
	private Bitmap thumpBitmap;
	/**
	 * 微信分享类型 0:网页分享 1:图片分享
	 */
	private int wxShareType;
	/**
	 * 新浪分享类型 0:网页分享
	 */
	private int sinaShareType;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getThumpBitmap() {
		return thumpBitmap;
	}

	public void setThumpBitmap(Bitmap thumpBitmap) {
		this.thumpBitmap = thumpBitmap;
	}

	/**
	 * Defaults to 0 like any int field, which is the web page type in the field's note.
	 */
	public int getWxShareType() {
		return wxShareType;
	}

	/**
	 * Also 0 by default, the web page type.
	 */
	public int getSinaShareType() {
		return sinaShareType;
	}
}
