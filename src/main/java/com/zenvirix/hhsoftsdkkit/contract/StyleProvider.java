/*
 * Supplies a loading style and a flag saying whether it is enabled.
 */
package com.zenvirix.hhsoftsdkkit.contract;

import com.zenvirix.hhsoftsdkkit.loading.LoadingConfig;

public interface StyleProvider {
    LoadingConfig.LoadingStyle getStyle();

    boolean isEnabled();
}
