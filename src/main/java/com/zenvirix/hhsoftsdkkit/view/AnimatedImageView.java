/*
 * Image view that plays a frame animation set as its background, starting and stopping it on
 * request.
 */
package com.zenvirix.hhsoftsdkkit.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 播放背景帧动画的{@link AppCompatImageView}
 */
public class AnimatedImageView extends AppCompatImageView {
    /**
     * 构建一个图形的对象
     */
    public AnimatedImageView(Context context) {
        super(context);
    }

    private AnimationDrawable animation;

    /**
     * 开始动画
     */
    public void startAnimation() {
        // Does nothing when the background is not an AnimationDrawable, and keeps any animation
        // stored by an earlier call.
        Drawable background = this.getBackground();
        if (!(background instanceof AnimationDrawable)) {
            return;
        }
        this.animation = (AnimationDrawable) background;
        // The start is posted to the view's message queue, so it runs on the UI thread after the
        // current work has finished.
        this.post(new Runnable() {
            @Override
            public void run() {
                animation.start();
            }
        });

    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // Only the drawable found by the last successful startAnimation is stopped.
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
    }
}
