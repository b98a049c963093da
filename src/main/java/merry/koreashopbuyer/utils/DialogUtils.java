/*
 * Confirm/cancel dialogs. The showOptionDialog overloads each inflate the same tip layout, size
 * the window to the screen width minus 30 dp, wire both buttons to the optional listeners, and can
 * hide the cancel button with its divider. They differ in the text and styling applied: a plain
 * message, hint and confirm-label text with cancelling blocked, or large message text with custom
 * button colours and labels. showNewOptionDialog instead delegates to the library's DialogFactory
 * builder.
 */
package merry.koreashopbuyer.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.DialogFactory;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.imp.HHDialogListener;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;

/**
 * Helpers that build option dialogs from layout dialog_capture_tip or the DialogFactory builder.
 * The listeners receive the dialog and must dismiss it themselves.
 */
public class DialogUtils {
	
	
	/**
	 * The dialog stays cancelable, so the back key can close it without either listener running.
	 */
	public static void showOptionDialog(Context context, String msg, final OnOptionDialogClickListener sureListener,
			final OnOptionDialogClickListener cancelListener, boolean showAll) {
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		
		TextView tv_message = (TextView) ViewFinder.findView(view, R.id.tv_dialog_msg);
		
		final TextView tv_cancel = (TextView) ViewFinder.findView(view, R.id.tv_dialog_cancel);
		final TextView tv_sure = (TextView) ViewFinder.findView(view, R.id.tv_dialog_sure);
		
		dialog.setContentView(view);

		// The width is set after setContentView; if 30 dp converts to 90 px on a 1080 px screen,
		// the dialog is 990 px wide.
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(layoutParams);

		tv_message.setText(msg);
		// A null listener makes its button inert, so the dialog stays open after the click.
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(dialog, tv_cancel);
				}
			}
		});

		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sureListener != null) {
					sureListener.onClick(dialog, tv_sure);
				}
			}
		});

		View view_line = ViewFinder.findView(view, R.id.view);
		// With showAll false only the confirm button remains, because cancel and the divider view
		// are both removed from the layout.
		if (!showAll) {
			view_line.setVisibility(View.GONE);
			tv_cancel.setVisibility(View.GONE);
		}
		dialog.show();
	}
	
	/**
	 * The hint goes into tv_hint and hint_sure replaces the confirm label; the cancel label keeps
	 * its layout text.
	 */
	public static void showOptionDialog(Context context, String msg,String hint,String hint_sure, final OnOptionDialogClickListener sureListener,
			final OnOptionDialogClickListener cancelListener, boolean showAll) {
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		
		TextView tv_message = (TextView) ViewFinder.findView(view, R.id.tv_dialog_msg);
		TextView tv_hint = (TextView) ViewFinder.findView(view, R.id.tv_hint);
		final TextView tv_cancel = (TextView) ViewFinder.findView(view, R.id.tv_dialog_cancel);
		final TextView tv_sure = (TextView) ViewFinder.findView(view, R.id.tv_dialog_sure);
		
		dialog.setContentView(view);
		
		// The back key cannot close this dialog, so a listener has to dismiss it.
		dialog.setCancelable(false);

		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(layoutParams);

		tv_message.setText(msg);
		
		tv_hint.setText(hint);
		tv_sure.setText(hint_sure);
		
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(dialog, tv_cancel);
				}
			}
		});

		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sureListener != null) {
					sureListener.onClick(dialog, tv_sure);
				}
			}
		});

		View view_line = ViewFinder.findView(view, R.id.view);
		if (!showAll) {
			view_line.setVisibility(View.GONE);
			tv_cancel.setVisibility(View.GONE);
		}
		dialog.show();
	}
	
	
	/**
	 * left styles and labels the sure button and right the cancel button; both are colour resource
	 * ids passed to getColor, not colour values.
	 */
	public static void showOptionDialog(Context context, String msg, final OnOptionDialogClickListener sureListener,
			final OnOptionDialogClickListener cancelListener, boolean showAll,boolean isHint,String left_msg,
			String right_msg,int left,int right) {
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		
		TextView tv_message = (TextView) ViewFinder.findView(view, R.id.tv_dialog_msg);
		
		final TextView tv_cancel = (TextView) ViewFinder.findView(view, R.id.tv_dialog_cancel);
		final TextView tv_sure = (TextView) ViewFinder.findView(view, R.id.tv_dialog_sure);
		TextView tv_hint = (TextView) ViewFinder.findView(view, R.id.tv_hint);
		dialog.setContentView(view);
		// isHint false hides the hint row; when shown, it keeps the layout's own text because none
		// is set here.
		if (!isHint) {
			tv_hint.setVisibility(View.GONE);
		}
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(layoutParams);

		tv_message.setText(msg);
		
		// The single-argument setTextSize uses sp, so the message renders at 25 sp.
		tv_message.setTextSize(25);
		
		int padding = DensityUtils.dip2px(context, 20);
		// 20 dp padding on the top and sides, with half of that, 10 dp, on the bottom.
		tv_message.setPadding(padding, padding, padding, padding/2);
		
		tv_sure.setTextColor(context.getResources().getColor(left));
		tv_sure.setText(left_msg);
		tv_cancel.setTextColor(context.getResources().getColor(right));
		tv_cancel.setText(right_msg);
		
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(dialog, tv_cancel);
				}
			}
		});

		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sureListener != null) {
					sureListener.onClick(dialog, tv_sure);
				}
			}
		});

		View view_line = ViewFinder.findView(view, R.id.view);
		if (!showAll) {
			view_line.setVisibility(View.GONE);
			tv_cancel.setVisibility(View.GONE);
		}
		dialog.show();
	}
	
	@SuppressLint("ResourceAsColor")
	public static void showNewOptionDialog(Context context, String msg, final HHDialogListener sureListener,
			final HHDialogListener cancelListener, boolean showAll){
		// Passing an empty right text keeps the builder's default confirm label.
		showNewOptionDialog(context,msg,sureListener,cancelListener,showAll,"");
	}
	
	@SuppressLint("ResourceAsColor")
	public static void showNewOptionDialog(Context context, String msg, final HHDialogListener sureListener,
			final HHDialogListener cancelListener, boolean showAll,String rightText) {
		DialogFactory.DialogBuilder builder = new DialogFactory.DialogBuilder(context);
		builder.setMessage(msg);
		// Both buttons take the app's main base colour, passed as a resource id.
		builder.setCancelTextColor(R.color.main_base_color);
		builder.setConfirmTextColor(R.color.main_base_color);
		builder.setConfirmListener(sureListener);
		builder.setCancelListener(cancelListener);
		builder.setShowCancel(showAll);
		// A null or empty rightText leaves the default confirm label unchanged.
		if(!TextUtils.isEmpty(rightText)){
			builder.setConfirmText(rightText);
		}
		builder.build().show();
	}

	
}
