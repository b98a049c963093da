/*
 * Single-callback listener for background results, such as the Bundles that OAuthTools.userInfo
 * delivers.
 */
package com.albetia.hxhk.openapi.imp;

public interface HHRequestListener {

	void onComplete(Object response);
}
