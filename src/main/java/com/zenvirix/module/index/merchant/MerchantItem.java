/*
 * Mutable holder for one merchant entry. MerchantListModel.parseLists fills one per JSON object in
 * each of its three lists. Every field is a string, including the goods count.
 */
package com.zenvirix.module.index.merchant;

import merry.koreashopbuyer.model.BaseModel;

public class MerchantItem extends BaseModel {
	private String merchantId;
	private String merchantName;
	private String merchantImg;
	private String huachat;
	/**
	 * Set from a JSON key separate from the one for huachat, so the two values can differ.
	 */
	private String maskHuachat;
	/**
	 * parseLists never calls setMerchantTag, so items built there keep this null.
	 */
	private String merchantTag;
	private String goodsNum;

	public String getMaskHuachat() {
		return maskHuachat;
	}

	public void setMaskHuachat(String maskHuachat) {
		this.maskHuachat = maskHuachat;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantImg() {
		return merchantImg;
	}

	public void setMerchantImg(String merchantImg) {
		this.merchantImg = merchantImg;
	}

	public String getHuachat() {
		return huachat;
	}

	public void setHuachat(String huachat) {
		this.huachat = huachat;
	}

	public String getMerchantTag() {
		return merchantTag;
	}

	public void setMerchantTag(String merchantTag) {
		this.merchantTag = merchantTag;
	}
}
