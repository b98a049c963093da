/*
 * Callback contract for a third-party app exchange: onResq receives its responses, onReq its
 * requests.
 */
package com.albetia.hxhk.openapi.imp;

import com.albetia.hxhk.model.base.HHBaseReq;
import com.albetia.hxhk.model.base.HHBaseResq;

public interface HHAPIEventHandler {

	/**
	 * 接收第三发应用返回的数据
	 * @param baseResp
	 */
	void onResq(HHBaseResq baseResp);

	/**
	 * 接收第三方应用发来的数据
	 * @param baseResp
	 */
	void onReq(HHBaseReq baseResp);
}
