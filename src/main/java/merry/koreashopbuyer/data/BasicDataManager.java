/*
 * Builds form requests for user-centre, account, address, favourites, agent, points and login
 * calls, and returns the server's raw response text without parsing it. Every public static method
 * creates a fresh HashMap of string parameters and picks an endpoint name string. It then hands
 * both to one of the two private getResult overloads, which forward them with a fixed base address
 * to BaseDataManager.getRequestResult. The class holds no fields and shares no state between
 * calls, so the methods can be called in any order and each call stands alone. File uploads go
 * through the three-argument overload, which takes a second map from form field name to local file
 * path.
 */
package merry.koreashopbuyer.data;

import com.albetia.hhbaseutils.HHEncryptUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 基本数据管理类,主要获取服务其提供的基本数据,用户中心和关于
 *
 */
public final class BasicDataManager {

	/**
	 * 新的用户中心首页接口
	 * @param user_id
	 * @return
	 */
	public static String getUserInfo(String user_id){
		// Fetches the user-centre index for one user; the map holds only user_id, and the response
		// string is returned as the server sent it.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		String methodName="usercenterindex";
		return getResult(methodName, map);
	}
	
	/**
	 * 用户中心数据
	 * @param user_id
	 * @return
	 */
	public static String getUserData(String user_id){
		// Same single-parameter shape as getUserInfo but targets a different endpoint, so the two
		// return different data for the same user_id.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		String methodName="usercenterdata";
		return getResult(methodName, map);
	}
	
	/**
	 * 更改个人资料
	 * @param user_id  用户ID
	 * @param mark  1:昵称 2:性别 3:年龄范围 4:邮箱 5：生日，6：身份标识（采购、设计）7：公司,8头像
	 * @param key  参数key
	 * @param value  参数值
	 * @return
	 */
	public static String alterUserData(String user_id,String mark,String key,String value){
		// Generic profile edit: the mark value tells the shared usercenterdatasave endpoint which
		// field the caller is changing, and the caller names that field's key.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("mark", mark);
		// Because the caller-chosen key is put last into a HashMap, a key of "user_id" or "mark"
		// would overwrite the value set just above. For example, alterUserData("7", "1", "mark",
		// "2") sends mark=2, not 1.
		map.put(key, value);
		String methodName="usercenterdatasave";
		return getResult(methodName, map);
	}
	
	/**
	 * 上传头像
	 * @param userId  用户ID
	 * @param filePath  头像文件地址
	 * @return
	 */
	public static String uploadHeadImage(String userId , String filePath) {
		// Uses the same usercenterdatasave endpoint as alterUserData, but sends the avatar as a
		// file part instead of a text field.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		// The mark is fixed here, and it matches the value the alterUserData doc lists for the
		// avatar (8).
		map.put("mark", "8");
		Map<String, String> map1 = new HashMap<String, String>();
		// This second map is the file map: "image" is the form field name and filePath is the
		// local path read for upload. Only the three-argument getResult overload carries it.
		map1.put("image", filePath);
		String methodName = "usercenterdatasave";
		// Passing both maps selects the file-carrying overload; calling the two-argument form
		// would drop the image entirely.
		return getResult(methodName, map, map1);
	}
	
	/**
	 * 绑定手机(提交用户名手机号)
	 * @param userId
	 * @param mobileTel
	 * @param areaNo
	 */
	public static String updateTel(String userId , String mobileTel, String areaNo){
		// Another usercenterdatasave call, distinguished from the profile and address edits only
		// by its fixed mark value.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		// The mark is fixed, so callers cannot reuse this method for other fields; the phone
		// number and its area code travel as separate keys.
		map.put("mark", "9");
		map.put("mobile_tel", mobileTel);
		map.put("area_no",areaNo );
		String methodName = "usercenterdatasave";
		return getResult(methodName, map);
	}
	
	/**
	 * 更改地址
	 * @param userId
	 * @param countryId
	 * @param provinceId
	 * @param cityId
	 * @param districtId
	 * @param addressDetail
	 * @return
	 */
	public static String updateAddress(String userId,String countryId,String provinceId,String cityId,String districtId,String addressDetail){
		// Sends the whole address hierarchy in one request. All five location keys are put on
		// every call, even when a caller passes null for a level.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		// The mark is hard-coded, which is what separates this save from the phone and profile
		// saves on the same endpoint.
		map.put("mark", "10");
		map.put("country_id", countryId);
		map.put("province_id", provinceId);
		map.put("city_id", cityId);
		map.put("district_id", districtId);
		map.put("address_detail", addressDetail);
		String methodName = "usercenterdatasave";
		return getResult(methodName, map);
	}
	
	/**
	 * 修改密码
	 * @param user_id  用户ID
	 * @param oldPwd  旧密码
	 * @param newPwd 新密码
	 * @return
	 */
	public static String alterUserPwd(String user_id , String oldPwd,String newPwd){
		// Both the old and new passwords go through the same encoding before they enter the map,
		// so the server receives them in matching form and the plain text is never placed in the
		// request.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		// encodeMD5_32 is applied at put time. A caller that already encoded the password would
		// have it encoded twice.
		map.put("old_password", HHEncryptUtils.encodeMD5_32(oldPwd));
		map.put("new_password", HHEncryptUtils.encodeMD5_32(newPwd));
		String methodName = "newusereditpwd";
		return getResult(methodName, map);
	}
	/**
	 * 申请账号设置用户名密码
	 * @param userId
	 * @param name
	 * @param pwd
	 * @return
	 */
	public static String settingAccontName(String userId , String name ,String pwd) {
		// Sets the login name and password for an existing user_id; as in login, the password is
		// encoded before it is stored.
		Map<String, String> map = new HashMap<String, String>();
		// Encoding happens here rather than in the caller, so callers must pass the password as
		// typed.
		map.put("user_login_pwd", HHEncryptUtils.encodeMD5_32(pwd));
		map.put("user_login_name", name);
		map.put("user_id", userId);
		String methodName = "usersettingaccount";
		return getResult(methodName, map);
	}
	
