/*
 * Every showOptionDialog variant, and through them the account-state dialogs, ends in
 * createDialog. createDialog inflates the layout, sets the window width, fills the texts and
 * forwards button clicks to the listeners. The variants only choose the hint, the sure-button
 * text, whether the cancel button shows and whether back or outside taps may close the dialog. The
 * showConfirmDialog that takes an OnButtonClickListener is the one exception; it uses the sdk
 * kit's ButtonDialog instead. The many account-state names all show the same single-button
 * message.
 */
package merry.koreashopbuyer.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.zenvirix.hhsoftsdkkit.dialog.ButtonDialog;
import com.zenvirix.hhsoftsdkkit.dialog.ButtonDialog.OnButtonClickListener;

import merry.koreashopbuyer.R;

/**
 * Message dialogs of the app, built from layout dialog_capture_tip: a message with a sure and a
 * cancel button. The listeners get the dialog and must dismiss it themselves. The
 * account-state dialogs tell a user whose stored id is "-1" (account not usable) why the action
 * was refused.
 */
public class DialogUtils {

	/**
	 * Message dialog. When showAll is false only the sure button is shown.
	 */
	public static void showOptionDialog(Context context, String msg, HHDialogListener sureListener,
			HHDialogListener cancelListener, boolean showAll) {
		// With no hint and no sure text, the hint line is hidden and the sure button keeps the
		// text from its layout.
		createDialog(context, msg, null, null, sureListener, cancelListener, showAll).show();
	}

	/**
	 * Same, with the text of the sure button.
	 */
	public static void showOptionDialog(Context context, String msg, HHDialogListener sureListener,
			HHDialogListener cancelListener, boolean showAll, String sureText) {
		createDialog(context, msg, null, sureText, sureListener, cancelListener, showAll).show();
	}

	/**
	 * Same, with a hint line over the message and the text of the sure button. The dialog can
	 * only be closed with its buttons.
	 */
	public static void showOptionDialog(Context context, String msg, String hint, String sureText,
			HHDialogListener sureListener, HHDialogListener cancelListener, boolean showAll) {
		Dialog dialog = createDialog(context, msg, hint, sureText, sureListener, cancelListener, showAll);
		// Since back presses and outside taps are ignored, a listener has to call dismiss. Every
		// button that is shown therefore needs a listener, or the dialog can't be closed.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Another name for the five-argument showOptionDialog.
	 */
	public static void showDialog(Context context, String msg, HHDialogListener sureListener,
			HHDialogListener cancelListener, boolean showAll) {
		showOptionDialog(context, msg, sureListener, cancelListener, showAll);
	}

	/**
	 * Another name for the five-argument showOptionDialog; unlike the three-argument overload, it
	 * uses the app's own layout.
	 */
	public static void showConfirmDialog(Context context, String msg, HHDialogListener sureListener,
			HHDialogListener cancelListener, boolean showAll) {
		showOptionDialog(context, msg, sureListener, cancelListener, showAll);
	}

	/**
	 * Sure/cancel dialog of the sdk kit; the listener gets the dialog and the button pressed, and
	 * the dialog closes itself.
	 */
	public static void showConfirmDialog(Context context, String msg, OnButtonClickListener listener) {
		new ButtonDialog.Builder(context)
				.setMessage(msg)
				.setPositiveText(R.string.sure)
				.setNegativeText(R.string.cancel)
				.setOnClickListener(listener)
				.show();
	}

	/**
	 * Shown when the stored user id is "-1": the account can't be used, so the action is refused.
	 */
	public static void showAccountStateDialog(Context context) {
		// Only a sure listener is given. The cancel listener is null, which leaves no dead button
		// because showAll false hides the cancel button.
		showOptionDialog(context, context.getString(R.string.account_state_abnormal), new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, null, false);
	}

	/**
	 * This method and the other account-state names below all show the same dialog as
	 * showAccountStateDialog.
	 */
	public static void showBlockedDialog(Context context) {
		showAccountStateDialog(context);
	}

	public static void showLoginDialog(Context context) {
		showAccountStateDialog(context);
	}

	public static void showLoginPrompt(Context context) {
		showAccountStateDialog(context);
	}

	public static void showNoticeDialog(Context context) {
		showAccountStateDialog(context);
	}

	public static void showInvalidUserDialog(Context context) {
		showAccountStateDialog(context);
	}

	public static void showRealNameDialog(Context context) {
		showAccountStateDialog(context);
	}

	public static void showMemberTipDialog(Context context) {
		showAccountStateDialog(context);
	}

	public static void showAccountHintDialog(Context context) {
		showAccountStateDialog(context);
	}

	public static void showPaymentDialog(Context context) {
		showAccountStateDialog(context);
	}

	/**
	 * Returns the dialog without showing it, so a caller can change it first (the hint variant
	 * sets it non-cancelable) and then call show.
	 */
	private static Dialog createDialog(Context context, String msg, String hint, String sureText,
			final HHDialogListener sureListener, final HHDialogListener cancelListener, boolean showAll) {
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		TextView messageView = ViewFinder.findView(view, R.id.tv_dialog_msg);
		TextView hintView = ViewFinder.findView(view, R.id.tv_hint);
		final TextView cancelView = ViewFinder.findView(view, R.id.tv_dialog_cancel);
		final TextView sureView = ViewFinder.findView(view, R.id.tv_dialog_sure);
		View lineView = ViewFinder.findView(view, R.id.view);
		dialog.setContentView(view);

		// The dialog is as wide as the screen minus 30dp.
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// For example, on a 1080-pixel-wide screen where 30dp is 90 pixels, the dialog is 990
		// pixels wide.
		layoutParams.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(layoutParams);

		messageView.setText(msg);
		// Only a null hint hides the hint line; any other value keeps it visible and shows that
		// value.
		if (hint == null) {
			hintView.setVisibility(View.GONE);
		} else {
			hintView.setText(hint);
		}
		// A null sureText keeps the sure-button text from the layout.
		if (sureText != null) {
			sureView.setText(sureText);
		}
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener the button does nothing and the dialog stays open, since
				// closing is left to the listener.
				if (cancelListener != null) {
					cancelListener.onClick(dialog, cancelView);
				}
			}
		});
		sureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sureListener != null) {
					sureListener.onClick(dialog, sureView);
				}
			}
		});
		// The divider line is hidden together with the cancel button, so the sure button stands
		// alone.
		if (!showAll) {
			lineView.setVisibility(View.GONE);
			cancelView.setVisibility(View.GONE);
		}
		return dialog;
	}
}
