/*
 * Declares a single-method callback that hands back one untyped result object.
 */
package com.zenvirix.hhsoftsdkkit.contract;

public interface Callback2 {

    public void callBack(Object data);
}
