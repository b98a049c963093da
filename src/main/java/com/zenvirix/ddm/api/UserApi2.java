package com.zenvirix.ddm.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import com.albetia.hhbaseutils.TextCodec;

import retrofit2.Call;

/**
 * @description:	用户服务接口封装（musr前缀）
 **/
public class UserApi2 {
	/**
	 * 更新到期时间
	 *
	 * @param userID 用户ID
	 */
	public static void updateUserTime(String userID, String timeType) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userID);
		extra.put("time_type", timeType);
		// Sent with no observer or consumers, so the result and any failure are not reported to
		// the caller and the request cannot be cancelled through a tag.
		sendRequest("updateusertime", extra, null, null, null);
	}

	/**
	 * 免费续期
	 *
	 * @param userId            用户ID
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void freeRenewal(String userId,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		sendRequest("freerenewal", extra, observer, successConsumer, failureConsumer);

	}


	/**
	 * 获取用户套餐信息
	 *
	 * @param userId            用户ID
	 * @param position          当前所在位置
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void getAccountPackageInfo(String userId, String position,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {

		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		// position is forwarded as given so the server can tailor the package info to where it was
		// opened.
		extra.put("position", position);
		sendRequest("useraccountpackageinfo", extra, observer, successConsumer,
			failureConsumer);

	}

	/**
	 * 删除用户地址
	 *
	 * @param userId          用户ID
	 * @param addressId       地址ID
	 */
	public static void deleteUserAddress(String userId, String addressId,
			final Consumer<Call<String>> observer,
			final BiConsumer<Call<String>, String>successConsumer,
			final BiConsumer<Call<String>, Throwable> failureConsumer) {

		Map<String, String> extra = new HashMap<>();
		extra.put("user_id", userId);
		extra.put("address_id", addressId);
		sendRequest("deleteuseraddress", extra, observer, successConsumer, failureConsumer);
	}

	/**
	 * 修改用户地址
	 *
	 * @param userId          用户ID
	 * @param addressId       地址ID
	 * @param areaNo          电话区号
	 * @param bestTime        最佳送货时间
	 * @param tel             联系电话
	 * @param zipcode         邮编
	 * @param address         详细地址
	 * @param districtId      区域ID
	 * @param cityId          城市ID
	 * @param provinceId      省份ID
	 * @param countryId       国家ID
	 * @param mail            邮箱
	 * @param consignee       收货人
	 * @param isDefault       是否默认地址
	 * @param townshipID      城镇ID
	 * @param callback        异步请求回调
	 */
	public static void editUserAddress(String userId, String addressId, String areaNo,
		String bestTime, String tel, String zipcode, String address,
		String districtId, String cityId, String provinceId,
		String countryId, String mail, String consignee, String isDefault,
		String townshipID, final Consumer<Call<String>> callback,
		final BiConsumer<Call<String>, String>successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {

		// edituseraddress takes the same fields as adduseraddress plus address_id; keep both key
		// sets in step when fields change.
		Map<String, String> extra = new HashMap<>();
		extra.put("user_id", userId);
		extra.put("address_id", addressId);
		extra.put("area_no", areaNo);
		extra.put("best_time", bestTime);
		extra.put("tel", tel);
		extra.put("zipcode", zipcode);
		extra.put("address", address);
		extra.put("district_id", districtId);
		extra.put("city_id", cityId);
		extra.put("province_id", provinceId);
		extra.put("country_id", countryId);
		// The mail argument is sent under the key email.
		extra.put("email", mail);
		extra.put("consignee", consignee);
		extra.put("is_default", isDefault);
		extra.put("township_id", townshipID);
		sendRequest("edituseraddress", extra, callback, successConsumer, failureConsumer);
	}

	/**
	 * 添加用户收货地址
	 *
	 * @param areaNo		电话区号
	 * @param bestTime		最佳送货时间
	 * @param tel			联系电话
	 * @param zipcode		邮编
	 * @param address		详细地址
	 * @param districtId	区域ID
	 * @param cityId		城市ID
	 * @param provinceId	省份ID
	 * @param countryId		国家ID
	 * @param email			电子邮箱
	 * @param consignee		收货人
	 * @param userId		用户ID
	 * @param isDefault		是否默认地址
	 * @param townshipId	城镇ID
	 * @param callback		异步请求回调
	 */
	public static void addUserAddress(String areaNo, String bestTime, String tel,
		String zipcode, String address, String districtId, String cityId, String provinceId,
		String countryId, String email, String consignee, String userId, String isDefault,
		String townshipId, final Consumer<Call<String>> callback,
		final BiConsumer<Call<String>, String>successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<>();
		extra.put("area_no", areaNo);
		extra.put("best_time", bestTime);
		extra.put("tel", tel);
		extra.put("zipcode", zipcode);
		extra.put("address", address);
		extra.put("district_id", districtId);
		extra.put("city_id", cityId);
		extra.put("province_id", provinceId);
		extra.put("country_id", countryId);
		extra.put("email", email);
		extra.put("consignee", consignee);
		extra.put("user_id", userId);
		extra.put("is_default", isDefault);
		extra.put("township_id", townshipId);
		sendRequest("adduseraddress", extra, callback, successConsumer, failureConsumer);
	}

	/**
	 * 获取用户地址列表
	 *
	 * @param userId          用户ID
	 * @param keywords        搜索关键字
	 * @param page            页码
	 * @param callback        异步请求回调
	 */
	public static void getUserAddressList(String userId, String keywords, int page,
		final Consumer<Call<String>> callback) {
		Map<String, String> extra = new HashMap<>();
		extra.put("user_id", userId);
		// This list sends its search text as key_word, not key_words as in the buyer list.
		extra.put("key_word", keywords);
		extra.put("page", page + "");
		extra.put("page_size", "30");
		sendRequestSimple("useraddress", extra, callback);
	}

	/**
	 * 统一授权方法
	 *
	 * @param userId          用户ID
	 * @param authType        授权类型
	 */
	public static void authUserPower(String userId, String authType, final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {

		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		extra.put("auth_type", authType);
		sendRequest("authuserpower", extra, observer, successConsumer, failureConsumer);

	}

	/**
	 * 创建默认账户
	 *
	 * @param userId        用户id
	 * @param userLoginName 用户设置名称
	 * @param userLoginPwd  用户设置密码
	 * @param failureConsumer
	 */
	public static void setAccount(String userId, String userLoginName,
		String userLoginPwd, final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {

		Map<String, String> extra = new HashMap<String, String>();
		// The password is passed through TextCodec.encrypt before sending; the login name and user
		// id go unencoded.
		extra.put("user_login_pwd", TextCodec.encrypt(userLoginPwd));
		extra.put("user_login_name", userLoginName);
		extra.put("user_id", userId);
		sendRequest("usersettingaccount", extra, observer, successConsumer, failureConsumer);

	}

	/**
	 * 用户密码修改（要旧密码）
	 *
	 * @param userId      用户ID
	 * @param oldpassword 旧密码
	 * @param newpassword 新密码
	 *
	 * @param failureConsumer
	 */
	public static void editPassword(String userId, String oldpassword,
		String newpassword, final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {

		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		// Both the old and the new password are encoded the same way so the server can compare
		// them with stored values.
		extra.put("old_password", TextCodec.encrypt(oldpassword));
		extra.put("new_password", TextCodec.encrypt(newpassword));
		sendRequest("newusereditpwd", extra, observer, successConsumer, failureConsumer);

	}

	/**
	 * 保存用户资料
	 *
	 * @param userId            用户ID
	 * @param mark              资料类型，8.头像 9.手机号码 10.收货地址
	 * @param key               用户资料更新key
	 * @param value             用户资料更新value
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void saveUserData(String userId, String mark,
		String key, String value,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {

		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		extra.put("mark", mark);
		// The caller picks the field name; a key of user_id or mark would overwrite the values put
		// just above, since later puts replace earlier ones.
		extra.put(key, value);
		sendRequest("usercenterdatasave", extra, observer, successConsumer, failureConsumer);
	}

	/**
	 * 上传头像
	 *
	 * @param imagePath        图片路径
	 * @param observer         异步请求回调（支持取消）
	 * @param successConsumer  请求成功回调
	 * @param failureConsumer  请求失败回调
	 */
	public static void uploadAvatar(String imagePath,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> params = new HashMap<String, String>();
		// goods_color_name is sent as an empty string and img_type as 5; the avatar goes through
		// the shared batch image upload rather than this class's own services.
		params.put("goods_color_name", "");
		params.put("img_type", 5 + "");
		// LinkedHashMap keeps the order of file entries; here there is only the single image
		// entry.
		LinkedHashMap<String, String> fileVector = new LinkedHashMap<String, String>();
		fileVector.put("image", imagePath);
		ImageUploadApi.uploadBatchImage(params, fileVector, observer,
				successConsumer, failureConsumer);
	}

	/*** 保存用户头像 */
	public static void saveUserPhoto(String userId, String photoUrl,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		// Mark 8 selects the avatar field of usercenterdatasave, as listed for saveUserData.
		extra.put("mark", "8");
		extra.put("user_photo", photoUrl);
		sendRequest("usercenterdatasave", extra, observer, successConsumer, failureConsumer);
	}


	/***概要：账号地址信息保存*/
	public static void saveUserAddressInfo(String userId, String countryId,
		String provinceId, String cityId,String districtId, String addressDetail,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		// Mark 10 selects the address field set; the same service is reused with different marks
		// and keys.
		extra.put("mark", "10");
		extra.put("country_id", countryId);
		extra.put("province_id", provinceId);
		extra.put("city_id", cityId);
		extra.put("district_id", districtId);
		extra.put("address_detail", addressDetail);
		sendRequest("usercenterdatasave", extra, observer, successConsumer,failureConsumer);

	}

	/**
	 * 获取手机验证码
	 *
	 * @param type              验证码类型
	 * @param userId            用户ID
	 * @param tel               手机号
	 * @param areanum           区号
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void getMobileCode(String type, String userId,
		String tel, String areanum, final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("apply_type", type);
		extra.put("area_no", areanum);
		extra.put("user_id", userId);
		extra.put("mobile_tel", tel);
		sendRequest("newcommongetmobilecode", extra, observer, successConsumer, failureConsumer);

	}

	/**
	 * 保存电话号码
	 *
	 * @param userId            用户ID
	 * @param tel               手机号
	 * @param areanum           区号
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void saveMobileTel(String userId, String tel,
		String areanum, final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		// Mark 9 selects the phone number field set of usercenterdatasave.
		extra.put("mark", "9");
		extra.put("mobile_tel", tel);
		extra.put("area_no", areanum);
		sendRequest("usercenterdatasave", extra, observer, successConsumer, failureConsumer);
	}

	/**
	 * 获取用户资料
	 *
	 * @param userId        用户ID
	 * @param observer      异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer    请求失败回调
	 */
	public static void getUserCenterData(String userId,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		sendRequest("usercenterdata", extra, observer, successConsumer, failureConsumer);

	}

	/**
	 * 会员个人中心首页
	 *
	 * @param userId          用户ID
	 */
	public static void getUserCenterIndex(String userId,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		sendRequest("usercenterindex", extra, observer, successConsumer, failureConsumer);

	}

	/**
	 * 获取特定人群上传权限
	 *
	 * @param userId            用户ID
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void getSpecialUploadAuth(String userId,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		sendRequest("userspecialuploadauth", extra, observer, successConsumer, failureConsumer);

	}

	/**
	 * 代购账号默认绑定账号
	 *
	 * @param huachatNo         聊天账号
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void appointDdmAccount(String huachatNo,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("huachat_no", huachatNo);
		sendRequest("appointddmaccount", extra, observer, successConsumer, failureConsumer);

	}

	/**
	 * 卖家中心列表
	 *
	 * @param userId         用户ID
	 * @param page           获取页码
	 * @param callback       异步请求回调（支持取消）
	 */
	public static void getSellCenterList(String userId, int page, final Consumer<Call<String>> callback,
										 final BiConsumer<Call<String>, String>successConsumer,
										 final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		// The user id is sent under the key sell_no, not user_id.
		extra.put("sell_no", userId);
		extra.put("page", page + "");
		extra.put("page_size", "30");
		sendRequest("usersellcenter", extra, callback, successConsumer, failureConsumer);
	}

	/**
	 * 卖家中心列表
	 *
	 * @param userId         用户ID
	 * @param page           获取页码
	 * @param callback       异步请求回调（支持取消）
	 */
	public static void getSellCenterPage(String userId, int page,  final Consumer<Call<String>> callback) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("sell_no", userId);
		extra.put("page", page + "");
		extra.put("page_size", "30");
		// Same request as getSellCenterList, but callback-only, for callers that page results from
		// the Call.
		sendRequestSimple("usersellcenter", extra, callback);
	}
	/**
	 * 登录绑定电话
	 *
	 * @param vc                验证码
	 * @param areaNO            国家区号
	 * @param tel               电话
	 * @param userId            用户ID
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void bindTel(String vc, String areaNO, String tel,
		String userId, final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {

		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_id", userId);
		extra.put("mobile_tel", tel);
		extra.put("area_no", areaNO);
		extra.put("verify_code", vc);
		sendRequest("bindusertel", extra, observer, successConsumer, failureConsumer);
	}

	/**
	 * 绑定代购账号
	 *
	 * @param userId            用户ID
	 * @param huachatNo         聊天账号
	 * @param headImgUrl        头像
	 * @param nickName          昵称
	 * @param tel               电话
	 * @param vc                验证码
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void bindDdmAccount(String userId, String huachatNo,
		String headImgUrl, String nickName, String tel,
		String vc, final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {

		Map<String, String> extra = new HashMap<String, String>();

		extra.put("user_id", userId);
		// The chat account number is sent under msg_no here, while appointDdmAccount sends it as
		// huachat_no.
		extra.put("msg_no", huachatNo);
		extra.put("head_img_url", headImgUrl);
		extra.put("nick_name", nickName);
		extra.put("mobile_tel", tel);
		extra.put("verify_code", vc);
		sendRequest("bindddmaccount", extra, observer, successConsumer, failureConsumer);

	}


	/***代购账号登录*/
	public static void huaxinLogin(String huachatNo, String headImgUrl, String nickName,
								   String dtoken, String areaName, String areaNo, String tel,
				   final Consumer<Call<String>> observer,
				   final BiConsumer<Call<String>, String> successConsumer,
		   final BiConsumer<Call<String>, Throwable> failureConsumer) {

		Map<String, String> extra = new HashMap<String, String>();

		extra.put("msg_no", huachatNo);
		extra.put("head_img_url", headImgUrl);
		extra.put("nick_name", nickName);
		extra.put("device_token", dtoken);
		// device_type is always sent as 0 on this login, unlike quickLogin where the caller
		// supplies it.
		extra.put("device_type", "0");
		extra.put("area_name", areaName);
		extra.put("area_no", areaNo);
		extra.put("mobile_tel", tel);
		sendRequest("huaxinlogin", extra, observer, successConsumer, failureConsumer);

	}

	/**
	 * 快捷登录
	 *
	 * @param type              设备类型
	 * @param tel               电话
	 * @param areanum           区号
	 * @param vc                验证码
	 * @param dtoken            设备token
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void quickLogin(String type, String tel,
		String areanum, String vc, String dtoken,
		final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {

		Map<String, String> extra = new HashMap<String, String>();
		extra.put("device_type", type);
		extra.put("device_token", dtoken);
		extra.put("verify_code", vc);
		extra.put("area_no", areanum);
		extra.put("mobile_tel", tel);
		sendRequest("userquicklogin", extra, observer, successConsumer, failureConsumer);

	}

	/**
	 * 重置登录密码
	 *
	 * @param userLoginName     登录名
	 * @param vc                验证码
	 * @param userTel           用户手机号
	 * @param areaNo            国家代码
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void findPassword(String userLoginName, String vc,
		String userTel, String areaNo, final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_login_name", userLoginName);
		// The verification code key is spelled user_tel_verfycode, as the server expects it.
		extra.put("user_tel_verfycode", vc);
		extra.put("user_tel", userTel);
		extra.put("area_no", areaNo);
		sendRequest("newuserfindpassword", extra, observer, successConsumer, failureConsumer);
	}

	/**
	 * 取回密码获取验证码
	 *
	 * @param areaNO            区号
	 * @param userLoginName     登录名
	 * @param userTel           用户手机
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void getFindPasswordCode(String areaNO, String userLoginName,
		String userTel, final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {

		Map<String, String> extra = new HashMap<String, String>();
		extra.put("area_no", areaNO);
		extra.put("user_login_name", userLoginName);
		extra.put("user_tel", userTel);
		sendRequest("newuserfindpasswordgetverfycode", extra, observer,
			successConsumer, failureConsumer);

	}

	/**
	 * @description:	登录
	 *
	 * @param userLoginName     用户名
	 * @param userLoginPwd      用户密码
	 * @param dToken            设备token
	 * @param observer          异步请求回调（支持取消）
	 * @param successConsumer   请求成功回调
	 * @param failureConsumer   请求失败回调
	 */
	public static void login(String userLoginName, String userLoginPwd,
		String dToken,  final Consumer<Call<String>> observer,
		final BiConsumer<Call<String>, String> successConsumer,
		final BiConsumer<Call<String>, Throwable> failureConsumer) {

		Map<String, String> extra = new HashMap<String, String>();
		extra.put("user_login_name", userLoginName);
		// The password is encoded with TextCodec.encrypt, the same as in setAccount and
		// editPassword, so all of them must stay in step.
		extra.put("user_login_pwd", TextCodec.encrypt(userLoginPwd));
		// device_type is fixed at 0 for this login.
		extra.put("device_type", "0");
		extra.put("device_token", dToken);
		sendRequest("newmemberlogin", extra, observer, successConsumer, failureConsumer);

	}

	private static void sendRequest(String service,
		Map<String, String> requestParamMap,  Consumer<Call<String>> requestTag,
		BiConsumer<Call<String>, String> successConsumer,
		BiConsumer<Call<String>, Throwable> failureConsumer) {
		// All musr services share this base URL and are sent without a token, including the login
		// and password requests above.
		ApiRequester.requestWithoutToken("https://musrapi.service.example/", service,
			requestParamMap, requestTag, successConsumer, failureConsumer);
	}

	/**
	 * Callback-only variant used by the paged list requests.
	 */
	private static void sendRequestSimple(String service,
		Map<String, String> requestParamMap,   Consumer<Call<String>> requestTag) {
		ApiRequester.requestSimple("https://musrapi.service.example/", service,
			requestParamMap, requestTag);
	}
}
