/*
 * Singleton wrapper around the HX payment API: sendPayRsp hands pay info to the API only when the
 * HX app is installed and supports the API, and otherwise shows a dialog offering a browser
 * download page.
 */
package merry.koreashopbuyer.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hxhk.model.HHPayReq;
import com.albetia.hxhk.openapi.HHAPIFactory;
import com.albetia.hxhk.openapi.imp.HHAPI;

import merry.koreashopbuyer.R;

public class HHPayTools {
	
	private static HHPayTools tools;
	
	private static HHAPI api;
	
	private static HHPayReq req;
	
	private HHPayTools(){
		
	}
	
	/**
	 * api and req are created only on the first call, so the Context given then is the one the API
	 * keeps; later contexts only return the existing instance.
	 */
	public static HHPayTools getInstance(Context context){
		if(tools == null){
			tools = new HHPayTools();
			api = HHAPIFactory.createHHAPI(context, "YOUR_HX_APP_ID");
			req = new HHPayReq();
		}
		return tools;
	}

	public void sendPayRsp(final Context context, String payinfo){
		boolean isPaySupported = api.isHXAppSupportAPI();
		boolean isHappInstalled = api.isHXAppInstalled();
		// When the app is missing, the not-installed message replaces the not-supported one, even
		// if both checks failed.
		if(!isPaySupported || !isHappInstalled){
			String msg = context.getString(R.string.not_support_hx);
			if(!isHappInstalled){
				msg = context.getString(R.string.not_installed_hx);
			}
			DialogUtils.showNewOptionDialog(context, msg, new HHDialogListener() {
				
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://download.example/down/app.html"));
					// Without an activity able to open the link, a toast replaces the browser
					// launch so startActivity does not throw.
					if (SystemUtils.isIntentAvailable(context, intent)) {
						context.startActivity(intent);
					} else {
						MessageHelper.getInstance().showToast(context, R.string.no_useable_browse);
					}
				}
			}, new HHDialogListener() {
				
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			}, true);
		}else {
			// Runs only when the app is installed and the API is supported.
			api.sendPayReq(payinfo);
		}
	}
	
}
