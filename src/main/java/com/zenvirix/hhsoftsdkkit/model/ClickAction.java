/*
 * Pairs a click listener with its target. When forImage is true, LoadingStateView binds the
 * listener to the icon only; otherwise it binds it to the whole overlay. Re-registration mutates
 * the instance in place.
 */
package com.zenvirix.hhsoftsdkkit.model;

import android.view.View;

public class ClickAction {
    private View.OnClickListener listener;
    private boolean forImage;

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public boolean getForImage() {
        return forImage;
    }

    public void setForImage(boolean forImage) {
        this.forImage = forImage;
    }

    public ClickAction(View.OnClickListener listener, boolean forImage) {
        this.listener = listener;
        this.forImage = forImage;
    }
}
