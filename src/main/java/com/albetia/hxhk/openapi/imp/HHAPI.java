package com.albetia.hxhk.openapi.imp;

import android.content.Intent;

import com.albetia.hxhk.model.SendOAuth;

/**
 * 华信开放接口（授权、用户信息、支付）
 * @see com.albetia.hxhk.openapi.HHAPIFactory#createHHAPI
 */
public interface HHAPI {

	/**
	 * 华信客户端是否已安装
	 */
	boolean isHXAppInstalled();

	/**
	 * 华信客户端版本是否支持开放接口
	 */
	boolean isHXAppSupportAPI();

	/**
	 * 华信客户端的版本号，未安装时为0
	 */
	int getHXAppSupportAPI();

	/**
	 * 打开华信授权页面，请求授权码
	 */
	boolean sendOAuthCode(SendOAuth.OAuthCode oauthCode);

	/**
	 * 处理授权页面 onActivityResult 返回的结果
	 */
	boolean onActivityResultData(int requestCode, int resultCode, Intent data, HHUIListener uiListener);

	/**
	 * 用授权码换取令牌
	 */
	void getOAuthToken(SendOAuth.OAuthToken oauthToken, HHUIListener uiListener);

	/**
	 * 用华信号和令牌获取用户信息
	 */
	void userInfo(String hxq, String accessToken, HHUIListener uiListener);

	/**
	 * 处理华信客户端返回的 Intent
	 */
	boolean handleIntent(Intent intent, HHAPIEventHandler handler);

	/**
	 * 请求支付
	 */
	boolean sendPayReq(String info);
}
