/*
 * Builds request parameters for shopping cart, order, return, problem goods, package and
 * buyer-show operations, and returns the raw string result that BaseDataManager gives back for
 * each one. Each public static method fills a fresh HashMap, mapping server field names to text
 * values, and passes an operation name to one of the two private getResult overloads. The first
 * overload sends text fields only. The second also sends a map of upload field names to local
 * image paths, and is used for return applications, package goods and buyer-show photos. No state
 * is kept between calls, and this class needs no particular call order.
 */
package merry.koreashopbuyer.data;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import merry.koreashopbuyer.model.WjhExpressPackageGoodsDetailsGalleryModel;
import merry.koreashopbuyer.model.WjhShowImagePhotoListModel;

/**
 * Has no fields and every method builds its own maps on each call, so calls share nothing inside
 * this class. The map keys are the server's field names, and several of them differ from the Java
 * parameter names. When changing a method, keep the key strings exactly as they are.
 */
public final class OrderDataManager {
    /**
     * 获取购物车数据
     *
     * @param user_id
     * @return
     */
    public static String getShopCarList(String user_id) {
        Map<String, String> map = new HashMap<String, String>();
        // HashMap accepts null values, so a null user_id is stored as a null entry here rather
        // than rejected; what happens to it later is left to BaseDataManager.
        map.put("user_id", user_id);
        return getResult("shopcarlist", map);
    }

    /**
     * 用户编辑购物车商品时提交数据获取返回码
     *
     * @param memo
     * @param buy_num
     * @param cart_id
     * @param system_memo
     * @return
     */
    public static String updateCarInfo(String memo, String buy_num, String cart_id, String system_memo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("memo", memo);
        map.put("buy_num", buy_num);
        map.put("cart_id", cart_id);
        // All four fields are put in the map whether or not they are empty. Nothing here trims or
        // validates the user memo or the system memo.
        map.put("system_memo", system_memo);
        return getResult("editshopcar", map);
    }

    /**
     * 购物车获取颜色列表
     *
     * @return
     */
    public static String getShopCarColorList(String parent_id) {
        Map<String, String> map = new HashMap<String, String>();
        // The size list below uses the same parent_id key, so both lookups are driven by the same
        // kind of value.
        map.put("parent_id", parent_id);
        return getResult("shopcartcoloralllist", map);
    }

    /**
     * 购物车获取留言列表
     *
     * @return
     */
    public static String getShopCarCommentList() {
        Map<String, String> map = new HashMap<String, String>();
        // No filter fields are added, so an empty map goes out and the operation name alone
        // selects the data.
        return getResult("shopcartcommonalllist", map);
    }

    /**
     * 购物车获取尺寸列表
     *
     * @param parent_id
     * @return
     */
    public static String getShopCarSizeList(String parent_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("parent_id", parent_id);
        return getResult("shopcartsizealllist", map);
    }

    /**
     * 删除购物车中商品
     *
     * @return
     */
    public static String delShopCar(String cart_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cart_id", cart_id);
        return getResult("delshopcar", map);
    }

    /**
     * 清空购物车
     *
     * @param user_id
     * @return
     */
    public static String clearShopCar(String user_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        return getResult("clearshopcar", map);
    }

    /**
     * 提交购物车中订单信息
     *
     * @param user_id
     * @param carts_ids
     * @param total_memo
     * @param shipping_id
     * @param order_memo
     * @param address_id
     * @return
     */
    public static String shopOrderSubmit(String user_id, String carts_ids, String total_memo, String shipping_id,
                                         String order_memo, String address_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        // The Java names differ from the keys: carts_ids is sent as "carts_id" and total_memo as
        // "order_total_memo". The whole carts_ids string is passed as one value, so any separator
        // between several ids is up to the caller.
        map.put("carts_id", carts_ids);
        map.put("order_total_memo", total_memo);
        map.put("shipping_id", shipping_id);
        map.put("order_memo", order_memo);
        map.put("address_id", address_id);
        return getResult("addorder", map);
    }

