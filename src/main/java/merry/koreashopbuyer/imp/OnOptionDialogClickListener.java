package merry.koreashopbuyer.imp;

import android.app.Dialog;
import android.view.View;

import com.albetia.hhbaseutils.imp.HHDialogListener;

/**
 * 展示选择框的回调
 */
public interface OnOptionDialogClickListener extends HHDialogListener {
    /**
     * 在点击的时候
     *
     * @param dialog a dialog
     * @param view   被点击的view
     */
    void onClick(Dialog dialog, View view);
}
