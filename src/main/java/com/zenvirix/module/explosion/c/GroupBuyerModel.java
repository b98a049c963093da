/*
 * Represents one buyer in a group purchase. parseList, called on an instance built from the raw
 * reply, returns buyers with buy count, code, photo and real name. Each value passes through
 * DecodeUtils.decode and is set through the setters.
 */
package com.zenvirix.module.explosion.c;

import com.zenvirix.hhsoftlib.util.DecodeUtils;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupBuyerModel extends BaseModel {

	private String buyNum;
	private String huachatCode;
	private String userPhoto;
	private String realName;

	public GroupBuyerModel() {

	}

	public GroupBuyerModel(String result) {
		super(result);
	}

	public List<GroupBuyerModel> parseList() {

		// Stays null for any code other than 100 or 101, and the method returns it unchanged.
		List<GroupBuyerModel> list = null;
		if (100 == code) {
			try {
				list = new ArrayList<>();
				JSONArray array = new JSONArray(result);
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						GroupBuyerModel model = new GroupBuyerModel();
						JSONObject object = array.optJSONObject(i);
						model.setBuyNum(DecodeUtils.decode(object.optString("buy_num")));
						model.setHuachatCode(DecodeUtils.decode(object.optString("huachat_code")));
						model.setUserPhoto(DecodeUtils.decode(object.optString("user_photo")));
						model.setRealName(DecodeUtils.decode(object.optString("real_name")));
						list.add(model);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else if (101 == code) {
			// Code 101 returns an empty list, as GroupBuyGoods.parseList does.
			list = new ArrayList<>();
		}
		return list;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public String getHuachatCode() {
		return huachatCode;
	}

	public void setHuachatCode(String huachatCode) {
		this.huachatCode = huachatCode;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

}
