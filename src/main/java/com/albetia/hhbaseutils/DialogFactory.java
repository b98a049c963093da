/*
 * Builds a simple confirm dialog in code, with no layout resource. DialogBuilder collects settings
 * through chained setters. build() assembles a white vertical LinearLayout holding an optional
 * title, the message, a 1px divider and a row of cancel and confirm buttons, then wires the clicks
 * and sizes the window. Colours and texts are fixed when build() runs, while the click handlers
 * read the listener fields only when a button is pressed.
 */
package com.albetia.hhbaseutils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.imp.HHDialogListener;

/**
 * 创建对话框
 */
public class DialogFactory {

    /**
     * 提示对话框：标题、内容、取消和确定两个按钮
     */
    public static class DialogBuilder {
        private Context context;
        private String title;
        private String message;
        //颜色资源ID，0表示使用默认颜色
        private int titleColor;
        private int confirmTextColor;
        private int cancelTextColor;
        //确定按钮的文字，为空时使用默认文字
        private String confirmText;
        //是否显示取消按钮
        private boolean showCancel = true;
        /**
         * A set listener replaces the default dismissal, so it receives the dialog and must
         * dismiss it itself if it should close.
         */
        private HHDialogListener confirmListener;
        private HHDialogListener cancelListener;
        /**
         * Passed to Dialog.setCancelable, which controls whether the back key closes the dialog.
         */
        private boolean cancelable = true;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * build() looks this value up as a colour resource with ContextCompat.getColor, so it must
         * be an R.color ID, not a raw ARGB value.
         */
        public DialogBuilder setTitleColor(int colorRes) {
            this.titleColor = colorRes;
            return this;
        }

        public DialogBuilder setConfirmTextColor(int colorRes) {
            this.confirmTextColor = colorRes;
            return this;
        }

        public DialogBuilder setCancelTextColor(int colorRes) {
            this.cancelTextColor = colorRes;
            return this;
        }

        public DialogBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public DialogBuilder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public DialogBuilder setConfirmListener(HHDialogListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public DialogBuilder setCancelListener(HHDialogListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 创建对话框，按钮没有设置监听时点击只关闭对话框
         */
        public Dialog build() {
            // Declared final so the anonymous click listeners below can capture it.
            final Dialog dialog = new Dialog(context);
            // Must run before setContentView, because window features cannot be requested after
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // One padding value drives all spacing: at density 2 it is 30px, and the buttons get
            // 30*2/3 = 20px top and bottom.
            int padding = DensityUtils.dip2px(context, 15);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            // With no title, the message becomes the top view.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(padding, padding, padding, 0);
                if (titleColor != 0) {
                    titleView.setTextColor(ContextCompat.getColor(context, titleColor));
                }
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                root.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
            }
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(padding, padding, padding, padding);
            root.addView(messageView, new LinearLayout.LayoutParams(-1, -2));

            View line = new View(context);
            line.setBackgroundColor(Color.LTGRAY);
            // The divider is 1 pixel whatever the density.
            root.addView(line, new LinearLayout.LayoutParams(-1, 1));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The default labels come from the platform's localized cancel and OK strings.
            TextView cancelView = createButton(android.R.string.cancel, padding);
            TextView confirmView = createButton(android.R.string.ok, padding);
            if (confirmTextColor != 0) {
                confirmView.setTextColor(ContextCompat.getColor(context, confirmTextColor));
            }
            if (cancelTextColor != 0) {
                cancelView.setTextColor(ContextCompat.getColor(context, cancelTextColor));
            }
            if (!TextUtils.isEmpty(confirmText)) {
                confirmView.setText(confirmText);
            }
            // Zero width with weight 1 splits the row equally between the two buttons.
            buttons.addView(cancelView, new LinearLayout.LayoutParams(0, -2, 1));
            View buttonLine = new View(context);
            buttonLine.setBackgroundColor(Color.LTGRAY);
            buttons.addView(buttonLine, new LinearLayout.LayoutParams(1, -1));
            buttons.addView(confirmView, new LinearLayout.LayoutParams(0, -2, 1));
            // GONE, unlike INVISIBLE, frees the space, so the confirm button, now the only
            // weighted child, spans the whole row.
            if (!showCancel) {
                cancelView.setVisibility(View.GONE);
                buttonLine.setVisibility(View.GONE);
            }
            root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));

            // These listeners read cancelListener and confirmListener from the builder at click
            // time, so changing the builder after build() also changes the behaviour of a dialog
            // already built.
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, v);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onClick(dialog, v);
                    } else {
                        dialog.dismiss();
                    }
                }
            });

            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets only the white root show, without the
                // platform's default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The width is multiplied before dividing, in integers: a 1080px screen gives
                // 1080*4/5 = 864px.
                window.setLayout(ScreenUtils.getScreenWidth(context) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        /**
         * Text comes from a string resource and only vertical padding is set; the weighted layout
         * params decide the width.
         */
        private TextView createButton(int textRes, int padding) {
            TextView button = new TextView(context);
            button.setText(textRes);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, padding * 2 / 3, 0, padding * 2 / 3);
            return button;
        }
    }
}
