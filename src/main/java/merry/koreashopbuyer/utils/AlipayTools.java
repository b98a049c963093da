/*
 * Starts an Alipay payment off the main thread and posts the SDK's raw result string to a caller's
 * Handler as ALIPAY_RESULT; isSuccess then reads that string's resultStatus field.
 */
package merry.koreashopbuyer.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

public class AlipayTools {
	
	public static final int ALIPAY_RESULT = 10000;
	
	public static void pay(final Activity activity, final Handler handler, final String orderInfo) {
		Log.i("wu", "orderInfo=="+orderInfo);
		// PayTask.pay blocks until the user finishes paying, so it runs on a new thread and hands
		// the result back through the Handler.
		new Thread() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(orderInfo, true);
				Message msg = new Message();
				msg.what = ALIPAY_RESULT;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();
	}

	public static boolean isSuccess(String result) {
		Log.i("wu", "result is =="+result);
		boolean success = false;
		if (!TextUtils.isEmpty(result)) {
			String[] resultArray = result.split(";");
			String resultStatus = "";
			for (int i = 0; i < resultArray.length; i++) {
				if (resultArray[i].startsWith("resultStatus=")) {
					// The value is taken after the first '=' and its first and last characters are
					// dropped, so a field written resultStatus={9000} yields 9000.
					String status = resultArray[i].split("=")[1];
					resultStatus = status.substring(1, status.length() - 1);
					break;
				}
			}
			// Only a status of exactly "9000" counts as success; a missing field leaves the status
			// empty and returns false.
			if (resultStatus.equals("9000")) {
				success = true;
			}
		}
		return success;
	}

}
