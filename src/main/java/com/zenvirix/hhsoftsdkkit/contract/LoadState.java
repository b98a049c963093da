/*
 * Enumerates the four page-load states that drive the loading overlay.
 */
package com.zenvirix.hhsoftsdkkit.contract;

public enum LoadState {
    LOADING, FAILED, NODATA, SUCCESS;
}
