/*
 * Applies a ButtonDialog.Builder's settings to a newly inflated dialog and supplies the dialog
 * theme. Each optional part (icon, title, message, buttons) is shown and filled when its builder
 * value is non-null and hidden otherwise. Each view lookup is null-checked, so a layout without
 * one of these views is still handled. Visible buttons get their text, color, a ButtonType tag and
 * the dialog as click listener, which ButtonDialog.onClick relies on. Finally the method copies
 * the cancel flags and listeners onto the dialog and caps the window width.
 */
package com.zenvirix.hhsoftsdkkit.dialog;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;

public class DialogUtils {

    /**
     * Returns the base theme resource ID used for the dialog.
     *
     * @param builder The inner builder.
     *
     * @return the theme's id for this dialog
     */
    public static int getThemeResId(ButtonDialog.Builder builder) {
        // Returns the same base style for every builder; the argument does not change the result.
        return R.style.ZenviRix_Dialog_Base;
    }

    /**
     * Called from the ButtonDialog constructor after setContentView and before builder.context is
     * cleared, since it reads dimension resources through that context.
     */
    public static void bindViews(ButtonDialog dialog) {
        dialog.iconView = dialog.rootView.findViewById(R.id.zenvirix_iv_dialog_icon);

        dialog.iconView = (ImageView) dialog.rootView.findViewById(R.id.zenvirix_iv_dialog_icon);
        dialog.titleView = (TextView) dialog.rootView.findViewById(R.id.zenvirix_tv_dialog_title);
        dialog.messageView = (TextView) dialog.rootView.findViewById(R.id.zenvirix_tv_dialog_content);
        dialog.neutralButton = (TextView) dialog.rootView.findViewById(R.id.zenvirix_tv_dialog_action_neutral);
        dialog.negativeButton = (TextView) dialog.rootView.findViewById(R.id.zenvirix_tv_dialog_action_negative);
        dialog.positiveButton = (TextView) dialog.rootView.findViewById(R.id.zenvirix_tv_dialog_action_positive);

        ButtonDialog.Builder builder = dialog.builder;

        if (dialog.iconView != null) {
            if (builder.icon != null) {
                dialog.iconView.setVisibility(View.VISIBLE);
                dialog.iconView.setImageDrawable(builder.icon);
            } else {
                dialog.iconView.setVisibility(View.GONE);
            }
        }
        if (dialog.titleView != null) {
            if (builder.title != null) {
                dialog.titleView.setVisibility(View.VISIBLE);
                dialog.titleView.setText(builder.title);
            } else {
                dialog.titleView.setVisibility(View.GONE);
            }
        }
        if (dialog.messageView != null) {
            if (builder.message != null) {
                dialog.messageView.setVisibility(View.VISIBLE);
                dialog.messageView.setText(builder.message);
            } else {
                dialog.messageView.setVisibility(View.GONE);
            }
        }

        // Without text the neutral button becomes INVISIBLE rather than GONE, so it keeps its
        // layout space while the negative and positive buttons collapse.
        if (dialog.neutralButton != null) {
            if (builder.neutralText != null) {
                dialog.neutralButton.setVisibility(View.VISIBLE);
                dialog.neutralButton.setText(builder.neutralText);
                dialog.neutralButton.setTextColor(builder.neutralColor);
                // onClick casts this tag back to ButtonType to choose which listener to call.
                dialog.neutralButton.setTag(ButtonType.NEUTRAL);
                dialog.neutralButton.setOnClickListener(dialog);
            } else {
                dialog.neutralButton.setVisibility(View.INVISIBLE);
            }
        }
        if (dialog.negativeButton != null) {
            if (builder.negativeText != null) {
                dialog.negativeButton.setVisibility(View.VISIBLE);
                dialog.negativeButton.setText(builder.negativeText);
                dialog.negativeButton.setTextColor(builder.negativeColor);
                dialog.negativeButton.setTag(ButtonType.NEGATIVE);
                dialog.negativeButton.setOnClickListener(dialog);
            } else {
                dialog.negativeButton.setVisibility(View.GONE);
            }
        }
        if (dialog.positiveButton != null) {
            if (builder.positiveText != null) {
                dialog.positiveButton.setVisibility(View.VISIBLE);
                dialog.positiveButton.setText(builder.positiveText);
                dialog.positiveButton.setTextColor(builder.positiveColor);
                dialog.positiveButton.setTag(ButtonType.POSITIVE);
                dialog.positiveButton.setOnClickListener(dialog);
            } else {
                dialog.positiveButton.setVisibility(View.GONE);
            }
        }

        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        if (builder.dismissListener != null) {
            dialog.setOnDismissListener(builder.dismissListener);
        }
        if (builder.cancelListener != null) {
            dialog.setOnCancelListener(builder.cancelListener);
        }

        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int w = size.x, h = size.y;
        int verticalMargin = builder.context.getResources().getDimensionPixelSize(R.dimen.zenvirix_dialog_vertical_margin);
        int horizontalMargin = builder.context.getResources().getDimensionPixelSize(R.dimen.zenvirix_dialog_horizontal_margin);
        int maxWidth = builder.context.getResources().getDimensionPixelSize(R.dimen.zenvirix_dialog_max_width);
        // Starts from a copy of the window's current attributes, so only the width changes when
        // they are set back.
        WindowManager.LayoutParams attrs = new WindowManager.LayoutParams();
        // create a copy from the current LayoutParams
        attrs.copyFrom(dialog.getWindow().getAttributes());
        // Width is the smaller of the cap and the screen width minus both side margins. For
        // example, a 1080 px screen with 40 px margins and a 900 px cap gives min(900, 1000) =
        // 900, and a 720 px screen gives min(900, 640) = 640. The height is left as it was.
        attrs.width = Math.min(maxWidth, w - horizontalMargin * 2);
        dialog.getWindow().setAttributes(attrs);
    }


}
