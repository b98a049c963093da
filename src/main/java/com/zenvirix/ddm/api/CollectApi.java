package com.zenvirix.ddm.api;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import retrofit2.Call;

/**
 * @description:	收藏服务接口封装（mclt前缀）
 **/
public class CollectApi {

	/**
	 * 代购删除插件收藏的商家
	 *
	 * @param userId            用户ID
	 * @param collectId         收藏id
	 * @param observer            异步请求回调（支持取消）
	 * @param successConsumer     请求成功回调
	 * @param failureConsumer     请求失败回调
	 */
	public static void deleteCollectMerchant(String userId,
		String collectId, final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String>successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		// Both ids go into a HashMap, so parameter order is not kept; the server must read fields
		// by name.
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		extra.put("collect_id", collectId);
		sendRequest("userdelcollectmerchant", extra,
				observer, successConsumer, failureConsumer);

	}

	/**
	 * 代购添加插件收藏的商家
	 *
	 * @param userId            用户ID
	 * @param merchantId        商家ID
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void addCollectMerchant(String userId,
		String merchantId, final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String>successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		extra.put("merchant_id", merchantId);
		sendRequest("useraddcollectmerchant", extra,
				observer, successConsumer, failureConsumer);

	}

	/**
	 * 插件收藏的商家
	 *
	 * @param userId            用户ID
	 * @param page              页码
	 * @param merchantName      商家名称
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void getCollectMerchantList(String userId, int page,
		String merchantName, final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String>successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		extra.put("page", page + "");
		// This list always asks for 10 per page, unlike the 30 used by getCollectGoodsList, so
		// page numbers are not interchangeable between the two lists.
		extra.put("page_size", "10"); //写死10
		// merchantName is passed through unchanged, including null, as the search filter.
		extra.put("merchant_name", merchantName);
		sendRequest("newusercollectmerchantlist", extra, observer, successConsumer,
				failureConsumer);

	}

	/**
	 * 删除收藏单商品
	 *
	 * @param userId            用户ID
	 * @param goodsId           商品ID
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void deleteCollectGoods(String userId, String goodsId,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String>successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		extra.put("goods_id", goodsId);
		sendRequest("userdelcollectgoods", extra, observer, successConsumer, failureConsumer);

	}


	/**
	 * 获取收藏商品
	 *
	 * @param userID          用户ID
	 * @param catalogId       分类id
	 * @param page            页码
	 * @param callback        异步请求回调
	 */
	public static void getCollectGoodsList(String userID, String catalogId, int page,
		final Consumer<Call<String>> callback) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userID);
		extra.put("catalog_id", catalogId);
		extra.put("page", page + "");
		extra.put("page_size", "30");
		// Sends with only the callback tag, so the caller handles success and failure from the
		// Call itself.
		sendRequestSimple("usercollectgoods", extra, callback);

	}

	/**
	 * 智能收藏编辑分类获取
	 *
	 * @param catalogId         分类id
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void getCatalog(String catalogId,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String>successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("catalog_id", catalogId);
		sendRequest("usercatalog", extra, observer, successConsumer, failureConsumer);

	}

	/**
	 * 智能收藏编辑分类
	 *
	 * @param catalogId         分类id
	 * @param catalogName       分类名
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void editCatalog(String catalogId,
		String catalogName, final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String>successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("catalog_id", catalogId);
		// is_show_distribution is always sent as 0 for both editing and adding a catalog; callers
		// cannot change it.
		extra.put("is_show_distribution", "0");
		extra.put("catalog_name", catalogName);
		sendRequest("usereditcatalog", extra, observer, successConsumer, failureConsumer);

	}

	/**
	 * 智能收藏添加分类
	 *
	 * @param userId            用户ID
	 * @param catalogName       分类名
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void addCatalog(String userId, String catalogName,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String>successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		extra.put("is_show_distribution", "0");
		extra.put("catalog_name", catalogName);
		sendRequest("useraddcatalog", extra, observer, successConsumer, failureConsumer);
	}


	/**
	 * 智能收藏选择分类
	 *
	 * @param userId          用户ID
	 * @param callback        异步请求回调
	 */
	public static void selectCatalog(String userId,
		final Consumer<Call<String>> callback) {

		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		sendRequestSimple("userselectcatalog", extra, callback);
	}

	/**
	 * 查看收藏分类列表
	 *
	 * @param userId          用户id
	 * @param callback        异步请求回调
	 */
	public static void getCatalogList(String userId,
		final Consumer<Call<String>> callback) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		sendRequestSimple("usercataloglist", extra, callback);

	}

	/**
	 * 智能收藏单个商品
	 *
	 * @param userId            用户id
	 * @param catalogId         分类id
	 * @param goodsId           商品id
	 * @param picurl            图片url
	 * @param isExclusive       是否独家0非 1是
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void collectGoods(String userId, String catalogId,
		String goodsId, String picurl, boolean isExclusive,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String>successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		extra.put("catalog_id", catalogId);
		extra.put("goods_id", goodsId);
		extra.put("goods_thumb_img", picurl);
		// The boolean is turned into the 1 or 0 flag the server expects for is_exclusive.
		extra.put("is_exclusive", isExclusive ? "1" : "0");
		sendRequest("goodscollect", extra, observer, successConsumer, failureConsumer);

	}

	/**
	 * 批量智能收藏
	 *	@param userId           用户ID
	 * @param catalogId        分类id
	 * @param iids             商品ID(商品id,商品id...)
	 * @param isExclusive      是否独家0非 1是
	 * @param observer         异步请求回调（支持取消）
	 * @param successConsumer  请求成功回调
	 * @param failureConsumer  请求失败回调
	 */
	public static void batchCollectGoods(String userId, String catalogId,
		String iids, boolean isExclusive,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String>successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		extra.put("catalog_id", catalogId);
		// iids is one string of goods ids joined by commas, for example 11,12,13, and is sent as
		// is without splitting or checking.
		extra.put("goods_ids", iids);
		extra.put("is_exclusive", isExclusive ? "1" : "0");
		sendRequest("goodsbatchcollect", extra, observer, successConsumer, failureConsumer);

	}

	/**
	 * All mclt services share this base URL and are sent without a token.
	 */
	private static void sendRequest(String service,
		Map<String, String> requestParamMap, Consumer<Call<String>> requestTag,
		BiConsumer<Call<String>, String>successConsumer,
		BiConsumer<Call<String>, Throwable> failureConsumer) {
		ApiRequester.requestWithoutToken("https://mcltapi.service.example/", service,
			requestParamMap, requestTag, successConsumer, failureConsumer);
	}

	/**
	 * Callback-only variant for list requests whose results are read from the Call.
	 */
	private static void sendRequestSimple(String service,
		Map<String, String> requestParamMap, Consumer<Call<String>> requestTag) {
		ApiRequester.requestSimple("https://mcltapi.service.example/", service,
			requestParamMap, requestTag);
	}
}