	/**
	 * 获取充值页详细信息
	 * @param userId
	 * @return
	 */
	public static String getRechargePageInfo(String userId) {
		// Reads the recharge page details for one user; no paging or amount is involved.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		String methodName = "getrechargecount";
		return getResult(methodName, map);
	}

	/**
	 * 获取接单 充值
	 * @param userId
	 * @return
	 */
	public static String getReceivePointsInfo(String userId) {
		// Reads the points/order-taking summary; it takes the same single user_id argument as
		// getRechargePageInfo but calls a different endpoint.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		String methodName = "getpointcount";
		return getResult(methodName, map);
	}
	
	/**
	 * 卡充值
	 * @param user_id  用户ID
	 * @param rechargeCardPwd  充值卡密码
	 * @param rechargeCardNo  充值卡号码
	 * @return
	 */
	public static String recharge(String user_id , String rechargeCardPwd , String rechargeCardNo) {
		// Redeems a recharge card. The card number and password are sent as given, with no
		// encoding, unlike the login passwords.
		Map<String,String> map = new HashMap<String, String>();
		map.put("recharge_card_pwd", rechargeCardPwd);
		map.put("user_id", user_id);
		map.put("recharge_card_no", rechargeCardNo);
		String methodName = "useraddrecharge";
		return getResult(methodName, map);
	}
	
	/**
	 * 获取充值订单信息
	 * @param payType
	 * @param rechargeAmount
	 * @param userId
	 * @return
	 */
	public static String getRechargeOrderInfo(String payType, String rechargeAmount,
			String userId) {
		// Creates a recharge order. payType and rechargeAmount are sent exactly as the caller
		// formatted them, since no number conversion or validation happens here.
		Map<String,String> map = new HashMap<String, String>();
		map.put("pay_type", payType);
		map.put("recharge_amount", rechargeAmount);
		map.put("user_id", userId);
		String methodName = "adduserrecharge";
		return getResult(methodName, map);
	}
	
	/**
	 * 获取点数(接单)
	 * @param userId
	 * @return
	 */
	public static String takePoints(String userId) {
		// Single-key request that claims points for the user; the response string carries the
		// outcome.
		Map<String,String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		String methodName = "usertakepoint";
		return getResult(methodName, map);
	}
	
	/**
	 * 用户充值列表
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getRechargeList(String user_id, int page) {
		// Paged list. The page number comes from the caller, while the page size is fixed in the
		// method.
		Map<String,String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		// int-to-String by concatenation: page 3 becomes "3", and a negative or zero page is sent
		// unchanged because nothing here checks the range.
		map.put("page", page+"");
		// Page size is a constant 30 for this and every other paged call in the class, so callers
		// cannot request larger pages.
		map.put("page_size", "30");
		String methodName = "userrechargeorderlist";
		return getResult(methodName, map);
	}

	/**
	 * 获取收件地址
	 * @param userId
	 */
	public static String getReceiveAddress(String userId) {
		// Lists the user's delivery addresses; the result is the raw server text for the caller to
		// parse.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		String methodName = "useraddress";
		return getResult(methodName, map);
	}

	/**
	 * 添加收货地址
	 * @param signBuild
	 * @param bestTime
	 * @param tel
	 * @param zipCode
	 * @param address
	 * @param districtId
	 * @param cityId
	 * @param provinceId
	 * @param countryId
	 * @param email
	 * @param consignee
	 * @param userId
	 */
	public static String addReceiveAddress(String signBuild, String bestTime,
			String tel, String zipCode, 
			String address, String districtId, String cityId,
			String provinceId, String countryId, String email,
			String consignee, String userId) {
		// Twelve positional String arguments map one-to-one onto form keys, so callers must keep
		// the parameter order exactly. For example, swapping tel and zipCode would silently send
		// each value under the other key.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sign_building", signBuild);
		map.put("best_time", bestTime);
		map.put("tel", tel);
		map.put("zipcode", zipCode);
		map.put("address", address);
		map.put("district_id", districtId);
		map.put("city_id", cityId);
		map.put("province_id", provinceId);
		map.put("country_id", countryId);
		map.put("email", email);
		map.put("consignee", consignee);
		map.put("user_id", userId);
		String methodName = "adduseraddress";
		return getResult(methodName, map);
	}
	
	/**
	 * 修改收货地址
	 * 
	 */
	public static String editReceiveAddress(String addressId,String signBuild,String bestTime,String tel,String zipCode,String address,String districtId,String cityId,String provinceId,String countryId,String email,String consignee){
		// Identifies the address only by address_id and sends no user_id, unlike add, delete and
		// set-default. The remaining keys match addReceiveAddress one for one.
		Map<String,String> map=new HashMap<String, String>();
		map.put("address_id", addressId);
		map.put("sign_building", signBuild);
		map.put("best_time", bestTime);
		map.put("tel", tel);
		map.put("zipcode", zipCode);
		map.put("address", address);
		map.put("district_id", districtId);
		map.put("city_id", cityId);
		map.put("province_id", provinceId);
		map.put("country_id", countryId);
		map.put("email", email);
		map.put("consignee", consignee);
		String methodName="edituseraddress";
		return getResult(methodName, map);
	}

