/*
 * Builds parameter maps for buyer-service endpoints and sends them through ApiRequester, all
 * against one base address. Three private senders pick the transport: requestWithoutToken with
 * success and failure consumers, requestMultipart when files are attached, and requestSimple,
 * which takes only the call consumer. Three public methods wrap the caller's success consumer in a
 * lambda. That lambda parses the raw body first, decodes fields with TextCodec and delivers a
 * typed object instead of the string. Failure consumers are passed through unchanged.
 */
package com.zenvirix.ddm.api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import com.albetia.hhbaseutils.TextCodec;
import com.zenvirix.module.user.withdraw.AccountInfo;
import com.zenvirix.module.user.withdraw.BankAccount;
import com.zenvirix.ddm.model.ApiResult;
import merry.koreashopbuyer.data.ResponseParser;

import retrofit2.Call;

/**
 * @description:	代购服务接口封装（magt前缀）
 **/
public class BuyerApi {

	/**
	 * 获取买手列表
	 *
	 * @param page            页码
	 * @param keywords        搜索关键字
	 * @param callback        异步请求回调
	 */
	public static void getBuyerList(int page, String keywords,
		final Consumer<Call<String>> callback) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("key_words", keywords);
		// The int page is turned into text by concatenation, and page_size is fixed. For example,
		// page 2 with keywords "bag" sends key_words=bag, page=2, page_size=30.
		extra.put("page", page + "");
		extra.put("page_size", "30");
		// Only the call consumer is given, so this request has no success or failure consumer
		// here.
		sendRequestSimple("buyerlist", extra, callback);

	}

	/**
	 * 获取申请代购信息
	 */
	public static void getPurchasingApplyInfo(String userId,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String>successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		sendRequest("getpurchasingapplyinfo", extra,
				observer, successConsumer, failureConsumer);

	}

	/**
	 * 用户申请代购
	 */
	public static void applyPurchasing(Map<String, String> extra,
		Map<String, String> fileMap,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		// The caller builds the extra map itself; fileMap carries the attachments sent in the
		// multipart body.
		sendRequestWithExtra("userapplypurchasing", extra, fileMap, observer,
			successConsumer, failureConsumer);
	}

	/**
	 * 获取TB授权图
	 *
	 * @param userId          用户id
	 */
	public static void getTbMatrixAuthImg(String userId,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, ApiResult<String>>successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {

		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		// The lambda turns the raw String body into an ApiResult<String> before the caller sees
		// it, so the caller never receives the body text directly.
		sendRequest("tbmatrixauthimg", extra, observer,
			(call, body)->onAuthImgResponse(successConsumer, call, body), failureConsumer);
	}

	private static void onAuthImgResponse(BiConsumer<Call<String>, ApiResult<String>> consumer,
		Call<String> call, String body) throws Exception {
		ApiResult<String> apiResult = new ApiResult<String>(body);
		// The result is parsed only when code is 100. For any other code the consumer still gets
		// the ApiResult with data left unset, so it must check code before reading data.
		if (100 == apiResult.code) {
			// A result that is not JSON object text makes the constructor throw JSONException,
			// which leaves this method before the consumer is called. A missing key gives "" from
			// optString.
			JSONObject object = new JSONObject(apiResult.result);
			String tb_auth_img = object.optString("tb_auth_img");
			tb_auth_img = TextCodec.decode(tb_auth_img);
			apiResult.data = tb_auth_img;
		}
		consumer.accept(call, apiResult);
	}

	/**
	 * 概要：获取TB授权信息
	 */
	public static void getTbMatrixAuthInfo(String userId,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, ApiResult<BankAccount>>successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		sendRequest("tbmatrixauthinfo", extra, observer,
			(call, body)->onAuthInfoResponse(successConsumer, call, body), failureConsumer);
	}

	private static void onAuthInfoResponse(BiConsumer<Call<String>, ApiResult<BankAccount>> consumer,
		Call<String> call, String body) throws Exception {
		ApiResult<BankAccount> apiResult = new ApiResult<BankAccount>(body);
		if (100 == apiResult.code) {
			BankAccount info = new BankAccount();
			JSONObject object = new JSONObject(apiResult.result);
			// Three decoded fields go into BankAccount setters: download_url to bank name,
			// tbnotice_url to card holder and auth_level to branch.
			info.setBankName(TextCodec.decode(object.optString("download_url")));
			info.setCardHolder(TextCodec.decode(object.optString("tbnotice_url")));
			info.setBranch(TextCodec.decode(object.optString("auth_level")));
			apiResult.data = info;
		}
		consumer.accept(call, apiResult);
	}

	/**
	 * 添加店铺信息
	 *
	 * @param userId           用户ID
	 * @param platformName     平台名称
	 * @param shopName         店铺名称
	 * @param shopUrl          店铺链接
	 * @param successConsumer  成功回调
	 * @param failureConsumer  失败回调
	 */
	public static void addTbMatrixApplyInfo(String userId, String platformName,
		String shopName, String shopUrl, final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String>successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		extra.put("platform_name", platformName);
		extra.put("shop_name", shopName);
		extra.put("shop_url", shopUrl);
		// The four fields travel as separate keys, and the raw response string goes back unparsed.
		sendRequest("addtbmatrixapplyinfo", extra, observer, successConsumer, failureConsumer);

	}

	/**
	 * 获取申请信息
	 *
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void getTbMatrixApplyInfo(String userId,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, AccountInfo>successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		sendRequest("tbmatrixapplyinfo", extra, observer,
			(call, body)->onApplyInfoResponse(successConsumer, call, body), failureConsumer);
	}

	private static void onApplyInfoResponse(BiConsumer<Call<String>, AccountInfo> consumer,
		Call<String> call, String body) throws Exception {
		AccountInfo info = new AccountInfo();
		// The code is read with ResponseParser rather than ApiResult. The consumer receives a bare
		// AccountInfo, so the outcome is carried inside that object.
		int code = ResponseParser.getCode(body);
		if (100 == code) {
			JSONObject object = new JSONObject(ResponseParser.getField(body, "result"));
			info.setRemark(TextCodec.decode(object.optString("platform_name")));//平台
			info.setAccountHolder(TextCodec.decode(object.optString("shop_name")));//店铺名称
			info.setBankCode(TextCodec.decode(object.optString("shop_url")));//链接
			// audit_status lands in accountNumber. The other branches write "0" (code 101) or "-1"
			// (any other code) into the same field, so the consumer reads the status from
			// accountNumber in every case.
			info.setAccountNumber(TextCodec.decode(object.optString("audit_status")));//状态
			info.setBankName(TextCodec.decode(object.optString("audit_result")));// 原因
		} else if (101 == code) {
			// 未申请
			info.setAccountNumber("0");
		} else {
			//其它原因
			info.setAccountNumber("-1");
		}
		// The consumer is called on all three branches, each time with a fresh AccountInfo.
		consumer.accept(call, info);
	}

	private static void sendRequest(String service,
		Map<String, String> requestParamMap, Consumer<Call<String>> requestTag,
		BiConsumer<Call<String>, String>successConsumer,
		BiConsumer<Call<String>, Throwable> failureConsumer) {
		// The observer is forwarded as requestTag together with both consumers, and no token is
		// added.
		ApiRequester.requestWithoutToken("https://magtapi.service.example/", service,
			requestParamMap, requestTag, successConsumer, failureConsumer);
	}

	private static void sendRequestWithExtra(String service,
		Map<String, String> extra, Map<String, String> fileMap,
		Consumer<Call<String>> requestTag, BiConsumer<Call<String>, String>successConsumer,
		BiConsumer<Call<String>, Throwable> failureConsumer) {
		ApiRequester.requestMultipart("https://magtapi.service.example/", service, extra,
			fileMap, requestTag, successConsumer, failureConsumer);
	}

	private static void sendRequestSimple(String service,
		Map<String, String> params, Consumer<Call<String>> requestTag) {
		// No success or failure consumer is passed, unlike the other two senders.
		ApiRequester.requestSimple("https://magtapi.service.example/", service, params, requestTag);
	}
}
