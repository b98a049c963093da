/*
 * Wraps a single message string, which getMsg returns as-is.
 */
package merry.koreashopbuyer.model;

/**
 * 零采购费申请说明
 */
public class WjhApplyMsgModel {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
