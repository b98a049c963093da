/*
 * A plain mutable bean of eight string fields. Each field has two getter/setter pairs that read
 * and write the same storage, so a value stored through one pair is returned by the other.
 */
package com.zenvirix.module.index.merchant;

/**
 * One member of the customer service list, with no validation; each field stays null until its
 * setter is called. getValue1..getValue8 and setValue1..setValue8 are positional aliases of the
 * named accessors, in field order.
 */
public class IndexValueHolder{
	private String userId;
	private String huaChat;
	private String nickName;
	private String headImg;
	/**
	 * The work times and lastLoginTime are kept as raw strings, with no parsing or format check,
	 * so any ordering or comparison is the caller's job.
	 */
	private String workStartTime;
	private String workEndTime;
	private String lastLoginTime;
	/**
	 * isUse is a string rather than a boolean; whatever text the setter receives comes back
	 * unchanged.
	 */
	private String isUse;
	/**
	 * getValue1 and getUserId return the same field, so a later call to either setter overwrites
	 * what the other stored.
	 */
	public String getValue1() {
		return userId;
	}
	public void setValue1(String userId) {
		this.userId = userId;
	}
	public String getValue2() {
		return huaChat;
	}
	public void setValue2(String huaChat) {
		this.huaChat = huaChat;
	}
	public String getValue3() {
		return nickName;
	}
	public void setValue3(String nickName) {
		this.nickName = nickName;
	}
	public String getValue4() {
		return headImg;
	}
	public void setValue4(String headImg) {
		this.headImg = headImg;
	}
	public String getValue5() {
		return workStartTime;
	}
	public void setValue5(String workStartTime) {
		this.workStartTime = workStartTime;
	}
	public String getValue6() {
		return workEndTime;
	}
	public void setValue6(String workEndTime) {
		this.workEndTime = workEndTime;
	}
	public String getValue7() {
		return lastLoginTime;
	}
	public void setValue7(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	public String getValue8() {
		return isUse;
	}
	public void setValue8(String isUse) {
		this.isUse = isUse;
	}	
	/**
	 * The named accessors below share their fields with the positional ones above; changing one
	 * view changes the other.
	 */
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getHuaChat() {
		return huaChat;
	}
	public void setHuaChat(String huaChat) {
		this.huaChat = huaChat;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getWorkStartTime() {
		return workStartTime;
	}
	public void setWorkStartTime(String workStartTime) {
		this.workStartTime = workStartTime;
	}
	public String getWorkEndTime() {
		return workEndTime;
	}
	public void setWorkEndTime(String workEndTime) {
		this.workEndTime = workEndTime;
	}
	public String getLastLoginTime() {
		return lastLoginTime;
	}
	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
