/*
 * Builds a half-second fade from 20% to full opacity and, when a view is given, attaches it to
 * that view.
 */
package com.albetia.hhbaseutils.widget;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AlphaAnimUtil {
    public static Animation fadeIn(View target) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1f);
        alphaAnimation.setDuration(500);
        if (target != null) {
            target.setAnimation(alphaAnimation);
        }
        return alphaAnimation;
    }
}