    /**
     * 获取订单时间段
     *
     * @return
     */
    public static String getOrderDuration() {
        // The operation takes no parameters, so an empty map is created inline.
        return getResult("predeterminedperiodlist", new HashMap<String, String>());
    }

    /**
     * 获取订单列表
     *
     * @param end_time
     * @param start_time
     * @param status
     * @param user_id
     * @param page_index
     * @return
     */
    public static String getOrderList(String end_time, String start_time, String status, String user_id,
                                      int page_index) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("end_time", end_time);
        map.put("start_time", start_time);
        map.put("status", status);
        map.put("user_id", user_id);
        // The order list pages by 10, while the other paged methods here use 30. The int page is
        // turned into decimal text, so 3 becomes "3". Zero or negative pages are sent unchanged
        // because nothing here checks the range.
        map.put("page_size", "10");
        map.put("page", page_index + "");
        return getResult("orderlist", map);
    }

    /**
     * 获取订单内商品列表
     *
     * @param order_id
     * @param page_index
     * @return
     */
    public static String getOrderDetail(String order_id, String status, String user_id, int page_index) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_id", order_id);
        map.put("status", status);
        map.put("user_id", user_id);
        // The goods inside one order page by 30, and the request is narrowed by order_id, status
        // and user_id together.
        map.put("page_size", "30");
        map.put("page", page_index + "");
        return getResult("ordergoodslist", map);
    }

    /**
     * 取消订单
     *
     * @param order_id
     * @param user_id
     * @return
     */
    public static String orderCancel(String order_id, String user_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_id", order_id);
        map.put("user_id", user_id);
        return getResult("cancelorder", map);
    }

    /**
     * Sends the same two fields as orderCancel but to "okorder", so only the operation name tells
     * confirming an order apart from cancelling it.
     */
    public static String orderSure(String order_id, String user_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_id", order_id);
        map.put("user_id", user_id);
        return getResult("okorder", map);
    }

    /**
     * 删除订单中的某编商品
     *
     * @param order_goods_id
     * @return
     */
    public static String deleteOrderGoods(String order_goods_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_goods_id", order_goods_id);
        return getResult("delordergoods", map);
    }

    /**
     * 再来一次
     *
     * @param user_id
     * @param order_goods_id
     * @return
     */
    public static String addOrderGoodsToCar(String user_id, String order_goods_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("order_goods_id", order_goods_id);
        // Sends one order_goods_id for the given user to "addshopcarordergoods", so a single
        // ordered item is handled per call.
        return getResult("addshopcarordergoods", map);
    }

    /**
     * 退货申请数据获取
     *
     * @return
     */
    public static String checkIsCanRetrunGoods(String user_id, String order_goods_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("order_goods_id", order_goods_id);
        // Takes the same user_id and order_goods_id pair that addReturnGoodsInfo sends, and gets
        // the server's answer for that item under "getiscanreturn".
        return getResult("getiscanreturn", map);
    }

    /**
     * 申请退货
     *
     * @param return_reason
     * @param retrun_goods_num
     * @param user_id
     * @param order_goods_id
     * @param image_path
     * @return
     */
    public static String addReturnGoodsInfo(String return_reason, String retrun_goods_num, String user_id,
                                            String order_goods_id, String image_path) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("return_reason", return_reason);
        // retrun_goods_num is sent under "return_num", the same key that getGoodsTotalvalue uses
        // for its goods_num.
        param.put("return_num", retrun_goods_num);
        param.put("user_id", user_id);
        param.put("order_goods_id", order_goods_id);
        Map<String, String> files = new HashMap<String, String>();
        // TextUtils.isEmpty is true for both null and "". With no image the files map stays empty,
        // but the three-argument overload is still used.
        if (!TextUtils.isEmpty(image_path)) {
            files.put("image", image_path);
        }
        return getResult("addreturngoods", param, files);
    }

    /**
     * Sends a return quantity under "return_num" together with the user and the order goods id.
     * The server works out the total value from these, so this method does no arithmetic itself.
     */
    public static String getGoodsTotalvalue(String user_id, String goods_num, String order_goods_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("return_num", goods_num);
        map.put("order_goods_id", order_goods_id);
        return getResult("gettotalvalue", map);
    }

    /**
     * 获取订单商品文案状态
     *
     * @param order_goods_id
     * @return
     */
    public static String getOrderGoodsScheduleInfo(String order_goods_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_goods_id", order_goods_id);
        return getResult("ordergoodsscheduleinfo", map);
    }

    /**
     * 获取问题商品列表
     *
     * @param user_id
     * @param page
     * @param bad_staus
     * @return
     */
    public static String getMyBadList(String user_id, int page, String bad_staus) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("page", page + "");
        map.put("page_size", "30");
        // The parameter bad_staus is sent under the key "bad_status". The int page becomes text,
        // so 1 becomes "1", and the page size is fixed at 30.
        map.put("bad_status", bad_staus);
        return getResult("badgoodscenter", map);
    }

    /**
     * 获取已预约的商品列表
     *
     * @param user_id
     * @param schedule_no
     * @param return_status
     * @param page
     * @return
     */
    public static String getReserveList(String user_id, String schedule_no, int return_status, int page) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("schedule_no", schedule_no);
        // return_status is an int converted to decimal text, so 0 is sent as "0". schedule_no is
        // passed through as given.
        map.put("return_status", return_status + "");
        map.put("page", page + "");
        map.put("page_size", "30");
        return getResult("userschedule", map);
    }

    /**
     * 获取退货列表
     *
     * @return
     */
    public static String getReturnGoodsList(int page, String user_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("page", page + "");
        map.put("page_size", "30");
        return getResult("userreturngoods", map);
    }

    /**
     * 添加物流单号
     *
     * @param user_id
     * @param logistics_no
     * @param return_id
     * @return
     */
    public static String addLogisticsNo(String user_id, String logistics_no, String return_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("logistics_no", logistics_no);
        // Links logistics_no to the record named by return_id. All three values are plain strings
        // with no format check here.
        map.put("return_id", return_id);
        return getResult("addlogisticsno", map);
    }

    /**
     * 获取我的包裹列表
     *
     * @param user_id
     * @param page_index
     * @param status
     * @return
     */
    public static String getMyPackageListNew(String user_id, int page_index, String status) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("page_size", "30");
        map.put("page", page_index + "");
        map.put("status", status);
        // Although its name ends in New, this method calls "userpackagelist", while
        // getMyPackageList sends the same four fields to "newuserpackagelist". Choose between them
        // by operation name, not by method name.
        return getResult("userpackagelist", map);
    }

    /**
     * 获取包裹详情
     *
     * @param user_id
     * @param package_id
     * @return
     */
    public static String getMypackageDetails(String user_id, String package_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("package_id", package_id);
        return getResult("userpackagedetail", map);
    }

    /**
     * 修改包裹地址
     *
     * @param package_id
     * @param address_id
     * @return
     */
    public static String editPackageAddress(String package_id, String address_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("address_id", address_id);
        map.put("package_id", package_id);
        // The package_id and address_id fields go to "editpackageaddress" under the plain
        // "address_id" key. Compare addExpressPackage, which uses "user_address_id".
        return getResult("editpackageaddress", map);
    }

    /**
     * 修改包裹状态
     *
     * @param package_id
     * @param apply_status
     * @return
     */
    public static String editPackageState(String package_id, String apply_status) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("package_id", package_id);
        map.put("apply_status", apply_status);
        // editExpressPackageState sends the same two fields to "editexpresspackagestate". The two
        // methods differ only in the operation they reach.
        return getResult("userapplypackage", map);
    }

    /**
     * 新建包裹
     *
     * @param user_id
     * @param address_id
     * @param shipping_id
     * @param package_memo
     * @return
     */
    public static String addExpressPackage(String user_id, String address_id, String shipping_id, String package_memo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("package_memo", package_memo);
        map.put("shipping_id", shipping_id);
        // The address_id parameter is sent as "user_address_id" here, not as "address_id".
        map.put("user_address_id", address_id);
        return getResult("addexpresspackage", map);
    }

    /**
     * 获取包裹设置
     *
     * @param user_id
     * @return
     */
    public static String getExpressPackageSetting(String user_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        return getResult("expresspackagecommonsetting", map);
    }

    /**
     * 获取包裹列表
     *
     * @param user_id
     * @param package_status
     * @param page_index
     * @return
     */
    public static String getExpressPackageList(String user_id, String package_status, int page_index) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("page_size", "30");
        map.put("page", page_index + "");
        // package_status filters the list and goes with a fixed page size of 30 and the page
        // number as text.
        map.put("package_status", package_status);
        return getResult("expresspackagelist", map);
    }

    /**
     * 编辑包裹状态
     *
     * @param package_id
     * @param apply_status
     * @return
     */
    public static String editExpressPackageState(String package_id, String apply_status) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("package_id", package_id);
        map.put("apply_status", apply_status);
        return getResult("editexpresspackagestate", map);
    }

    /**
     * 获取包裹详情
     *
     * @param package_id    包裹ID
     * @param page          页吗
     * @return
     */
    public static String getExpressPackageDetails(String package_id, int page) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("package_id", package_id);
        map.put("page_size", "30");
        // The package details come back in pages of 30 goods, so callers walk through them by
        // raising page.
        map.put("page", page + "");
        return getResult("expresspackagedetail", map);
    }

    /**
     * 获取包裹内商品详情
     *
     * @param goods_id
     * @return
     */
    public static String getExpressPackageGoodsDetails(String goods_id) {
        Map<String, String> map = new HashMap<String, String>();
        // The goods_id parameter is sent as "package_goods_id", the same key that
        // delExpressPackageGoods and editExpressPackageGoods use.
        map.put("package_goods_id", goods_id);
        return getResult("expresspackagegoodsdetail", map);
    }

    /**
     * 添加包裹商品
     *
     * @param package_id
     * @param goods_num
     * @param memo
     * @param imgList
     * @return
     */
    public static String addExpressPackageGoods(String package_id, String goods_num, String memo,
                                                List<WjhExpressPackageGoodsDetailsGalleryModel> imgList) {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("package_id", package_id);
        mapParams.put("goods_memo", memo);
        mapParams.put("goods_num", goods_num);

        Map<String, String> mapFileParams = new HashMap<String, String>();
        // file_index grows only when an image is added, so the keys have no gaps. Paths [a, "", b]
        // give img_0=a and img_1=b. imgList and its elements must not be null, because size() and
        // getPublishImage() are called on them directly. An empty list sends no files.
        int file_index = 0;
        for (int i = 0; i < imgList.size(); i++) {
            WjhExpressPackageGoodsDetailsGalleryModel image_model = imgList.get(i);
            if (!TextUtils.isEmpty(image_model.getPublishImage())) {
                mapFileParams.put("img_" + file_index, image_model.getPublishImage());
                file_index++;
            }
        }
        return getResult("addexpresspackagegoods", mapParams, mapFileParams);
    }

    /**
     * 编辑包裹内商品
     *
     * @param package_goods_id
     * @param remove_ids
     * @param goods_num
     * @param memo
     * @param imgList
     * @return
     */
    public static String editExpressPackageGoods(String package_goods_id, String remove_ids, String goods_num,
                                                 String memo, List<WjhExpressPackageGoodsDetailsGalleryModel> imgList) {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("package_goods_id", package_goods_id);
        // remove_ids is passed under "gallery_ids" as one string. Its format is whatever the
        // caller built.
        mapParams.put("gallery_ids", remove_ids);
        mapParams.put("goods_memo", memo);
        mapParams.put("goods_num", goods_num);

        Map<String, String> mapFileParams = new HashMap<String, String>();
        int file_index = 0;
        for (int i = 0; i < imgList.size(); i++) {
            WjhExpressPackageGoodsDetailsGalleryModel image_model = imgList.get(i);
            // Only entries with an empty publish image id and a non-empty path are uploaded.
            // Entries that carry an id are skipped even when they have a path. For [(id 5, path
            // p), (no id, path q)] only img_0=q is sent. Keys stay contiguous because file_index
            // counts uploads only.
            if (TextUtils.isEmpty(image_model.getPublishImageId())
                    && !TextUtils.isEmpty(image_model.getPublishImage())) {
                mapFileParams.put("img_" + file_index, image_model.getPublishImage());
                file_index++;
            }
        }
        return getResult("editexpresspackagegoods", mapParams, mapFileParams);
    }

    /**
     * 删除包裹内商品
     *
     * @param goods_id
     * @return
     */
    public static String delExpressPackageGoods(String goods_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("package_goods_id", goods_id);
        return getResult("delexpresspackagegoods", map);
    }

    /**
     * 获取买手秀页面数据
     *
     * @param goods_id
     * @param user_id
     * @return
     */
    public static String getBuyerShowInfo(String goods_id, String user_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("goods_id", goods_id);
        return getResult("getbuyergallery", map);
    }

    /**
     * 添加买手秀照片
     *
     * @param user_id
     * @param goods_id
     * @param list
     * @return
     */
    public static String addBuyerShow(String user_id, String goods_id, List<WjhShowImagePhotoListModel> list) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("goods_id", goods_id);

        Map<String, String> files = new HashMap<String, String>();
        for (int i = 0; i < list.size(); i++) {
            // Entries whose thumbnail is "-1" are skipped, but each key uses the list position i,
            // so the keys can have gaps: [x, "-1", y] gives image_0=x and image_2=y. A null
            // thumbnail does not equal "-1", so it is put in the files map.
            if (!"-1".equals(list.get(i).getThumb_img())) {
                files.put("image_" + i, list.get(i).getThumb_img());
            }
        }
        return getResult("addbuyergallery", map, files);
    }

    /**
     * 删除照片
     *
     * @param gallery_id
     * @return
     */
    public static String delBuyerShow(String gallery_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("gallery_id", gallery_id);
        // One gallery_id per call, so removing several photos needs one request for each.
        return getResult("delbuyerphoto", map);
    }

    /**
     * 获取商品买手秀列表
     *
     * @param page_index
     * @param goods_id
     * @return
     */
    public static String getGoodsBuyershower(int page_index, String goods_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page_index + "");
        map.put("goods_id", goods_id);
        map.put("page_size", "30");
        // Buyer-show lists for a goods id page by 30, and the page number is converted to text.
        return getResult("buyershowlist", map);
    }

    /**
     * 获取我的包裹列表
     *
     * @param user_id
     * @param page_index
     * @param status
     * @return
     */
    public static String getMyPackageList(String user_id, int page_index, String status) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("page_size", "30");
        map.put("page", page_index + "");
        map.put("status", status);
        return getResult("newuserpackagelist", map);
    }

    /**
     * 获取方式为post，参数为String
     *
     * @param methodName
     * @param map
     * @return
     */
    private static String getResult(String methodName, Map<String, String> map) {
        // Every text-only request shares this one base address, and only methodName changes which
        // server operation is reached. The map is passed on as built by the caller.
        return BaseDataManager.getRequestResult("http://orders.example/", methodName, map);
    }

    /**
     * 获取方式为post，参数为String，文件为FILE
     *
     * @param methodName
     * @param map
     * @param fileParams
     * @return
     */
    private static String getResult(String methodName, Map<String, String> map, Map<String, String> fileParams) {
        // Uses the same base address as the text-only overload and adds fileParams, which maps
        // upload field names to local paths. Each caller here passes its own new files map, which
        // may be empty.
        return BaseDataManager.getRequestResult("http://orders.example/", methodName, map, fileParams);
    }
}