	/**
	 * 删除收货地址
	 * @param userId
	 * @param addressId
	 */
	public static String deleteReceiveAddress(String userId, String addressId) {
		// Removes one address; both user_id and address_id are required keys for this endpoint.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("address_id", addressId);
		String methodName = "deleteuseraddress";
		return getResult(methodName, map);
	}
	
	/**
	 * 设置默认收货地址
	 * @param userId
	 * @param addressId
	 */
	public static String setDefaultAddress(String userId,String addressId){
		// Marks one existing address as the default; it sends the same two keys as
		// deleteReceiveAddress but to a different endpoint.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("address_id", addressId);
		String methodName = "usersettingdefaultaddress";
		return getResult(methodName, map);
	}

	/**
	 * 取消收藏店铺
	 * @param userId
	 * @param collectId
	 */
	public static String disCollectShop(String userId, String collectId) {
		// Removes a shop favourite by its collect_id (the favourite record), not by the merchant
		// id that collectShop uses.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("collect_id", collectId);
		String methodName = "userdelcollectmerchant";
		return getResult(methodName, map);
	}

	/**
	 * 获取商品收藏夹列表
	 * @param user_id
	 */
	public static String getGoodsClip(String user_id){
		// Lists the user's goods folders; compare getUserGoodsCollectClipList, which takes the
		// same input but calls another endpoint.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		String methodName = "usercataloglist";
		return getResult(methodName, map);
	}
	
	/**
	 * 获取用户收藏夹名列表
	 * @param user_id
	 */
	public static String getUserGoodsCollectClipList(String user_id){
		// Same single user_id request as getGoodsClip, aimed at the folder-name endpoint.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		String methodName = "userselectcatalog";
		return getResult(methodName, map);
	}

	/**
	 * 获取商品收藏夹详情
	 * @param catalog_id
	 */
	public static String getGoodsClipDetail(String catalog_id){
		// Keyed by catalog_id alone; no user_id is sent for folder details.
		Map<String, String> map = new HashMap<String, String>();
		map.put("catalog_id", catalog_id);
		String methodName = "usercatalog";
		return getResult(methodName, map);
	}
	
	/**
	 * 添加商品收藏夹
	 * @param user_id
	 * @param catalog_name
	 */
	public static String addGoodsClip(String user_id,String catalog_name){
		// Creates a goods folder under the given name for the user.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		// The distribution flag is a fixed string that callers cannot change here; editGoodsClip
		// sends the same value.
		map.put("is_show_distribution", "0");
		map.put("catalog_name", catalog_name);
		String methodName = "useraddcatalog";
		return getResult(methodName, map);
		
	}

	/**
	 * 修改商品收藏夹
	 * @param catalog_id
	 * @param catalog_name
	 */
	public static String editGoodsClip(String catalog_id,String catalog_name){
		// Renames a folder identified only by catalog_id, and resends the same fixed distribution
		// flag as addGoodsClip.
		Map<String, String> map = new HashMap<String, String>();
		map.put("catalog_id", catalog_id);
		map.put("is_show_distribution", "0");
		map.put("catalog_name", catalog_name);
		String methodName = "usereditcatalog";
		return getResult(methodName, map);
	}

	/**
	 * 获取商品收藏列表
	 * @param user_id
	 * @param catalog_id
	 * @param page
	 */
	public static String getGoodsCollectList(String user_id,String catalog_id,int page){
		// Paged contents of one folder: user_id and catalog_id pick the folder, and page/page_size
		// follow the class-wide 30-per-page rule.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("catalog_id", catalog_id);
		map.put("page", page+"");
		map.put("page_size", "30");
		String methodName = "usercollectgoods";
		return getResult(methodName, map);
	}

	/**
	 * 取消商品收藏
	 * @param userId
	 * @param collectId
	 */
	public static String disCollectGoods(String userId, String collectId) {
		// Removes a goods favourite by collect_id; it mirrors disCollectShop on a different
		// endpoint.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("collect_id", collectId);
		String methodName = "userdelcollectgoods";
		return getResult(methodName, map);
	}

	/**
	 * 获取收藏的店铺列表(分页请求的)
	 * @param userId
	 * @param page
	 * @param merChantName
	 */
	public static String getShopCollectList(String userId, int page, String merChantName) {
		// Paged shop favourites with an optional name filter.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("page", page+"");
		map.put("page_size", "30");
		// merChantName is always put, even if it is null or empty; how the server treats an empty
		// filter is decided server-side.
		map.put("merchant_name", merChantName);
		String methodName = "newusercollectmerchantlist";
		return getResult(methodName, map);
	}

	/**
	 * 获取楼宇名称列表
	 */
	public static String getBuildingNameList() {
		// Sends no parameters. It hits the same endpoint as getBuildingList, so the two methods
		// issue identical requests.
		Map<String, String> map = new HashMap<String, String>();
		String methodName = "buildinglist";
		return getResult(methodName, map);
	}
	
	/**
   	 * 获取楼层名称列表
   	 */
   	public static String getFloorList() {
   		// Empty-parameter request to the same endpoint as getLayerList, so the two return the same
   		// data.
   		Map<String, String> map = new HashMap<String, String>();
   		String methodName = "layerlist";
   		return getResult(methodName, map);
   	}

	/**
	 * 获取华信返点信息
	 * @param userId
	 */
	public static String getHxRebateInfo(String userId) {
		// Single user_id request for rebate details.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		String methodName = "gethxrebateinfo";
		return getResult(methodName, map);
	}

