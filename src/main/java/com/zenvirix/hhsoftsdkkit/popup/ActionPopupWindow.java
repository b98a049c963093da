/*
 * Builds a full-screen popup whose dim root view stacks a grey list at the bottom. The list holds
 * one 50dp white row per action, and the rows after the first sit 0.5dp lower so the grey shows
 * through as a divider. The cancel row comes last, 6dp lower. The constructor only builds and
 * configures the window, so the caller still has to show it.
 */
package com.zenvirix.hhsoftsdkkit.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 底部弹出的操作列表：每项一行，最下面是取消。点击一项时关闭弹窗并回调这一项的位置。
 * 弹窗铺满屏幕，点击列表外的半透明区域关闭。
 */
public class ActionPopupWindow extends PopupWindow {

    /**
     * 点击了第position项
     */
    public interface OnActionClickListener {
        void onActionClick(int position);
    }

    /**
     * actions may be null, which leaves only the cancel row. listener may be null, in which case a
     * row click only dismisses the popup.
     */
    public ActionPopupWindow(Context context, List<String> actions, final OnActionClickListener listener) {
        super(context);
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity, together with the MATCH_PARENT popup height set below, pins the list to
        // the screen bottom and leaves everything above it as tappable dim area.
        rootView.setGravity(Gravity.BOTTOM);
        rootView.setBackgroundColor(Color.parseColor("#66000000"));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
        //拦截点击，列表的空白处不关闭弹窗
        listLayout.setClickable(true);
        // dp2px rounds, so 0.5dp becomes 1 px at density 1.0 and 2.0; below about 1.0 it becomes 0
        // and the divider disappears.
        int lineHeight = dp2px(context, 0.5f);
        if (actions != null) {
            for (int i = 0; i < actions.size(); i++) {
                // Each handler keeps its own copy of the index, because the anonymous class cannot
                // capture the changing loop variable.
                final int position = i;
                TextView itemView = createItem(context, actions.get(i));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed before the listener is called, so the listener
                        // runs with the popup already closed.
                        dismiss();
                        if (listener != null) {
                            listener.onActionClick(position);
                        }
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        dp2px(context, 50));
                if (i > 0) {
                    params.topMargin = lineHeight;
                }
                listLayout.addView(itemView, params);
            }
        }
        // Uses the platform's own localized cancel string, so no app resource is needed for this
        // label.
        TextView cancelView = createItem(context, context.getString(android.R.string.cancel));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(context, 50));
        cancelParams.topMargin = dp2px(context, 6);
        listLayout.addView(cancelView, cancelParams);
        rootView.addView(listLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take the back key. The transparent background drawable leaves
        // the root view's own dim colour as the only visible backdrop.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView createItem(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(text);
        return textView;
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 50dp at density 2.75 is 137.5, which
     * gives 138 px.
     */
    private static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
