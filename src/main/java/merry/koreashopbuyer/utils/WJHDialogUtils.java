/*
 * Builds and shows a hint dialog from the dilog_wjh_hint layout, sized to the screen width less
 * 30dp. It holds a title, a message, and either one confirm button or a cancel and confirm pair.
 * Clicks are passed to the caller's listeners together with the dialog. The dialog never dismisses
 * itself on a click, so closing it is left to those listeners.
 */
package merry.koreashopbuyer.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;

public class WJHDialogUtils {
    /**
     * 提示框
     *
     * @param context
     * @param hintTitle 标题
     * @param msg       提示信息
     * @param sureListener
     * @param cancelListener
     * @param showAll   是否显示取消按钮
     */
    public static void showHintDialog(final Context context, String hintTitle, String msg,int msgGravity, final OnOptionDialogClickListener sureListener, final OnOptionDialogClickListener cancelListener, boolean showAll) {
        final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
        View view = View.inflate(context, R.layout.dilog_wjh_hint, null);
        dialog.setContentView(view);
        // 改变dialog的大小
        WindowManager.LayoutParams attributes = dialog.getWindow()
                .getAttributes();
        // For example, a 1080px-wide screen at density 3 gives 1080 − 90 = 990px.
        attributes.width = ScreenUtils.getScreenWidth(context)
                - DensityUtils.dip2px(context, 30);
        dialog.getWindow().setAttributes(attributes);
        // The dialog is shown before its views are filled in; setText on the inflated views still
        // updates what is on screen.
        dialog.show();
        //标题
        TextView titleTextView = (TextView) view.findViewById(R.id.tv_dh_title);
        // 提示信息
        TextView msgTextView = (TextView) view.findViewById(R.id.tv_dh_msg);
        //取消、确定按钮布局
        LinearLayout allLayout = (LinearLayout) view.findViewById(R.id.ll_dh_all);
        //取消
        TextView allCancelTextView = (TextView) view.findViewById(R.id.tv_dh_all_cancel);
        //确定
        TextView allSurelTextView = (TextView) view.findViewById(R.id.tv_dh_all_sure);
        //单独确定
        TextView singleSureTextView = (TextView) view.findViewById(R.id.tv_dh_single_sure);
        // A null or empty title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(hintTitle)) {
            titleTextView.setText(hintTitle);
        }
        msgTextView.setText(msg);
        msgTextView.setGravity(msgGravity);
        // showAll picks the two-button row. Otherwise only the single confirm button is visible
        // and cancelListener is never used.
        if (showAll) {
            //是否显示确定、取消按钮
            singleSureTextView.setVisibility(View.GONE);
            allLayout.setVisibility(View.VISIBLE);
            allCancelTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A null listener gives the click no effect, and the dialog stays open.
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, allCancelTextView);
                    }
                }
            });
            allSurelTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (sureListener != null) {
                        sureListener.onClick(dialog, allSurelTextView);
                    }
                }
            });
        } else {
            singleSureTextView.setVisibility(View.VISIBLE);
            allLayout.setVisibility(View.GONE);
            singleSureTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (sureListener != null) {
                        sureListener.onClick(dialog, singleSureTextView);
                    }
                }
            });
        }
    }
}