	/**
	 * 申请升级返回升级费
	 * @param userId
	 * @param payType
	 */
	public static String applyUpgradeBack(String userId, int payType) {
		// payType is an int here, unlike getRechargeOrderInfo where it is already a String.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		// Converted by concatenation, e.g. 2 becomes "2", with no range check.
		map.put("pay_type", payType+"");
		String methodName = "applyupgradeback";
		return getResult(methodName, map);
	}

	/**
	 * 获取华信返点升级费记录列表
	 * @param hxCode
	 * @param userId
	 * @param pageIndex
	 */
	public static String getHxReturnMoneyList(String hxCode, String userId,
			int pageIndex) {
		// Paged rebate-fee history for the given user and hxCode.
		Map<String, String> map = new HashMap<String, String>();
		// The hxCode argument is sent under the key msg_no, the same key the login and bind
		// methods use for it.
		map.put("msg_no", hxCode);
		map.put("user_id", userId);
		map.put("page", pageIndex + "");
		map.put("page_size", "30");
		String methodName = "hxrebaterecord";
		return getResult(methodName, map);
	}

	/**
	 * 申请还升级费
	 * @param userId
	 */
	public static String applyReturnMoney(String userId) {
		// Single-key request that asks to repay the upgrade fee; it takes no amount argument.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		String methodName = "applyreturnupgradefees";
		return getResult(methodName, map);
	}

	/**
	 * 申请代理
	 * @param userId
	 * @param regionId
	 * @param agentType
	 * @param imagePath
	 */
	public static String applyAgent(String userId, String regionId,
			String agentType, String imagePath) {
		// Agent application with a supporting image; text fields and the image go in separate
		// maps.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("region_id", regionId);
		map.put("agent_type", agentType);
		// The file map uses the same "image" field name as the avatar and single-image uploads.
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("image", imagePath);
		String methodName = "userapplyagent";
		return getResult(methodName, map,map1);
	}

	/**
	 * 再次编辑申请代理信息
	 * @param userId
	 * @param regionId
	 * @param agentType
	 * @param agentId
	 */
	public static String editApplyAgentInfo(String userId, String regionId,
			String agentType, String agentId) {
		// Re-edits an existing application identified by agent_id. No image is sent, so the
		// two-argument overload is used.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("region_id", regionId);
		map.put("agent_type", agentType);
		map.put("agent_id", agentId);
		String methodName = "editagentapplyinfo";
		return getResult(methodName, map);
	}

	/**
	 * 申请代理列表
	 * @param userId
	 * @param auditStatus
	 */
	public static String getAgentApplyList(String userId, String auditStatus) {
		// Lists applications filtered by auditStatus, which is passed through as given.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("audit_status", auditStatus);
		String methodName = "userapplyagentlist";
		return getResult(methodName, map);
	}

	/**
	 * 获取申请代理详情
	 * @param userId
	 * @param agentId
	 */
	public static String getAgentApplyDetails(String userId, String agentId) {
		// Fetches one application; both user_id and agent_id are sent.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("agent_id", agentId);
		String methodName = "userapplyagentinfo";
		return getResult(methodName, map);
	}

	/**
	 * 删除申请代理信息
	 * @param userId
	 * @param agentId
	 */
	public static String deleteApplyAgentInfo(String userId, String agentId) {
		// Deletes one application; only the put order differs from getAgentApplyDetails, and a
		// HashMap ignores that order.
		Map<String, String> map = new HashMap<String, String>();
		map.put("agent_id", agentId);
		map.put("user_id", userId);
		String methodName = "delapplyagentinfo";
		return getResult(methodName, map);
	}

	/**
	 * 修改申请状态
	 * @param applyStatus
	 * @param userId
	 * @param agentId
	 */
	public static String changeApplyStatus(String applyStatus,
			String userId, String agentId) {
		// Note the key spelling apply_state for the applyStatus argument, and that applyStatus
		// comes first in the parameter list.
		Map<String, String> map = new HashMap<String, String>();
		map.put("apply_state", applyStatus);
		map.put("agent_id", agentId);
		map.put("user_id", userId);
		String methodName = "edituseragentstatus";
		return getResult(methodName, map);
	}
	
	/**
	 * 用户申请采购员帐号
	 * @param paramsMap
	 * @param filesMap
	 * @return
	 */
	public static String applyPurchase(Map<String, String> paramsMap, Map<String, String> filesMap) {
		// The caller builds both maps, so the caller owns every key name. They are passed through
		// unchanged to the file-carrying overload, and this method adds nothing.
		String methodName = "userapplypurchasing";
		return getResult(methodName, paramsMap, filesMap);
	}

	/**
	 * 获取用户申请信息
	 * @param userId
	 * @return
	 */
	public static String getApplyPurchaseInfo(String userId) {
		// Single user_id request that reads back the purchasing application.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		String methodName = "getpurchasingapplyinfo";
		return getResult(methodName, params);
	}

	/**
	 * 获取用户账户变更日志
	 * @param user_id
	 * @param page
	 * @param status 账户名称  	1：点数  2：预充值    3：返点   4：提成
	 * @return
	 */
	public static String getAccountChange(String user_id, int page, String status) {
		// Paged account-change log; status selects the account type per the doc above and is sent
		// as given.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("status", status);
		map.put("page", page+"");
		map.put("page_size", "30");
		String methodName = "useraccountchangerecord";
		return getResult(methodName, map);
	}

