/*
 * Sends account-purchase, record and mobile-verification requests directly through HHWebDataUtils,
 * with each full endpoint written inline rather than going through BaseDataManager. Calls that
 * upload a file use sendPostRequest_B_D with a files map; the others use sendPostRequest_B with
 * parameters only. Every method builds a new map and returns the raw response string. The
 * verification-code, login, record and purchase requests all identify the user by mobile_tel.
 */
package merry.koreashopbuyer.data;

import com.albetia.hhbaseutils.HHEncryptUtils;
import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.Map;

public class NCDataManager {

	public static String uploadImg(Map<String, String> map, Map<String, String> filesMap, int type) {
        String result="";
		// type 0 selects the single-image upload endpoint; any other value, such as 1 or -1,
		// selects the second endpoint.
		if(type==0){
			result = HHWebDataUtils.sendPostRequest_B_D("http://buyapi.account-service.example/uploadsingleimage", map,filesMap);
		}else {
			result = HHWebDataUtils.sendPostRequest_B_D("http://buyapi.account-service.example/paymentbuysell", map,filesMap);
		}
		return result;
	}

	public static String buyDDMAccount(String sell_no, String area_no, String mobile_tel, String verify_code, String login_name, String login_pwd, String real_name, String taobao_account, String msg_no, String head_img_url, String nick_name,String idcard) {
		Map<String, String> map = new HashMap<>();
		map.put("sell_no",sell_no);
		map.put("area_no", area_no);
		map.put("mobile_tel", mobile_tel);
		map.put("verify_code",verify_code);
		map.put("login_name",login_name);
		// Only the hashed value from encodeMD5_32 is put into the map. Callers therefore pass the
		// unhashed password and must not hash it themselves.
		map.put("login_pwd", HHEncryptUtils.encodeMD5_32(login_pwd));
		map.put("real_name", real_name);
		map.put("taobao_account",taobao_account);
		map.put("msg_no",msg_no);
		map.put("head_img_url", head_img_url);
		map.put("nick_name", nick_name);
		Map<String, String> filesMap = new HashMap<>();
		// idcard goes into the files map rather than the parameters, so it is sent as an uploaded
		// file, the same way image paths are sent.
		filesMap.put("idcard", idcard);
		String result = HHWebDataUtils.sendPostRequest_B_D("http://buyapi.account-service.example/buyddmaccount", map, filesMap);
		return result;
	}

	public static String delRecord(String mobile_tel, String sell_no) {
		Map<String, String> map = new HashMap<>();
		map.put("mobile_tel", mobile_tel);
		map.put("sell_no", sell_no);
		// Both mobile_tel and sell_no are sent to pick which record the server deletes.
		String result = HHWebDataUtils.sendPostRequest_B("http://buyapi.account-service.example/delalreadybuy", map);
		return result;
	}

	public static String getRecordList(String mobile_tel) {
		Map<String, String> map = new HashMap<>();
		map.put("mobile_tel", mobile_tel);
		String result = HHWebDataUtils.sendPostRequest_B("http://buyapi.account-service.example/usersellbuyrecord", map);
		return result;
	}

	public static String getVerifyCode(String mobile_tel, String area_no) {
		Map<String, String> map = new HashMap<>();
		map.put("mobile_tel", mobile_tel);
		map.put("area_no", area_no);
		String result = HHWebDataUtils.sendPostRequest_B("http://buyapi.account-service.example/sendmobilecode", map);
		return result;
	}

	public static String login(String mobile_tel, String verify_code) {
		Map<String, String> map = new HashMap<>();
		map.put("mobile_tel",mobile_tel);
		map.put("verify_code",verify_code);
		// The mobile number and entered code are sent for checking, and the server's reply is
		// returned without any local validation.
		String result = HHWebDataUtils.sendPostRequest_B("http://buyapi.account-service.example/verfymobilecode", map);
		return result;
	}
}
