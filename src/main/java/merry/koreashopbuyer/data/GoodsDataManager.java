/*
 * Turns goods-related actions into server requests: listing, searching, collecting, cart,
 * buyer-show, merchant lookups and purchasing-goods publication. Each public method fills a fresh
 * parameter map, and sometimes a files map, then calls one of two private getResult overloads.
 * Those overloads forward everything with the server method name to
 * BaseDataManager.getRequestResult at a single goods-service base address. No state is kept
 * between calls, and every method returns the unparsed response string. The image upload method is
 * the only one that does local work first: it recompresses non-GIF pictures into the image cache
 * directory before listing them as files to send.
 */
package merry.koreashopbuyer.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.model.HHCompressResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.model.WjhShowImagePhotoListModel;
import merry.koreashopbuyer.utils.CommonUtils;

/**
 * 各种请求接口的实现类
 *
 */
public final class GoodsDataManager {
	
	


	/**
	 * 显示全部新品列表接口
	 * @param page 当前页码数
	 * @return
	 */
	public static String getNewGoodsList(String search_mark, String order_mark, String userId,  int page) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("search_mark", search_mark);
		paramsMap.put("user_id", userId);
		paramsMap.put("order_mark", order_mark);
		// Like every paged list in this class, the page size is fixed at 30; only the page number
		// comes from the caller.
		paramsMap.put("page_size", "30");
		paramsMap.put("page", page + "");
		return getResult("commongoodslist", paramsMap);
	}
	/**
	 * 获取特价/专区/热销商品列表 接口
	 * @param page 当前页码数
	 * @param search_mark 热销/新品标记
	 * @return
	 */
	public static String getSpecialGoodsList(String key_words, String user_id, String user_group, String order_mark, int page, String search_mark) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("key_words", key_words);
		paramsMap.put("user_id", user_id);
		paramsMap.put("user_group", user_group);
		paramsMap.put("order_mark", order_mark);
		paramsMap.put("page_size", "30");
		paramsMap.put("page", page + "");
		// Concatenating with "" turns a null search_mark into the literal string "null" rather
		// than a null map value.
		paramsMap.put("search_mark", search_mark + "");
		return getResult("specialgoodslist", paramsMap);
	}

	/**
	 * 获取首页数据
	 *
	 * @return
	 */
	public static String getData(String user_id, String user_group) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_group", user_group);
		paramsMap.put("user_id", user_id);
		// This sends only user_group and user_id; the home page data needs no paging.
		return getResult("getindexdata", paramsMap);
	}

	/**
	 * 获取日期列表
	 * 
	 * @param page
	 *            当前页数
	 * @return
	 */
	public static String getDailyNewList(int page) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", "30");
		// This is one of the few paged calls that sends no user_id.
		return getResult("datelist", paramsMap);
	}


	/**
	 * 获取地标列表信息
	 * 
	 * @return
	 */
	public static String getBuildingInfoList() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// An empty map is sent, so the server method name alone decides the response.
		return getResult("ddmbuildinglist", paramsMap);
	}


	/**
	 *查找商品商品列表
	 * @param user_id
	 *            用户id
	 * @param
	 *     key_words
	 *          关键字
	 * @param pageNo
	 * 			当前页（页码）
	 * @return
	 */
	public static String getSearchGoodsList(String user_id,String key_words, int pageNo ) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("key_words", key_words);
		paramsMap.put("page", pageNo + "");
		paramsMap.put("page_size", "30");
		// pageNo is converted to a string the same way as the page argument of the other list
		// calls.
		return getResult("search", paramsMap);
	}


	/**
	 * 批量收藏商品 参数
	 * @param user_id
	 * @param catalog_id
	 * @param goods_ids
	 * @param is_exclusive
	 * @return
	 */
	public static String batchCollect(String user_id,String catalog_id,String goods_ids,boolean is_exclusive){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("catalog_id", catalog_id);
		paramsMap.put("goods_ids", goods_ids);
		// The boolean is sent as "1" for true and "0" for false.
		paramsMap.put("is_exclusive", is_exclusive?"1":"0");
		return getResult("goodsbatchcollect", paramsMap);
	}

	/**
	 * 获取商品详情信息
	 * @param user_group
	 * @param goods_id
	 * @param user_id
	 * @return
	 */
	public static String getGoodsDetails(String user_group,String goods_id,String user_id){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("goods_id", goods_id);
		paramsMap.put("user_group", user_group);
		paramsMap.put("user_id", user_id);
		return getResult("getgoodsdetail", paramsMap);
	}

	/**
	 *  根据商家Id查询商家地址信息
	 * @param user_id
	 * @param merchant_id
	 * @return
	 */
	public static String seeMerchantAddress(String user_id,String merchant_id){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("merchant_id", merchant_id);
		return getResult("seemerchantaddress", paramsMap);
	}

	/**
	 * 获取商品相似商品列表
	 * @param user_id
	 * @param merchant_id
	 * @return
	 */
	public static String getSimilarGoodsList(String user_id,String merchant_id){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("merchant_id", merchant_id);
		// The page is fixed at "1", so only the first 30 similar items are ever requested. The
		// lookup key sent is merchant_id, not a goods id.
		paramsMap.put("page","1");
		paramsMap.put("page_size", "30");
		return getResult("getsimilargoodslist", paramsMap);
	}

	/**
	 * 商品收藏
	 * @param user_id
	 * @param catalog_id
	 * @param goods_id
	 * @param goods_thumb_img
	 * @param is_exclusive
	 * @return
	 */
	public static String collect(String user_id,String catalog_id
			,String goods_id,String goods_thumb_img, boolean is_exclusive){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("catalog_id", catalog_id);
		paramsMap.put("goods_id", goods_id);
		paramsMap.put("goods_thumb_img", goods_thumb_img);
		// collect uses the same "1"/"0" encoding of is_exclusive as batchCollect, but it sends a
		// single goods_id plus its thumbnail instead of an id list.
		paramsMap.put("is_exclusive", is_exclusive?"1":"0");
		return getResult("goodscollect", paramsMap);
	}


	/**
	 * 添加到购物车
	 * 
	 * @param user_id
	 *            用户id
	 * @param goods_size_name
	 *            商品属性名字
	 * @param goods_size_id
	 *            商品属性id
	 * @param buy_num
	 *            购买数量
	 * @param goods_id
	 *            商品id
	 * @return
	 */
	public static String addShopCar(String user_id, String goods_size_name,
			String goods_size_id, String buy_num, String goods_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("goods_size_name", goods_size_name);
		paramsMap.put("goods_size_id", goods_size_id);
		paramsMap.put("buy_num", buy_num);
		paramsMap.put("goods_id", goods_id);
		// All five values are strings; buy_num is passed as given, with no numeric check here.
		return getResult("addgoodsshopcar", paramsMap);
	}

	/**
	 * goods_sn is the only parameter sent.
	 */
	public static String getGoodsInfoByPartSn(String goods_sn) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("goods_sn", goods_sn);
		return getResult("getgoodsdata", paramsMap);
	}

	/**
	 * Uploads the images in imageList as files only. Each real image gets a key goods_img_N, and
	 * JPEG-style images are recompressed into the cache first.
	 */
	public static String uploadSelfGoodsImage(List<WjhShowImagePhotoListModel> imageList){
		Map<String, String> filesMap = new HashMap<String, String>();
		// index counts only uploaded images, separately from the loop position i, so the keys stay
		// gap-free.
		int index = 0 ;
		for(int i = 0 ; i < imageList.size(); i++){
			String path = imageList.get(i).getThumb_img();
			// "-1" 表示添加图片的占位项
			if("-1".equals(path)){
				// A skipped placeholder does not advance index. For example, [a, "-1", b] produces
				// goods_img_0=a and goods_img_1=b.
				continue;
			}
			// GIF paths skip decoding and are uploaded with their original bytes.
			if(!CommonUtils.isGif(path)){
				// The compressed copy gets a cache file name built from the current time in
				// milliseconds plus ".jpg".
				String fileName = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				// The decoded bitmap is written to fileName with the arguments 1000, 1000, 80 and
				// false. The result's compressSuccess flag then decides which path is uploaded.
				HHCompressResult result = HHImageUtils.compressBitmap(bitmap, 1000, 1000, fileName, 80, false);
				if (result.compressSuccess){
					filesMap.put("goods_img_" + index++, fileName);
				}else{
					// If compression fails, the original file path is used, so the image is still
					// uploaded in its uncompressed form.
					filesMap.put("goods_img_" + index++, path);
				}
			}
			else{
				filesMap.put("goods_img_" + index++, path);
			}
		}
		// An empty parameter map is passed, so the request carries nothing but the image files.
		return getResult("uploadselfgoodsimage", new HashMap<String, String>(), filesMap);
	}

	/**
	 * The caller builds the whole parameter map; it is forwarded without any added keys.
	 */
	public static String selfUp(Map<String, String> paramsMap){
		return getResult("adduserselfgoods", paramsMap);
	}

	/**
	 * 发布求购商品
	 * @param goods_name	商品名字
	 * @param goods_price	商品价格
	 * @param class_id	商品货号
	 * @param size_ids	商品尺寸
	 * @param user_id	用户id
	 * @param merchant_id	商家id
	 * @param goods_desc	商品描述
	 * @param goods_img		主图
	 * @param goodsImageList	商品相册
	 * @return
	 */
	public static String addPurchasingGoods(String goods_name, String goods_price, String class_id
			, String size_ids, String user_id, String merchant_id, String goods_desc
			, String goods_img, List<String> goodsImageList){

		// Text fields go into paramsMap, and the main image and gallery paths go into a separate
		// files map.
		Map<String, String> paramsMap = new HashMap<String, String>();

		paramsMap.put("goods_name",goods_name);
		paramsMap.put("goods_price",goods_price);
		paramsMap.put("class_id",class_id);
		paramsMap.put("size_ids",size_ids);
		paramsMap.put("user_id",user_id);
		paramsMap.put("merchant_id",merchant_id);
		paramsMap.put("goods_desc",goods_desc);

		Map<String, String> filesMap = new HashMap<>();

		// The main image is optional. A null or empty goods_img leaves no goods_img key in the
		// files map.
		if(!TextUtils.isEmpty(goods_img)){
			filesMap.put("goods_img",goods_img);
		}

		if(goodsImageList.size() != 0){
			for (int i = 0;i <goodsImageList.size();i ++){
				// Gallery keys follow list order from 0; two paths give goods_gallery_0 and
				// goods_gallery_1.
				filesMap.put("goods_gallery_"+i,goodsImageList.get(i));
			}
		}

		return getResult("addpurchasinggoods",paramsMap,filesMap);
	}

	/**
	 * 获取求购商品信息
	 * @param goods_id
	 * @param user_id
	 * @return
	 */
	public static String getPurchaseGoodsInfo(String goods_id,String user_id){
		Map<String, String> paramsMap = new HashMap<String, String>();

		paramsMap.put("goods_id",goods_id);
		paramsMap.put("user_id",user_id);

		// This sends only goods_id and user_id, with no paging.
		return getResult("purchasinggoodsinfo", paramsMap);
	}

	/**
	 * 编辑求购商品
	 * @param merchant_id
	 * @param size_ids
	 * @param class_id
	 * @param goods_desc
	 * @param goods_price
	 * @param goods_id
	 * @param goods_name
	 * @param user_id
	 * @return
	 */
	public static String editPurchaseGoodsInfo(String merchant_id,String size_ids,String class_id,String goods_desc,
											   String goods_price,String goods_id,String goods_name,String user_id){
		Map<String, String> paramsMap = new HashMap<String, String>();

		paramsMap.put("merchant_id", merchant_id);
		paramsMap.put("size_ids", size_ids);
		paramsMap.put("class_id", class_id);
		paramsMap.put("goods_desc", goods_desc);
		paramsMap.put("goods_price", goods_price);
		paramsMap.put("goods_id", goods_id);
		paramsMap.put("goods_name", goods_name);
		paramsMap.put("user_id", user_id);
		// Editing sends text fields only and no files map. Single gallery images are removed
		// through delPurchaseGoodsImage by their id.
		return getResult("editpurchasinggoods", paramsMap);

	}

	/**
	 *
	 * @param galleryId	图片id
	 * @return
	 */
	public static String delPurchaseGoodsImage(String galleryId){
		Map<String, String> paramsMap = new HashMap<String, String>();

		paramsMap.put("gallery_id",galleryId);

		// gallery_id is the only parameter; no user id is sent with the delete.
		return getResult("delpurchasinggoodsphoto",paramsMap);
	}

	/**
	 *获取求购商品列表
	 * @param user_id	用户id
	 * @param page		当前页（页码）
	 * @param start_time	开始时间
	 * @param end_time		结束时间
	 * @return
	 */
	public static String getAlreadyPublishGoods(String user_id,int page,String start_time,String end_time){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id",user_id);
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", "30");
		paramsMap.put("start_time", start_time);
		paramsMap.put("end_time", end_time);
		// start_time and end_time are sent as the caller's strings, with no format check. This
		// method shares its parameters with getAlreadyDealGoods and differs only in the server
		// method name.
		return getResult("userpurchasinggoodslist",paramsMap);
	}

	/**
	 * 获取已成交商品信息
	 * @param user_id	用户id
	 * @param page		当前页（页码）
	 * @param start_time	开始时间
	 * @param end_time		结束时间
	 * @return
	 */
	public static String getAlreadyDealGoods(String user_id,int page,String start_time,String end_time){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id",user_id);
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", "30");
		paramsMap.put("start_time", start_time);
		paramsMap.put("end_time", end_time);
		// This is the same request shape as getAlreadyPublishGoods, aimed at the deal-list method.
		return getResult("userdealgoodslist",paramsMap);
	}

	/**
	 * 获取商家的商品列表
	 * @param user_id	当前用户id
	 * @param merchant_id	商家id
	 * @param order_mark	排序标识
	 * @param page		当前页（页码）
	 * @return
	 */
	public static String getGoodsListByMerchant(String user_id,String merchant_id
			,String order_mark,int page){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("merchant_id", merchant_id);
		paramsMap.put("user_id", user_id);
		paramsMap.put("order_mark", order_mark);
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", "30");
		// The parameters match the other paged lists, filtered by merchant_id and sorted by
		// order_mark.
		return getResult("getgoodslistbymerchant", paramsMap);
	}

	/**
	 * 买家秀
	 * @param pageIndex
	 * @param goodsId
	 * @return
	 */
	public static String getGoodsBuyershower(int pageIndex, String goodsId) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("page", pageIndex + "");
		paramsMap.put("goods_id", goodsId);
		paramsMap.put("page_size", "30");
		// Buyer-show pages are keyed by goods_id only; no user id is sent.
		return getResult("buyershowlist", paramsMap);
	}




	/**
	 * @param method
	 *            访问的服务器端的具体方法名
	 * @param paramsMap
	 *            访问服务器端的参数
	 * @return
	 */
	private static String getResult(String method,
			Map<String, String> paramsMap) {
		// Every parameter-only goods request goes to this one base address, which differs from the
		// exclusive-goods class's host.
		return BaseDataManager.getRequestResult(
				"http://goodsapi.shop-service.example/", method, paramsMap);
	}

	/**
	 *
	 * @param method
	 * @param paramsMap
	 * @param filesMap
	 * @return
	 */
	private static String getResult(String method,
									Map<String, String> paramsMap, Map<String, String> filesMap) {
		// This shares its base address with the overload above; the files map is passed along for
		// multipart upload.
		return BaseDataManager.getRequestResult(
				"http://goodsapi.shop-service.example/", method, paramsMap,
				filesMap);
	}
}
