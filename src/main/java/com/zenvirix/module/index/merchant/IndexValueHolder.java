package com.zenvirix.module.index.merchant;

/**
 * Holds eight plain string slots with no validation; each field stays null until its setter is
 * called. The named accessors below give the slots the meaning the customer service list uses.
 */
public class IndexValueHolder{
	private String value1;
	private String value2;
	private String value3;
	private String value4;
	private String value5;
	private String value6;
	private String value7;
	private String value8;
	public String getValue1() {
		return value1;
	}
	public void setValue1(String value1) {
		this.value1 = value1;
	}
	public String getValue2() {
		return value2;
	}
	public void setValue2(String value2) {
		this.value2 = value2;
	}
	public String getValue3() {
		return value3;
	}
	public void setValue3(String value3) {
		this.value3 = value3;
	}
	public String getValue4() {
		return value4;
	}
	public void setValue4(String value4) {
		this.value4 = value4;
	}
	public String getValue5() {
		return value5;
	}
	public void setValue5(String value5) {
		this.value5 = value5;
	}
	public String getValue6() {
		return value6;
	}
	public void setValue6(String value6) {
		this.value6 = value6;
	}
	public String getValue7() {
		return value7;
	}
	public void setValue7(String value7) {
		this.value7 = value7;
	}
	public String getValue8() {
		return value8;
	}
	public void setValue8(String value8) {
		this.value8 = value8;
	}	
	public String getUserId() {
		return value1;
	}
	public void setUserId(String userId) {
		this.value1 = userId;
	}
	public String getHuaChat() {
		return value2;
	}
	public void setHuaChat(String huaChat) {
		this.value2 = huaChat;
	}
	public String getNickName() {
		return value3;
	}
	public void setNickName(String nickName) {
		this.value3 = nickName;
	}
	public String getHeadImg() {
		return value4;
	}
	public void setHeadImg(String headImg) {
		this.value4 = headImg;
	}
	public String getWorkStartTime() {
		return value5;
	}
	public void setWorkStartTime(String workStartTime) {
		this.value5 = workStartTime;
	}
	public String getWorkEndTime() {
		return value6;
	}
	public void setWorkEndTime(String workEndTime) {
		this.value6 = workEndTime;
	}
	public String getLastLoginTime() {
		return value7;
	}
	public void setLastLoginTime(String lastLoginTime) {
		this.value7 = lastLoginTime;
	}
	public String getIsUse() {
		return value8;
	}
	public void setIsUse(String isUse) {
		this.value8 = isUse;
	}
}
