/*
 * Small static helpers for full-screen pages: copying text with a confirmation toast, hiding or
 * showing the soft keyboard, and sizing a spacer view to the status bar. Each one looks up its
 * system service and does nothing when that service is missing.
 */
package merry.koreashopbuyer.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ScreenUtils;

import merry.koreashopbuyer.R;

/**
 * Clipboard, soft keyboard and status bar helpers of the full-screen pages.
 */
public class ClipboardUtils {

	/**
	 * Copies text to the clipboard and tells the user.
	 */
	public static void copy(Context context, String text) {
		ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (manager != null) {
			// "text" is only the label of the clip; the copied value is text.
			manager.setPrimaryClip(ClipData.newPlainText("text", text));
			MessageHelper.getInstance().showToast(context, R.string.copy_success);
		}
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			// view only supplies the window token, so it must sit in the window whose keyboard is
			// to close.
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Gives the spacer view the height of the status bar, so a custom top bar sits below it.
	 */
	public static void setStatusBarHeight(Context context, TextView statusView) {
		ViewGroup.LayoutParams params = statusView.getLayoutParams();
		// A view that has no layout params yet is left unchanged, so call this once the view is
		// placed in its layout.
		if (params != null) {
			params.height = ScreenUtils.getStatusBarHeight(context);
			statusView.setLayoutParams(params);
		}
	}

	/**
	 * Only sizes the spacer; the overload that takes an EditText does something different.
	 */
	public static void initView(Context context, TextView statusView) {
		setStatusBarHeight(context, statusView);
	}

	/**
	 * Focuses the search field and opens the soft keyboard for it.
	 */
	public static void initView(Context context, EditText editText) {
		// Focus is taken first so that the keyboard opens for this field.
		editText.requestFocus();
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
