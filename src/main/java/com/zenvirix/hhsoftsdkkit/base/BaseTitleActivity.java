/*
 * Activity base without a loading view: it builds a vertical LinearLayout with a TitleBar strip
 * and a body FrameLayout filling the remaining height, and sets it as the content view. Subclasses
 * add their own views into getBodyFrame after super.onCreate returns. Status bar restyling follows
 * isAppCallbackEnabled, and the TitleBar receives the result, as in the loading activity.
 */
package com.zenvirix.hhsoftsdkkit.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.R;
import com.zenvirix.hhsoftsdkkit.loading.TitleBar;
import com.zenvirix.hhsoftsdkkit.util.StatusBarUtils;

public abstract class BaseTitleActivity extends BaseActivity {
    //布局
    private LinearLayout contentLayout;
    private FrameLayout bodyFrame;
    //title bar
    private TitleBar titleBar;
    //主题颜色是否透明
    private boolean isStatusBarTranslucent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate stores the context used by getContext below, so it must run first.
        super.onCreate(savedInstanceState);

        // 纵向布局
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // title bar 顶部
        titleBar = new TitleBar(this);

        //是否自适应 状态栏
        if (isAppCallbackEnabled()) {
            // The boolean returned by setStatusBarColor goes to the TitleBar; with the global flag
            // off the bar is built with false and the status bar is left as it is.
            isStatusBarTranslucent = StatusBarUtils.setStatusBarColor(this, R.color.transparent, false);
            titleBar = new TitleBar(this, isStatusBarTranslucent);
        } else {
            titleBar = new TitleBar(this, false);
        }

        // 是否启用标题栏
        if (!isTitleBarEnabled()) {
            // Only the back text view's drawables and padding are removed; the title layout is
            // still added.
            titleBar.getBackTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titleBar.getBackTextView().setCompoundDrawablePadding(0);
        }

        // 组合视图
        contentLayout.addView(titleBar.getTitleLayout(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 创建占位帧布局
        bodyFrame = new FrameLayout(getContext());
        // Height 0 with weight 1 lets the body take all space below the wrap_content title bar.
        contentLayout.addView(bodyFrame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));


        // After this returns, getBodyFrame gives a frame that is already part of the window
        // content.
        setContentView(contentLayout);
    }


    protected TitleBar getTitleBar() {
        return titleBar;
    }

    protected FrameLayout getBodyFrame() {
        return bodyFrame;
    }

    protected boolean isTitleBarEnabled() {
        return true;
    }
}
