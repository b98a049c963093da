/*
 * Shows the goods filter fragment declared in its activity's layout as a full-screen popup and
 * forwards category data to it. The constructor finds the fragment by id through the activity's
 * fragment manager. It closes the popup on a tap of the surrounding layout or on the back key, and
 * sets up the window so the price fields can raise the keyboard. setFilterData passes the
 * selection, list and callback straight to the fragment's setData.
 */
package com.zenvirix.module.goods.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenvirix.module.goods.activity.IndexDailyNewGoodsListActivity;
import com.zenvirix.module.goods.fragment.GoodsFilterFragment;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.HHCallBack;
import merry.koreashopbuyer.model.basic.BasicGoodsClassifyListModel;

public class GoodsFilterPopup extends PopupWindow {

    private Context context;
    private GoodsFilterFragment filterFragment;

    public GoodsFilterPopup(Context context) {
        super(context);
        this.context = context;
        View windowView = View.inflate(context, R.layout.window_goods_filter, null);

        // The context must be an IndexDailyNewGoodsListActivity whose layout contains
        // R.id.goods_filter. Otherwise the cast fails, or filterFragment is null and setFilterData
        // throws.
        filterFragment = (GoodsFilterFragment) ((IndexDailyNewGoodsListActivity) context).getSupportFragmentManager().findFragmentById(R.id.goods_filter);

        LinearLayout layoutClose = (LinearLayout) windowView.findViewById(R.id.ll_luxury_goods_filter);
        // Tapping the ll_luxury_goods_filter layout closes the popup.
        layoutClose.setOnClickListener(v -> onDismissClick(v));
        setContentView(windowView);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);     // 设置弹出窗体的宽
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);    // 设置弹出窗体的高
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.half_transparent));
        setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.anim_window_fade);
        update();
        // 设置弹出窗体可点击
        setOutsideTouchable(false);
        // Being focusable lets the fragment's EditTexts take input. The input-method and resize
        // settings below then let the keyboard shrink the window instead of covering the fields.
        setFocusable(true);

        // 弹出输入法时调整布局，避免遮挡输入框
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        windowView.setFocusable(true);
        windowView.setFocusableInTouchMode(true);
        windowView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (GoodsFilterPopup.this != null) {
                        GoodsFilterPopup.this.dismiss();
                    }
                }
                // Returning false leaves the back event unconsumed after the popup is dismissed.
                return false;
            }
        });


    }

    private void onDismissClick(View v) {
        this.dismiss();
    }

    /**
     * Delegates to GoodsFilterFragment.setData, which redraws the category tree and keeps the
     * callback for confirm.
     */
    public void setFilterData(String clazzId, List<BasicGoodsClassifyListModel> clazzList, HHCallBack callBack) {
        filterFragment.setData(clazzId, clazzList, callBack);
    }
}
