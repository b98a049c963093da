/*
 * Builds and shows a hint dialog with a message, an optional title, and either a cancel/confirm
 * pair or a single confirm button. Each click is forwarded to an optional listener along with the
 * dialog and the clicked view. Clicks never close the dialog here, so a listener that wants it
 * gone must dismiss the dialog it receives. The dialog is sized to the screen width minus 30dp
 * before it is shown.
 */
package merry.koreashopbuyer.util;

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

public class HintDialog {

    public static void showOptionDialog(Context mContext, String title, String meg,int mGravity,
                                        final OnOptionDialogClickListener sureListener, final OnOptionDialogClickListener cancelListener, boolean isTwoButton) {
        final Dialog dialog = new Dialog(mContext, R.style.albetia_dialog);
        View contentView = View.inflate(mContext, R.layout.dilog_wjh_hint, null);
        dialog.setContentView(contentView);
        // 对话框宽度为屏幕宽度减去30dp
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Example: a 1080px-wide screen at density 3.0 gives 1080 - 90 = 990px.
        params.width = ScreenUtils.getScreenWidth(mContext)
                - DensityUtils.dip2px(mContext, 30.0F);
        dialog.getWindow().setAttributes(params);
        dialog.show();

        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_dh_title);
        TextView tv_meg = (TextView) contentView.findViewById(R.id.tv_dh_msg);
        LinearLayout ll_all = (LinearLayout) contentView.findViewById(R.id.ll_dh_all);
        final TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_dh_all_cancel);
        final TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_dh_all_sure);
        final TextView tv_single_sure = (TextView) contentView.findViewById(R.id.tv_dh_single_sure);


        // A null or empty title leaves whatever title text the layout already holds.
        if (!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }

        tv_meg.setText(meg);
        // mGravity is a Gravity constant, so the caller sets the message alignment, for example
        // centered or left-aligned.
        tv_meg.setGravity(mGravity);

        // In two-button mode the single confirm view is hidden and the cancel/confirm row is
        // shown; the else branch does the reverse.
        if (isTwoButton) {
            // 显示取消和确定
            tv_single_sure.setVisibility(View.GONE);
            ll_all.setVisibility(View.VISIBLE);
            tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With a null listener the click does nothing and the dialog stays open.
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
        } else {
            // 显示确定
            tv_single_sure.setVisibility(View.VISIBLE);
            ll_all.setVisibility(View.GONE);
            // In single-button mode only sureListener is used; cancelListener is never attached.
            tv_single_sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (sureListener != null) {
                        sureListener.onClick(dialog, tv_single_sure);
                    }
                }
            });
        }

    }

}
