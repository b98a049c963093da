/*
 * Mutable holder of the hint text and icon resource ID for one state page; the setters let either
 * be changed after it is built.
 */
package com.albetia.hhbaseutils.model;

/**
 * 状态页显示的信息：图标和提示文字
 */
public class HHLoadViewInfo {
    //提示文字
    private String msgInfo;
    //图标资源ID
    private int drawableID;

    public HHLoadViewInfo(String msgInfo, int drawableID) {
        this.msgInfo = msgInfo;
        this.drawableID = drawableID;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public int getDrawableID() {
        return drawableID;
    }

    public void setDrawableID(int drawableID) {
        this.drawableID = drawableID;
    }
}
