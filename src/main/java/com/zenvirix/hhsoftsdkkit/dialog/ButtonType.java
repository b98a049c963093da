/*
 * Names the three dialog buttons; bindViews sets one as each button's tag for onClick.
 */
package com.zenvirix.hhsoftsdkkit.dialog;

public enum ButtonType {
    /**
     * 积极响应
     */
    POSITIVE,
    /**
     * 中性选项
     */
    NEUTRAL,
    /**
     * 消极响应
     */
    NEGATIVE;

}
