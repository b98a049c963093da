/*
 * Shows toasts and a loading dialog through one shared instance. The toast is built once on the
 * application context and then reused, so rapid calls change the text of the same toast. The
 * dialog is rebuilt whenever the caller's context is not the stored one, and dismissDialog hides
 * whichever dialog is current. The int overloads resolve a string resource and then delegate to
 * the String versions.
 */
package com.albetia.hhbaseutils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class MessageHelper {
	private static MessageHelper instance;
	private Toast toast;
	private TextView toastText;
	private Dialog dialog;
	private TextView dialogText;

	private MessageHelper() {

	}

	public static MessageHelper getInstance() {
		synchronized (MessageHelper.class) {
			if (instance == null) {
				instance = new MessageHelper();
			}
			return instance;
		}
	}

	/**
	 * 实际显示Toast的方法
	 *
	 * @param context
	 * @param content
	 */
	public void showToast(Context context, String content) {
		// Null or empty text returns before any toast is built or shown.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		if (toast == null) {
			// The application context is used so the cached toast does not keep an activity alive.
			Context appContext = context.getApplicationContext();
			toast = new Toast(appContext);
			View view = View.inflate(appContext, R.layout.hh_toast_albetia_custom, null);
			toastText = (TextView) ViewFinder.findView(view, R.id.hh_tv_toast_content);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
		}
		toastText.setText(content);
		toast.show();
	}

	/**
	 * 显示Toast的方法
	 */
	public void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	/**
	 * 显示加载Dialog
	 */
	public void showDialog(Context context, String content, boolean cancelabel) {
		// Any visible dialog is dismissed first, whether it is reused or replaced below.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// A new dialog and content view are built when none exists or when the stored dialog's
		// context is not the same object as the one passed in.
		if (dialog == null || dialog.getContext() != context) {
			dialog = new Dialog(context, R.style.hh_dialog_style);
			View view = View.inflate(context, R.layout.hh_dialog_albetia_custom, null);
			dialogText = (TextView) ViewFinder.findView(view, R.id.hh_tv_dialog_content);
			dialog.setContentView(view);
		}
		dialogText.setText(content);
		dialog.show();
		// The shorter overloads pass true, so their dialogs close on an outside touch.
		dialog.setCanceledOnTouchOutside(cancelabel);
	}

	public void showDialog(Context context, int resId, boolean cancelabel) {
		showDialog(context, context.getString(resId), cancelabel);
	}

	public void showDialog(Context context, int resId) {
		showDialog(context, context.getString(resId), true);
	}

	public void showDialog(Context context, String content) {
		showDialog(context, content, true);
	}

	public void dismissDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

}
