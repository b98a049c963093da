/*
 * Drives the OAuth flow against the host app. oauthCode launches the host's AgentActivity for a
 * result, and the reply comes back through the caller's onActivityResult. oauthToken and userInfo
 * each run one blocking HHDataManager call on a new thread. Each hands the raw string to the
 * listener inside a Bundle, tagged under "what" with a HandlerWhat value.
 */
package com.albetia.hxhk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.albetia.hxhk.constant.HHConstants;
import com.albetia.hxhk.data.HHDataManager;
import com.albetia.hxhk.model.SendOAuth;
import com.albetia.hxhk.openapi.HHApiEntity;
import com.albetia.hxhk.openapi.imp.HHRequestListener;
import com.albetia.hxhk.util.UrlEncoder;
import com.albetia.hxhk.util.Logger;

import java.util.HashMap;

/**
 * 授权流程
 */
public class OAuthTools {

	private static final String TAG = OAuthTools.class.getSimpleName();

	/**
	 * 授权码
	 * @param mContext
	 * @param param 授权所需要的参数
	 * @return boolean
	 */
	public static  boolean oauthCode(Context mContext, SendOAuth.OAuthCode param){
		boolean result = true;
		// A null context or null parameters returns false and launches nothing.
		if(mContext == null || param == null){
			result = false;
			return result;
		}
		Intent intent = new Intent();
		intent.setClassName(HHConstants.Build.HX_PACKAGE_NAME, "com.albetia.business.im.tools.common.AgentActivity");
		HashMap<String,String> map = new HashMap<>();
		map.put("client_id",param.cliendId);
		map.put("response_type",param.responseType);
		map.put("scope",param.scope);
		//进行URL编码
		map.put("redirect_uri", UrlEncoder.encode(param.redirectUri));
		map.put("state",param.state);
		map.put("nonce",param.nonce);
		map.put("platform",param.platform);
		intent.putExtra("param",map);
		// key_action 1 selects authorization in the host activity; PayTools sends 2 for payment.
		intent.putExtra("key_action",1);
		// A context that is not an Activity makes the cast throw, which is caught and returns
		// false. True only means the launch was requested, not that authorization succeeded.
		try{
			((Activity) mContext).startActivityForResult(intent, HHConstants.RequestCode.REQUEST_LOGIN);
		}catch (Exception e){
			result =false;
			Logger.error(TAG,"send fail,"+e.getMessage());
		}
		return  result;
	}


	/**
	 * 获取 Access Token
	 * @param token 请求参数
	 * @param listener 监听器
	 */
	public static void oauthToken(final SendOAuth.OAuthToken token,final HHApiEntity.TempRequestListener listener){
		// Null arguments return silently, so the listener is never called.
		if(token == null || listener == null){
			return;
		}
		// onComplete runs on this new thread, not on the caller's or the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HHDataManager.getAccessToken(token);
				Bundle bundle = new Bundle();
				bundle.putInt("what",HandlerWhat.ACCESS_TOKEN);
				bundle.putString("result",result);
				listener.onComplete(bundle);
			}
		}).start();
	}

	/**
	 * 用户基本信息接口（UnionID机制）
	 * @param hxq 华信圈
	 * @param access_token 获取到的Access Token
	 * @param listener 监听器
	 */
	public static void userInfo(final String hxq, final String access_token, final HHRequestListener listener){
		// An empty token or hxq, or a null listener, returns without any callback.
		if(TextUtils.isEmpty(access_token) || listener == null || TextUtils.isEmpty(hxq)){
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userInfo = HHDataManager.getUserInfo(access_token,hxq);
				Bundle bundle = new Bundle();
				bundle.putInt("what",HandlerWhat.USER_INFO);
				bundle.putString("result",userInfo);
				listener.onComplete(bundle);
			}
		}).start();
	}



	/**
	 * Values stored under the Bundle key "what", so one listener can tell which request produced
	 * the result.
	 */
	public interface HandlerWhat{
		//Access Token
		int ACCESS_TOKEN = 0;
		//用户信息
		int USER_INFO = 1;
	}

}
