/*
 * Shows one full-screen image for getSplashLastTime milliseconds, then calls onSplashImageFinish
 * so the subclass can move on.
 */
package com.albetia.hhbaseutils.ui;

import android.view.View;
import android.widget.ImageView;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewFinder;

/**
 * 启动页基类（旧版）：显示getSplashImageID的图片，getSplashLastTime毫秒后调用onSplashImageFinish
 */
public abstract class HHSplashActivity extends BaseInitActivity {
    private ImageView splashImage;

    /**
     * 启动图的资源id
     */
    protected abstract int getSplashImageID();

    /**
     * 启动图显示的时间（毫秒）
     */
    protected abstract int getSplashLastTime();

    /**
     * 启动图显示完成，子类在这里跳转
     */
    protected abstract void onSplashImageFinish();

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.hh_activity_splash, null);
        splashImage = ViewFinder.findView(view, R.id.hh_img_splash);
        return view;
    }

    /**
     * 子类重写时最后调用super，图片在这里设置并开始计时
     */
    @Override
    public void initValues() {
        // FIT_XY stretches the image to fill the view in both directions, without keeping its
        // aspect ratio.
        splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
        splashImage.setImageResource(getSplashImageID());
        splashImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed call is skipped once the activity is finishing, for example after
                // the user pressed back during the splash.
                if (!isFinishing()) {
                    onSplashImageFinish();
                }
            }
        }, getSplashLastTime());
    }

    @Override
    public void initListeners() {
    }
}
