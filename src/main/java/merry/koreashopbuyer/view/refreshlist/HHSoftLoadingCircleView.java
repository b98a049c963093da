/*
 * Image view that plays a frame animation set as its background; the header and footer loading
 * views start and stop it. Playback works only when the background is an AnimationDrawable, and
 * otherwise both calls do nothing.
 */
package merry.koreashopbuyer.view.refreshlist;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 基于imageView实现的加载等待视图
 */

public class HHSoftLoadingCircleView extends AppCompatImageView {

    /**
     * 动画drawable对象
     */
    private AnimationDrawable animationDrawable;

    public HHSoftLoadingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始加载动画
     */
    public void startAnimation() {
        // Any other background leaves animationDrawable null, so later stopAnimation calls do
        // nothing.
        if (getBackground() instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) getBackground();
            // Start is posted to the view's message queue instead of being called directly, so it
            // runs on a later pass of the UI thread.
            post(new Runnable() {

                @Override
                public void run() {
                    animationDrawable.start();
                }
            });
        }
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        if (null != animationDrawable) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

}
