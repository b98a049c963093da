/*
 * Turns the host app's activity result into HHUIListener callbacks through a lazily created shared
 * instance. For action_login it checks the returned state against the state extra and extracts
 * code and hxq into a SendOAuth.RespCode. For action_pay it forwards the raw response. It returns
 * false when the listener or data is missing or a login reply is rejected, and true otherwise,
 * including after a cancel or a pay error.
 */
package com.albetia.hxhk.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.albetia.hxhk.model.SendOAuth;
import com.albetia.hxhk.model.UiError;
import com.albetia.hxhk.openapi.imp.HHUIListener;
import com.albetia.hxhk.util.Logger;

public class HHUIListenerManager {

	private static HHUIListenerManager mInstance = null;
	private static final String TAG = HHUIListenerManager.class.getSimpleName();

	public static HHUIListenerManager getInstance() {
		if(mInstance == null){
			mInstance = new HHUIListenerManager();
		}
		return mInstance;
	}

	/**
	 * @param requestCode 请求码
	 * @param resultCode 结果码
	 * @param data 返回intent
	 * @param listener 监听器
	 * @return boolean 是否出现异常
	 *         成功 ：true
	 *         失败   ：false
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data, HHUIListener listener){
		Logger.info(TAG,"onActivityResult");
		// Without a listener nothing can be reported, so it returns false.
		if(listener == null){
			Logger.info(TAG,"onActivityResult can't find the listener");
			return false;
		}
		if(resultCode == Activity.RESULT_OK && data == null){
			Logger.info(TAG,"onActivityResult intent data is null");
			return false;
		}
		// A null Intent returns false for any result code, without calling the listener.
		if(data == null){
			Logger.info(TAG,"onActivityResult intent data is null");
			return false;
		}
		String action = data.getStringExtra("key_action");
		Logger.info(TAG,"action=="+action);
		if("action_login".equals(action)){
			String result = data.getStringExtra("result");
			if("success".equals(result)){
				String response = data.getStringExtra("response");
				// An empty login response is reported as UiError -3.
				if(TextUtils.isEmpty(response)){
					listener.onError(new UiError(-3,null,null));
					return false;
				}else{
					// The state is everything after "&state=", so state must be the last
					// parameter; it must equal the state extra, or UiError -4 is reported.
					String state = response.substring(response.indexOf("&state=") + "&state=".length());
					if(!state.equals(data.getStringExtra("state"))){
						listener.onError(new UiError(-4,null,null));
						return false;
					}
					// For "cb?code=abc&scope=s&hxq=h1&state=xyz", code is "abc", hxq is "h1" and
					// state is "xyz"; hxq must come before &state or substring throws.
					String code = response.substring(response.indexOf("?code=") + "?code=".length(), response.indexOf("&scope"));
					String hxq = response.substring(response.indexOf("&hxq=") + "&hxq=".length(), response.indexOf("&state"));
					SendOAuth.RespCode respOAuth = new SendOAuth.RespCode();
					respOAuth.code = code;
					respOAuth.hxq = hxq;
					listener.onComplete(respOAuth);
				}
			}else{
				// Any login result other than success is treated as a cancellation.
				listener.onCancel();
			}
		}else if("action_pay".equals(action)){
			String result = data.getStringExtra("result");
			if("success".equals(result)){
				listener.onComplete(data.getStringExtra("response"));
			}else if("fail".equals(result)){
				// On pay failure the response text is reported as UiError(0, response, ""); any
				// other result is a cancellation.
				listener.onError(new UiError(0,data.getStringExtra("response"),""));
			}else{
				listener.onCancel();
			}
		}

		// Unrecognised actions also reach here and return true without any callback.
		return true;
	}


}
