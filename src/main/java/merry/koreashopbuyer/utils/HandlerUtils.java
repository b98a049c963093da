/*
 * Builds Messages from the target Handler's pool and sends them, with arg1 carrying a code and obj
 * a Bundle or String; both error helpers use ERROR_MESSAGE as what.
 */
package merry.koreashopbuyer.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class HandlerUtils {
	
	public static final int ERROR_MESSAGE = 100;
	
    /**
     * Same shape as sendHandlerMessage, but obj holds a Bundle for callers that need several
     * values.
     */
    public static void sendHandlerErrorMsgWithBundle(final Handler handler, final int code, final Bundle bundle) {
        final Message msg = handler.obtainMessage();
        msg.what = ERROR_MESSAGE;
        msg.arg1 = code;
        msg.obj = bundle;
        handler.sendMessage(msg);
    }
    
    public static void sendHandlerErrorMsg(final Handler handler, final int code, final String obj) {
        sendHandlerMessage(handler, ERROR_MESSAGE, code, obj);
    }
    
    /**
     * obtainMessage takes a pooled Message already targeted at this handler, so nothing is
     * allocated on each send.
     */
    public static void sendHandlerMessage(final Handler handler, final int what, final int code, final String obj) {
        final Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = code;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
	
}
