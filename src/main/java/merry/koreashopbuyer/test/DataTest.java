/*
 * Android instrumentation test that posts a form with an empty version name and app id 2 to a
 * version endpoint and logs the raw response.
 */
package merry.koreashopbuyer.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.Map;

public class DataTest extends AndroidTestCase {

	
	public void test3(){
		Map<String, String> params = new HashMap<String,String>();
		params.put("version_name", "");
		params.put("app_id", "2");
		// Runs synchronously on the test thread, so the test waits for the request to finish;
		// nothing is asserted, and the result only reaches the log.
		String result = HHWebDataUtils.sendPostRequest_B("http://shop-api.example/versionwapurl", params);
		Log.i("wu", "test3="+result);
	}
}