	/**
	 * 获取订单金额结算列表
	 * @param user_id
	 * @param page
	 * @param status  结算币种:1:点  2:预充值 3:返点 4:提成
	 * @return
	 */
	public static String getJieSuan(String user_id, int page, String status) {
		// Same parameter shape as getAccountChange but targets the balance endpoint.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("status", status);
		map.put("page", page+"");
		map.put("page_size", "30");
		String methodName = "userbalance";
		return getResult(methodName, map);
	}

	/**
	 * 转增点数
	 * @param user_id
	 * @param transfer_user_id
	 * @param transfer_point
	 * @return
	 */
	public static String turnsPoints(String user_id, String transfer_user_id,
			String transfer_point) {
		// Transfers points from user_id to transfer_user_id. The amount is a caller-formatted
		// String with no numeric check here.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("transfer_user_id", transfer_user_id);
		map.put("transfer_point", transfer_point);
		String methodName = "usertransferpoint";
		return getResult(methodName, map);
	}

	/**
	 * 获取用户点数转出记录
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getOutRecord(String user_id, int page) {
		// Paged outgoing point transfers for one user.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("page", page+"");
		map.put("page_size", "30");
		String methodName = "userpointoutrecord";
		return getResult(methodName, map);
	}
	

	/**
	 * 获取用户点数转入记录
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getInRecord(String user_id, int page) {
		// Paged incoming transfers; identical shape to getOutRecord apart from the endpoint name.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("page", page+"");
		map.put("page_size", "30");
		String methodName = "userpointinrecord";
		return getResult(methodName, map);
	}
	
	/**
	 * 用户返佣记录
	 * @param userId
	 * @param page
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static String getPurchaseSaveRecordList(String userId, int page,
			String startTime, String endTime) {
		// Paged list bounded by start and end time strings, sent in whatever format the caller
		// supplies.
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page+"");
		map.put("page_size", "30");
		map.put("start_time", startTime);
		map.put("end_time", endTime);
		map.put("user_id", userId);
		String methodName = "purchasingfeessaverecord";
		return getResult(methodName, map);
	}
	
	/**
	 * 返佣记录
	 * @param userId
	 * @param page
	 * @param startTime
	 * @param endTime
	 * @param status
	 * @param returnType
	 * @return
	 */
	public static String getReturnMoneyList(String userId, int page,
			String startTime, String endTime, String status, String returnType) {
		// Adds status and return_type filters to the same paging and time-range keys as
		// getPurchaseSaveRecordList.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("page", page+"");
		map.put("page_size", "30");
		map.put("start_time", startTime);
		map.put("end_time", endTime);
		map.put("status", status);
		map.put("return_type", returnType); // 1:普通 2:猛抽 3:返点
		String methodName = "userreturnmoneyrecord";
		return getResult(methodName, map);
	}
	
	

	/**
	 * 提现
	 * @param userId
	 * @param recordIds
	 * @return
	 */
	public static String tiXian(String userId,String recordIds) {
		// recordIds is sent as one string, so any list of ids must already be joined by the
		// caller; no joining happens here.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("record_ids", recordIds);
		String methodName = "takereturnmoney";
		return getResult(methodName, map);
	}
	
	/**
	 * 提现记录
	 * @param userId
	 * @param page
	 * @param status  1:待提现,2:已提现
	 * @return
	 */
	public static String getReturnMoneyTakeList(String userId,int page,String status) {
		// Paged withdrawal records filtered by the status values listed in the doc.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("page", page+"");
		map.put("page_size", "30");
		map.put("status", status);
		String methodName = "returnmoneytakerecord";
		return getResult(methodName, map);
	}

