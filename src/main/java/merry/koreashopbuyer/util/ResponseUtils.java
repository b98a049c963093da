/*
 * Reads the msg field of a server reply and posts error messages to the Handler of a page.
 */
package merry.koreashopbuyer.util;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Helpers for the standard response envelope {"code":…, "msg":"…", "result":…}.
 */
public class ResponseUtils {

	/**
	 * The "msg" of the response, or "" when the text is not a JSON object.
	 */
	public static String getResponseMessage(String json) {
		try {
			// optString gives "" when msg is absent, so a missing field and unparseable text both
			// give "".
			return new JSONObject(json).optString("msg");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Posts message 100 with the response code in arg1 and the server text in obj; the page shows
	 * the text, or the network error when the code is -1.
	 */
	public static void sendErrorMessage(Handler handler, int code, String message) {
		// obtainMessage takes a message from the pool and already sets handler as its target.
		Message msg = handler.obtainMessage();
		msg.what = 100;
		msg.arg1 = code;
		msg.obj = message;
		handler.sendMessage(msg);
	}
}
