/*
 * Implements every Animation.AnimationListener callback as an empty method, so a subclass
 * overrides only the callbacks it needs.
 */
package com.albetia.hhbaseutils.anim;

import android.view.animation.Animation;

/**
 * 动画监听的空实现，子类只重写需要的方法
 */
public class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