	/**
	 * 获取活动公告列表
	 * @param userId
	 * @param page
	 * @return
	 */
	public static String getNotificationClass(String userId, int page) {
		// Paged notice list for one user, at the fixed page size.
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page+"");
		map.put("page_size", "30");
		map.put("user_id", userId);
		String methodName = "newnoticelist";
		return getResult(methodName, map);
	}

	/**
	 * 获取设计列表
	 * @param pageIndex
	 * @param keyWords
	 * @return
	 */
	public static String getDesignerList(int pageIndex,String keyWords) {
		// Paged designer search. key_words is always sent, even when it is empty.
		Map<String, String> map = new HashMap<String, String>();
		map.put("key_words", keyWords);
		map.put("page", pageIndex+"");
		map.put("page_size", "30");
		String methodName = "designerlist";
		return getResult(methodName, map);
	}

	/**
	 * 获取买手列表
	 * @param pageIndex
	 * @param keyWords
	 * @return
	 */
	public static String getBuyerList(int pageIndex, String keyWords) {
		// Same shape as getDesignerList, aimed at the buyer endpoint.
		Map<String, String> map = new HashMap<String, String>();
		map.put("key_words", keyWords);
		map.put("page", pageIndex+"");
		map.put("page_size", "30");
		String methodName = "buyerlist";
		return getResult(methodName, map);
	}

	/**
	 * 获取国家列表
	 * @return
	 */
	public static String getCountryList() {
		// Parameterless request for the top-level country list.
		Map<String, String> map = new HashMap<String, String>();
		String methodName = "arealist";
		return getResult(methodName, map);
	}

	/**
	 * 获取地区列表
	 * @param parentId
	 * @return
	 */
	public static String getRegionList(String parentId) {
		// Child regions of parentId, so a caller walks the country, province, city and district
		// levels by feeding each result's id back in.
		Map<String, String> map = new HashMap<String, String>();
		map.put("parent_id", parentId);
		String methodName = "regionlist";
		return getResult(methodName, map);
	}

	/**
	 * 检测版本更新
	 * @return
	 */
	public static String chechUpdate() {
		// Version check with no user input; the only parameter is a constant.
		Map<String, String> map = new HashMap<String, String>();
		// The version id is hard-coded, so every build sends the same value unless this line
		// changes.
		map.put("version_id","5");
		String methodName = "getsoftversion";
		return getResult(methodName, map);
	}

	/**
	 * 获取物流方式
	 * @param userId
	 * @return
	 */
	public static String getLogisticsWay(String userId) {
		// Shipping methods for one user.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		String methodName = "shippinglist";
		return getResult(methodName, map);
	}
	
	/**
	 * 获取未读消息数量
	 * @param userId
	 * @return
	 */
	public static String getNoReadMsgCount(String userId) {
		// Unread-message count; the number comes back inside the response string and is not parsed
		// here.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		String methodName = "noreadcount";
		return getResult(methodName, map);
	}

	/**
	 * 获取系统消息列表
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getNoticeList(String user_id, int page) {
		// Paged system messages at the fixed page size.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("page", page+"");
		map.put("page_size", "30");
		String methodName = "systemlist";
		return getResult(methodName, map);
	}

	/**
	 * 删除通知
	 * @param user_id
	 * @param info_id
	 * @return
	 */
	public static String delNotice(String user_id, String info_id) {
		// Deletes one message by info_id for the user.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("info_id", info_id);
		String methodName = "delsinglesystemuser";
		return getResult(methodName, map);
	}

	/**
	 * 清空通知
	 * @param userId
	 * @return
	 */
	public static String clearNotice(String userId) {
		// Clears every message for the user; there is no per-message id.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		String methodName = "delsystemuserinfo";
		return getResult(methodName, map);
	}

	/**
	 * 根据关键词获取店铺列表
	 * @param keywords
	 * @return
	 */
	public static String searchShopListByKeyWords(String keywords) {
		// Keyword shop search without paging; note the key is keywords, not the key_words used by
		// other searches.
		Map<String, String> map = new HashMap<String, String>();
		map.put("keywords", keywords);
		String methodName = "merchantlistbykey";
		return getResult(methodName, map);
	}
	
	/**
	 * 登录
	 * @param user_login_name
	 * @param pwd
	 * @param device_token
	 * @return
	 */
	public static String login(String user_login_name ,String pwd,String device_token) {
		// Password login. The password is encoded before sending, and the device type is fixed
		// rather than taken from the caller.
		Map<String,String> map = new HashMap<String, String>();
		map.put("user_login_name", user_login_name);
		// Same encoding call as alterUserPwd and settingAccontName, so passwords set there match
		// what is sent here.
		map.put("user_login_pwd", HHEncryptUtils.encodeMD5_32(pwd));
		map.put("device_type", "0");  //android  iphone   
		map.put("device_token", device_token);
		String methodName = "newmemberlogin";
		return getResult(methodName, map);
	}
	
	/**
	 * 获取验证码
	 * @param applyType  1:购买DDM 2:快捷登陆
	 * @param userId
	 * @param tel
	 * @param areNo
	 * @return
	 */
	public static String getQuicklyVerfyCode(String applyType, String userId, String tel, String areNo) {
		// Requests an SMS code; applyType chooses the purpose per the doc, and the other three
		// values are sent as given.
		Map<String,String> map = new HashMap<String, String>();
		map.put("apply_type", applyType);
		map.put("area_no", areNo);
		map.put("user_id", userId);
		map.put("mobile_tel", tel);
		String methodName = "newcommongetmobilecode";
		return getResult(methodName, map);
	}
	
	/**
	 * 快速登录
	 * @param deviceType
	 * @param tel
	 * @param areaNo
	 * @param verifyCode
	 * @param deviceToken
	 * @return
	 */
	public static String quicklyLogin(String deviceType,String tel,String areaNo,String verifyCode,String deviceToken){
		// Code-based login; unlike login and hxLogin, the device type comes from the caller here.
		Map<String,String> map = new HashMap<String, String>();
		map.put("device_type", deviceType);
		map.put("device_token", deviceToken);
		map.put("verify_code", verifyCode);
		map.put("area_no", areaNo);
		map.put("mobile_tel", tel);
		String methodName = "userquicklogin";
		return getResult(methodName, map);	
		
	}
	
	
	
	/**
	 * 获取验证码  For 找回账号
	 * @param areaNo
	 * @param loginName
	 * @param tel
	 * @return
	 */
	public static String getVerfyCode(String areaNo,String loginName,String tel){
		// Code request for account recovery. The phone goes under user_tel, not the mobile_tel key
		// used by the quick-login flow.
		Map<String,String> map = new HashMap<String, String>();
		map.put("area_no", areaNo);
		map.put("user_login_name", loginName);
		map.put("user_tel", tel);
		String methodName = "newuserfindpasswordgetverfycode";
		return getResult(methodName, map);	
	}

	/**
	 * 找回密码
	 * @param user_login_name
	 * @param user_tel_verfycode
	 * @param user_tel
	 * @param areaNo
	 * @return
	 */
	public static String findPsw(String user_login_name,String user_tel_verfycode,String user_tel,String areaNo) {
		// Completes recovery using the code from getVerfyCode; it uses the same user_tel and
		// area_no keys plus the code.
		Map<String,String> map = new HashMap<String, String>();
		map.put("user_login_name", user_login_name);
		map.put("user_tel_verfycode", user_tel_verfycode);
		map.put("user_tel", user_tel);
		map.put("area_no", areaNo);
		String methodName = "newuserfindpassword";
		return getResult(methodName, map);	
	}

	/**
	 * 获取华信专区销售帐号列表
	 * @param sell_no
	 * @param page
	 * @return
	 */
	public static String getAccountList(String sell_no, int page) {
		// Paged list filtered by sell_no at the fixed page size.
		Map<String,String> map = new HashMap<String, String>();
		map.put("sell_no", sell_no);
		map.put("page", page+"");
		map.put("page_size", "30");
		String methodName = "usersellcenter";
		return getResult(methodName, map);	
	}

	/**
	 * 华信用户登录
	 * @param hxCode
	 * @param hxHeadImg
	 * @param nickName
	 * @param deviceToken
	 * @return
	 */
	public static String hxLogin(String hxCode,String hxHeadImg,String nickName,String deviceToken){
		// Login by hxCode rather than by name and password; no password is involved.
		Map<String,String> map = new HashMap<String, String>();
		map.put("msg_no", hxCode);
		map.put("head_img_url", hxHeadImg);
		map.put("nick_name", nickName);
		map.put("device_token", deviceToken);
		// Hard-coded device type, identical to the value login sends.
		map.put("device_type", "0");
		String methodName = "huaxinlogin";
		return getResult(methodName, map);	
	}

	/**
	 * 绑定DDM
	 * @param userId
	 * @param hxCode
	 * @param hxHeadImg
	 * @param nickName
	 * @param tel
	 * @param verifyCode
	 * @return
	 */
	public static String ddmBind(String userId,String hxCode,String hxHeadImg,String nickName,String tel,String verifyCode){
		// Binds an existing user to an hxCode and phone; verifyCode must come from a prior code
		// request.
		Map<String,String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("msg_no", hxCode);
		map.put("head_img_url", hxHeadImg);
		map.put("nick_name", nickName);
		map.put("mobile_tel", tel);
		map.put("verify_code", verifyCode);
		String methodName = "bindddmaccount";
		return getResult(methodName, map);	
	}

	/**
	 * 购买DDM二维码
	 * @param hxCode
	 * @param hxHeadImg
	 * @param nickName
	 * @param accountId
	 * @param areaName
	 * @param areaNo
	 * @param tel
	 * @return
	 */
	public static String buyDDMAccount(String hxCode,String hxHeadImg,String nickName,String accountId,String areaName,String areaNo,String tel){
		// Positional parameters differ from key order: accountId is sent as sell_no, and hxCode as
		// msg_no.
		Map<String,String> map = new HashMap<String, String>();
		// sell_no is the same key getAccountList filters by, so an id taken from that list can be
		// passed straight in as accountId.
		map.put("sell_no", accountId);
		map.put("msg_no", hxCode);
		map.put("head_img_url", hxHeadImg);
		map.put("nick_name", nickName);
		map.put("area_no", areaNo);
		map.put("area_name", areaName);
		map.put("mobile_tel", tel);
		String methodName = "buyddmaccountnew";
		return getResult(methodName, map);	
	}

	/**
	 * 绑定用户手机号
	 * @param verifyCode
	 * @param areaNo
	 * @param tel
	 * @param accountId
	 * @return
	 */
	public static String bindUserTel(String verifyCode,String areaNo,String tel,String accountId) {
		// The parameter order puts the verifyCode first and the account last, so callers must
		// follow the signature rather than the key order.
		Map<String, String> map = new HashMap<String, String>();
		// accountId is sent as user_id.
		map.put("user_id", accountId);
		map.put("mobile_tel", tel);
		map.put("area_no", areaNo);
		map.put("verify_code", verifyCode);
		String methodName = "bindusertel";
		return getResult(methodName, map);
	}

	/**
	 * 绑定华信专区
	 * @param userId
	 * @param hxCode
	 * @param hxHeadImg
	 * @param nickName
	 * @return
	 */
	public static String hxBind(String userId,String hxCode,String hxHeadImg,String nickName){
		// Links an hxCode to an existing user_id; unlike ddmBind, no phone or code is sent.
		Map<String,String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("msg_no", hxCode);
		map.put("head_img_url", hxHeadImg);
		map.put("nick_name", nickName);
		String methodName = "addhuaxinaccount";
		return getResult(methodName, map);	
	}

	/**
	 * 获取一级二级全部品类列表
	 * @return
	 */
	public static String getGoodsClassAllList(){
		// Parameterless request for the full first- and second-level category tree.
		Map<String,String> map = new HashMap<String, String>();
		String methodName = "goodsclassalllist";
		return getResult(methodName, map);
	}
	
	/**
	 * 获取一级品类列表
	 * @return
	 */
	public static String getGoodsClassify(){
		// Parameterless request for the first level only; pair it with getGoodsClass to load
		// children on demand.
		Map<String,String> map = new HashMap<String, String>();
		String methodName = "firstgoodsclasslist";
		return getResult(methodName, map);	
	}
	
	/**
	 * 根据父品类ID获取品类列表
	 * @param parentClassId
	 * @return
	 */
	public static String getGoodsClass(String parentClassId){
		// Children of one category id, used after getGoodsClassify.
		Map<String,String> map = new HashMap<String, String>();
		map.put("parent_class_id", parentClassId);
		String methodName = "goodsclasslist";
		return getResult(methodName, map);	
	}

	/**
	 * 获取品牌店列表
	 * @param buildingId
	 * @param layerId
	 * @param isFirst
	 * @return
	 */
	public static String getBrandCenter(String buildingId,String layerId,String isFirst){
		// Brand list filtered by building and floor ids, with is_first passed through as the
		// existing comment describes.
		Map<String,String> map = new HashMap<String, String>();
		map.put("building_id", buildingId);
		map.put("layer_id", layerId);
		map.put("is_first", isFirst);   //0: 首次进入,1:非首次
		String methodName = "brandcenter";
		return getResult(methodName, map);
	}
	
	/**
	 * 获取楼栋列表(定值)
	 * @return
	 */
	public static String getBuildingList(){
		// Duplicates getBuildingNameList's endpoint and empty map, so both send the same request.
		Map<String,String> map = new HashMap<String, String>();
		String methodName = "buildinglist";
		return getResult(methodName, map);	
	}
	
	/**
	 * 获取楼层列表(定值)
	 * @return
	 */
	public static String getLayerList(){
		// Duplicates getFloorList's endpoint and empty map.
		Map<String,String> map = new HashMap<String, String>();
		String methodName = "layerlist";
		return getResult(methodName, map);	
	}

	/**
	 * 加入店铺收藏
	 * @param userId
	 * @param merchantId
	 * @return
	 */
	public static String collectShop(String userId,String merchantId){
		// Adds a shop favourite by merchant_id. Removal in disCollectShop instead needs the
		// collect_id of the favourite record.
		Map<String,String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("merchant_id", merchantId);
		String methodName = "useraddcollectmerchant";
		return getResult(methodName, params);
	}
	
	/**
	 * 提交纠错数据
	 */
	public static String addCorrectData(String userId, String correctContent) {
		// Sends free-text correction content for the user.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		// The key is camelCase, unlike the snake_case keys elsewhere, and must be kept as spelled
		// because the server matches names exactly.
		params.put("correctContent", correctContent);
		String methodName = "addcorrectdata";
		return getResult(methodName, params);
	}

	/**
	 * 获取尺码列表
	 * @return
	 */
	public static String getSizeList() {
		// Parameterless request for the size list.
		Map<String, String> map = new HashMap<String, String>();
		String methodName = "clothsizelist";
		return getResult(methodName, map);
	}

	/**
	 * 获取店铺列表
	 * @param buildingId
	 * @param layerId
	 * @param keyWords
	 * @return
	 */
	public static String getBusinessList(String buildingId, String layerId, String keyWords) {
		// Shop list filtered by building, floor and keyword, without paging.
		Map<String, String> map = new HashMap<String, String>();
		map.put("building_id", buildingId);
		map.put("layer_id", layerId);
		map.put("key_words", keyWords);
		String methodName = "merchantlist";
		return getResult(methodName, map);
	}

	/**
	 * 完善用户信息
	 * @param addressDetail
	 * @param districtId
	 * @param cityId
	 * @param provinceId
	 * @param countryId
	 * @param areaNo
	 * @param mobileTel
	 * @param userId
	 * @return
	 */
	public static String completeUserInfo(String addressDetail, String districtId,
			String cityId, String provinceId, String countryId, String areaNo,
			String mobileTel, String userId) {
		// Fills in address and phone in one request; it uses the same location keys as
		// updateAddress plus area_no and mobile_tel.
		Map<String, String> map = new HashMap<String, String>();
		map.put("address_detail", addressDetail);
		map.put("district_id", districtId);
		map.put("city_id", cityId);
		map.put("province_id", provinceId);
		map.put("country_id", countryId);
		map.put("area_no", areaNo);
		map.put("mobile_tel", mobileTel);
		map.put("user_id", userId);
		String methodName = "supplementuserdata";
		return getResult(methodName, map);
	}

	/**
	 * 签到
	 * @param userId
	 * @return
	 */
	public static String signIn(String userId) {
		// Single user_id request that records a sign-in.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		String methodName = "usersign";
		return getResult(methodName, map);
	}

	/**
	 * 上传单张照片
	 * @param agentId
	 * @param goodsId
	 * @param imgType
	 * @param userId
	 * @param filePath
	 * @return
	 */
	public static String uploadSingleImage(String agentId, String goodsId,
			String imgType, String userId, String filePath) {
		// Uploads one image tied to an agent_id and goods_id; img_type is passed through as given.
		Map<String, String> map = new HashMap<String, String>();
		map.put("agent_id", agentId);
		map.put("goods_id", goodsId);
		map.put("img_type", imgType);
		map.put("user_id", userId);
		Map<String, String> map1 = new HashMap<String, String>();
		// Same "image" field name as the other uploads, so the server receives every upload under
		// one field.
		map1.put("image", filePath);
		String methodName = "uploadsingleimage";
		return getResult(methodName, map, map1);
	}
	
	/**
	 * 获取数据,发起网络请求
	 * 
	 * @param methodName
	 *            方法名
	 * @param map
	 *            网络请求参数
	 * @return 服务器返回的数据
	 */
	private static String getResult(String methodName, Map<String, String> map) {
		// Every non-file request passes through here. It forwards the fixed base address, the
		// endpoint name and the parameter map to BaseDataManager.getRequestResult and returns that
		// string as is, so changing the base address here moves all of those calls.
		return BaseDataManager.getRequestResult("http://mapi.shopapi.example/",
				methodName, map);
	}
	
	/**
	 * 获取数据,发起网络请求(带文件的)
	 * @param methodName
	 * @param map
	 * @param map1
	 * @return
	 */
	private static String getResult(String methodName, Map<String, String> map,
			Map<String, String> map1) {
		// File-carrying twin of the method above. It uses the same base address, and the second
		// map is forwarded as the file parts.
		return BaseDataManager.getRequestResult("http://mapi.shopapi.example/",
				methodName, map,map1);
	}
}
