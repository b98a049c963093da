/*
 * A view implementing this contract takes a background style, a load state, and a click listener
 * bound to a state.
 */
package com.zenvirix.hhsoftsdkkit.contract;

import android.view.View;

import com.zenvirix.hhsoftsdkkit.model.BackgroundStyle;

public interface LoadStateListener {
    void setStyle(BackgroundStyle style);

    void setState(LoadState state);

    void setState(LoadState state, View.OnClickListener listener);
}
