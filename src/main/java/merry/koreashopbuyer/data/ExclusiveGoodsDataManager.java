/*
 * Builds request parameter maps for the exclusive and brand-counter goods calls and hands each one
 * to one of two private getResult overloads. Both overloads send the map to one fixed service base
 * address through BaseDataManager.getRequestResult, along with the server method name. Every
 * public method is stateless and creates a fresh HashMap per call, so the methods can be called in
 * any order. Only addSelfBrand and editSelfBrand carry a files map for uploads; the rest send
 * plain parameters. Each method returns the raw response string without parsing it.
 */
package merry.koreashopbuyer.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 各种请求接口的实现类
 */
public final class ExclusiveGoodsDataManager {

	/**
	 * 获取等多么列表
	 * 
	 * @param user_id
	 *            用户id
	 * @param order_mark
	 *            排序方式
	 * @param page
	 *            页码
	 * @return
	 */
	public static String getDdmStyleGoodsList(String user_id,
			String order_mark, int page) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("order_mark", order_mark);
		paramsMap.put("page_size", "30");
		// page_size is fixed at 30, so callers only pick the page number, which goes out as a
		// decimal string; page 3 is sent as "3".
		paramsMap.put("page", page + "");
		return getResult("getddmstylegoodslist", paramsMap);
	}

	/**
	 * 获取随意定专柜详情
	 * 
	 * @param user_group
	 *            用户组
	 * @param goods_id
	 *            商品id
	 * @param user_id
	 *            当前登录用户 id
	 * @return
	 */
	public static String getExclusiveGoodsDetails(String user_group,
			String goods_id, String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("goods_id", goods_id);
		paramsMap.put("user_group", user_group);
		paramsMap.put("user_id", user_id);
		return getResult("exclusivegoodsdetail", paramsMap);
	}

	/**
	 * 添加到购物车
	 * 
	 * @param user_id
	 *            用户id
	 * @param goods_size_name
	 *            规格名字
	 * @param buy_num
	 *            购买数量
	 * @param goods_id
	 *            商品id
	 * @return
	 */
	public static String addBrandGoodsToShopCar(String user_id,
			String goods_size_name, String goods_size_id, String buy_num,
			String goods_id, String goods_part_ids) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("goods_size_name", goods_size_name);
		paramsMap.put("goods_size_id", goods_size_id);
		paramsMap.put("buy_num", buy_num);
		paramsMap.put("goods_id", goods_id);
		paramsMap.put("goods_part_ids", goods_part_ids);
		// goods_size_id and goods_part_ids are sent even though the javadoc leaves them out. All
		// six values go into the map exactly as given, with no checks made here.
		return getResult("addddmgoodsshopcart", paramsMap);
	}

	/**
	 * 添加品牌的接口
	 * 
	 * @param user_id
	 * @param goodsName
	 * @param goodsDesc
	 * @param goods_parts
	 * @param filesMap
	 * @return
	 */
	public static String addSelfBrand(String user_id, String goodsName,
			String goodsDesc, String goods_parts,
			Map<String, String> filesMap) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("goods_name", goodsName);
		paramsMap.put("goods_parts", goods_parts);
		paramsMap.put("goods_desc", goodsDesc);
		// The caller chooses the keys and file paths in filesMap, and they are passed on unchanged
		// as the upload part of the request.
		return getResult("addddmstylegoods", paramsMap, filesMap);
	}

	/**
	 * 获取品牌专柜详情
	 * 
	 * @param goods_id
	 * @param user_id
	 *            登陆的用户id
	 * @return
	 */
	public static String getBrandPlanGoodsDetails(String goods_id, String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("goods_id", goods_id);
		return getResult("ddmgoodsdetail", paramsMap);
	}

	/**
	 * 编辑品牌专柜
	 * 
	 * @param user_id
	 * @param goods_name
	 * @param goods_desc
	 * @param goods_add_parts
	 * @param filesMap
	 * @param gallery_ids
	 * @param goods_id
	 * @param goods_edit_parts
	 * @param parts_goods_ids
	 * @return
	 */
	public static String editSelfBrand(String user_id, String goods_name,
			String goods_desc, String goods_add_parts,
			Map<String, String> filesMap, String gallery_ids, String goods_id, String goods_edit_parts, String parts_goods_ids) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("goods_id", goods_id);
		paramsMap.put("user_id", user_id);
		paramsMap.put("goods_name", goods_name);
		paramsMap.put("goods_desc", goods_desc);
		paramsMap.put("goods_add_parts", goods_add_parts);
		paramsMap.put("goods_edit_parts", goods_edit_parts);
		paramsMap.put("parts_goods_ids", parts_goods_ids);
		paramsMap.put("gallery_ids", gallery_ids);
		// Unlike addSelfBrand, this also sends goods_id and splits parts into goods_add_parts and
		// goods_edit_parts. gallery_ids and parts_goods_ids are forwarded verbatim next to the
		// uploaded files.
		return getResult("editddmstylegoods", paramsMap, filesMap);
	}

	// ------------------------------------------------------------------------------

	/**
	 * 获取网络请求结果
	 * 
	 * @param method
	 *            访问的服务器端的具体方法
	 * @param paramsMap
	 *            访问服务器端的参数
	 * @return
	 */
	private static String getResult(String method,
			Map<String, String> paramsMap) {
		// Every parameter-only request in this class goes to this one base address, so changing it
		// redirects all of those calls.
		return BaseDataManager.getRequestResult(
				"http://exgoods.shop-service.example/", method, paramsMap);
	}

	/**
	 * 获取网络请求结果
	 * 
	 * @param method
	 * @param paramsMap
	 * @param filesMap
	 * @return
	 */
	private static String getResult(String method,
			Map<String, String> paramsMap, Map<String, String> filesMap) {
		// This uses the same base address as the overload above and is reached only by the two
		// methods that upload files.
		return BaseDataManager.getRequestResult(
				"http://exgoods.shop-service.example/", method, paramsMap,
				filesMap);
	}
}
