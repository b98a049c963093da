/*
 * Builds a modal dialog with an optional icon, title and message and up to three text buttons,
 * configured through the nested Builder. The Builder collects texts, colors, flags and listeners.
 * build() passes the Builder to the constructor, which inflates the shared layout and hands the
 * dialog to DialogUtils.bindViews to fill the views and size the window. Clicks reach onClick
 * through each button's ButtonType tag. onClick runs the matching button listener, may then close
 * the dialog, and then runs the general click listener. The builder's Context is only available
 * until the dialog has been constructed.
 */
package com.zenvirix.hhsoftsdkkit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.R;

public class ButtonDialog extends Dialog implements View.OnClickListener {

    /**
     * 弹出框的配置
     */
    protected final Builder builder;
    /**
     * 对应的contentview
     */
    protected View rootView;
    /**
     * 视图
     */
    protected TextView messageView;
    protected TextView positiveButton;
    protected TextView neutralButton;
    protected TextView negativeButton;
    protected TextView titleView;
    protected ImageView iconView;

    /**
     * Reached through Builder.build(), which passes itself in; the theme comes from
     * DialogUtils.getThemeResId.
     */
    protected ButtonDialog(Builder builder) {
        super(builder.context, DialogUtils.getThemeResId(builder));

        this.builder = builder;
        // Inflated without a parent, so the root's layout params are not applied here; the window
        // width is set afterwards in bindViews.
        this.rootView = LayoutInflater.from(builder.context).inflate(R.layout.hhsoft_dialog_view, null, false);

        setContentView(rootView);
        // Must run after setContentView, because it looks up views in rootView. It must also run
        // before builder.context is cleared, because it reads dimension resources through that
        // context to size the window.
        DialogUtils.bindViews(this);
        // 释放对Context的引用
        builder.context = null;
    }

    @Override
    public void onClick(View v) {
        // The tag is the ButtonType that bindViews sets on each visible button; only those buttons
        // get this dialog as their click listener.
        ButtonType type = (ButtonType) v.getTag();
        // The button's own listener runs first, then the dialog closes if dismissOnClick is set.
        // The general clickListener runs last for every type, so it sees a dialog that may already
        // be dismissed or cancelled.
        switch (type) {
            case NEUTRAL:
                if (builder.neutralListener != null) {
                    builder.neutralListener.onClick(this, type);
                }
                if (builder.dismissOnClick) {
                    dismiss();
                }
                break;
            case NEGATIVE:
                if (builder.negativeListener != null) {
                    builder.negativeListener.onClick(this, type);
                }
                if (builder.dismissOnClick) {
                    // Negative uses cancel() instead of dismiss(), so a cancel listener set on the
                    // dialog also fires; neutral and positive only dismiss.
                    cancel();
                }
                break;
            case POSITIVE:
                // Positive button
                if (builder.positiveListener != null) {
                    builder.positiveListener.onClick(this, type);
                }
                if (builder.dismissOnClick) {
                    dismiss();
                }
                break;
        }
        if (builder.clickListener != null) {
            builder.clickListener.onClick(this, type);
        }
    }

    /**
     * Setters chain by returning this. Texts, colors and the icon are copied into the views when
     * the dialog is built, while the listeners and dismissOnClick are read from this builder on
     * every click.
     */
    public static class Builder {

        protected CharSequence message;
        protected CharSequence positiveText;
        protected CharSequence neutralText;
        protected CharSequence negativeText;
        protected CharSequence title;
        protected Drawable icon;

        protected OnButtonClickListener clickListener;
        protected OnButtonClickListener positiveListener;
        protected OnButtonClickListener neutralListener;
        protected OnButtonClickListener negativeListener;

        /**
         * Title and message colors start at -1, while the three button colors are replaced from
         * resources in the constructor.
         */
        protected int titleColor = -1;
        protected int messageColor = -1;
        protected int neutralColor = -1;
        protected int negativeColor = -1;
        protected int positiveColor = -1;

        /**
         * When true, which is the default, any button click also closes the dialog after that
         * button's listener has run.
         */
        protected boolean dismissOnClick = true;

        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;

        /**
         * Set to null by the ButtonDialog constructor once the views are bound, so setters taking
         * resource ids need to be called before build().
         */
        protected Context context;

        protected DialogInterface.OnDismissListener dismissListener;
        protected DialogInterface.OnCancelListener cancelListener;

        /**
         * Button colors are read from the library's default color resources, so the context must
         * be non-null here.
         */
        public Builder(Context context) {
            this.context = context;
            this.neutralColor = ContextCompat.getColor(context, R.color.defaultDialogActionTextColorNeutral);
            this.negativeColor = ContextCompat.getColor(context, R.color.defaultDialogActionTextColorNegative);
            this.positiveColor = ContextCompat.getColor(context, R.color.defaultDialogActionTextColorPositive);
        }

        public ButtonDialog build() {
            return new ButtonDialog(this);
        }

        /**
         * Builds a new dialog on each call, shows it at once and returns it to the caller.
         */
        public ButtonDialog show() {
            ButtonDialog dialog = this.build();
            dialog.show();
            return dialog;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /**
         * 点击事件监听
         */
        public Builder setOnClickListener(OnButtonClickListener listener) {
            // This listener runs after the per-button listener, and after any dismiss or cancel,
            // for every button type.
            this.clickListener = listener;
            return this;
        }

        public Builder setNegativeText(int negativeTextRes) {
            // Resolves the text through the builder's context, which is null once build() has run.
            return setNegativeText(context.getText(negativeTextRes));
        }

        public Builder setPositiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveText(int positiveTextRes) {
            return setPositiveText(context.getText(positiveTextRes));
        }

        /**
         * 设置消极按钮的颜色
         */
        public Builder setNegativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        /**
         * 设置积极按钮的颜色
         */
        public Builder setPositiveColor(int color) {
            this.positiveColor = color;
            return this;
        }
    }

    /**
     * Receives the dialog and the pressed button. The same interface serves both the general
     * listener and the per-button listeners.
     */
    public interface OnButtonClickListener {
        /**
         * 弹出框的点击事件回掉
         */
        void onClick(ButtonDialog dialog, ButtonType buttonType);
    }
}
