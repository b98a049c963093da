package com.zenvirix.hhsoftsdkkit.contract;

import com.zenvirix.hhsoftsdkkit.loading.LoadViewManager;

/**
 * Supplies a load style and whether it should be applied.
 */
public interface StyleProvider {
    LoadViewManager.LoadStyle getStyle();

    boolean isEnabled();
}
