/*
 * Turns the inherited result string into three MerchantItem lists: popular, top and general. Build
 * the model with the JSON string, then call parseLists; until then every getter returns null. Each
 * call replaces all three lists with new ones. parseLists returns this so calls can be chained.
 */
package com.zenvirix.module.index.merchant;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantListModel extends BaseModel {
	private List<MerchantItem> popularList;
	private List<MerchantItem> topList;
	private List<MerchantItem> merchantList;

	public MerchantListModel() {
	}

	/**
	 * parseLists reads the inherited result field, not this argument directly.
	 */
	public MerchantListModel(String json) {
		super(json);
	}

	public MerchantListModel parseLists() {
		try {
			// If result is not valid JSON, this throws before any list is assigned. The catch only
			// prints it, so all three lists stay null, or keep what an earlier call left.
			JSONObject json = new JSONObject(result);

			popularList = new ArrayList<>();
			// optJSONArray returns null when the key is missing, in which case the list stays
			// empty.
			JSONArray popularArray = json.optJSONArray("popular_list");
			if (popularArray != null && popularArray.length() > 0) {
				for (int i = 0; i < popularArray.length(); i++) {
					// Each element must be a JSON object. For anything else this returns null, the
					// next line throws, and the catch stops parsing, leaving the lists after this
					// one unassigned.
					JSONObject object = popularArray.optJSONObject(i);
					MerchantItem item = new MerchantItem();
					// optString returns an empty string for a missing key, so decodeField never
					// gets null here.
					item.setMerchantId(decodeField(object.optString("ddm_merchant_id")));
					item.setMerchantName(decodeField(object.optString("ddm_merchant_name")));
					item.setMerchantImg(decodeField(object.optString("ddm_merchant_img")));
					item.setHuachat(decodeField(object.optString("huachat")));
					item.setGoodsNum(decodeField(object.optString("goods_num")));
					item.setMaskHuachat(decodeField(object.optString("mask_huachat")));
					popularList.add(item);
				}
			}

			// Reads the same six keys per element as the popular list.
			topList = new ArrayList<>();
			JSONArray topArray = json.optJSONArray("top_list");
			if (topArray != null && topArray.length() > 0) {
				for (int i = 0; i < topArray.length(); i++) {
					JSONObject object = topArray.optJSONObject(i);
					MerchantItem item = new MerchantItem();
					item.setMerchantId(decodeField(object.optString("ddm_merchant_id")));
					item.setMerchantName(decodeField(object.optString("ddm_merchant_name")));
					item.setMerchantImg(decodeField(object.optString("ddm_merchant_img")));
					item.setHuachat(decodeField(object.optString("huachat")));
					item.setGoodsNum(decodeField(object.optString("goods_num")));
					item.setMaskHuachat(decodeField(object.optString("mask_huachat")));
					topList.add(item);
				}
			}

			merchantList = new ArrayList<>();
			JSONArray merchantListArray = json.optJSONArray("merchant_list");
			if (merchantListArray != null && merchantListArray.length() > 0) {
				for (int i = 0; i < merchantListArray.length(); i++) {
					JSONObject object = merchantListArray.optJSONObject(i);
					MerchantItem item = new MerchantItem();
					item.setMerchantId(decodeField(object.optString("ddm_merchant_id")));
					item.setMerchantName(decodeField(object.optString("ddm_merchant_name")));
					item.setMerchantImg(decodeField(object.optString("ddm_merchant_img")));
					item.setHuachat(decodeField(object.optString("huachat")));
					item.setGoodsNum(decodeField(object.optString("goods_num")));
					item.setMaskHuachat(decodeField(object.optString("mask_huachat")));
					merchantList.add(item);
				}
			}

		} catch (Exception e) {
			// The exception is swallowed and this is still returned, so callers can only detect
			// failure through null lists.
			e.printStackTrace();
		}

		return this;
	}

	/**
	 * Null before parseLists assigns it. Empty when the key is absent or its array has no
	 * elements.
	 */
	public List<MerchantItem> getPopularList() {
		return popularList;
	}

	public List<MerchantItem> getTopList() {
		return topList;
	}

	public List<MerchantItem> getMerchantList() {
		return merchantList;
	}

}
