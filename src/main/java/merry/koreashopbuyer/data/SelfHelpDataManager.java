/*
 * Sends catalogue, about-page, ID-photo and audit-status requests straight through HHWebDataUtils
 * and returns the raw response text. Each method writes that text to the log under the shared TAG
 * before returning it. Unlike OrderDataManager, each method names its full endpoint itself and
 * does not go through BaseDataManager. The methods are static and independent. Only the photo
 * upload uses sendPostRequest_B_D with a file path; the rest use sendPostRequest_B with a field
 * map.
 */
package merry.koreashopbuyer.data;

import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.Map;

public class SelfHelpDataManager {
    /**
     * The one log tag shared by every method here, so all responses from this class can be
     * filtered together.
     */
    private static final String TAG = "wu";

    /**
     * 品牌列表
     *
     * @param pages
     * @param key_words
     */
    public static String getBrand(int pages, String key_words) {
        // pages is turned into text, so 2 becomes "2". The page size is fixed at "30", and
        // key_words is sent as given, including null.
        Map<String, String> pairs = new HashMap<String, String>();
        pairs.put("page", pages + "");
        pairs.put("page_size", "30");
        pairs.put("key_words", key_words);
        String string = HHWebDataUtils.sendPostRequest_B("http://goods.example/goodsbrandlist", pairs);
        // The whole response string is logged, so large lists produce long log lines.
        LogUtils.info(TAG, "getBrand==" + string);
        return string;
    }

    public static String getClazz() {
        // The category call takes no fields, but an empty map is still passed.
        Map<String, String> pairs = new HashMap<String, String>();
        String string = HHWebDataUtils.sendPostRequest_B("http://goods.example/indexcategory", pairs);
        LogUtils.info(TAG, "getClazz==" + string);
        return string;
    }

    /**
     * 关于我们
     */
    public static String about() {
        Map<String, String> pairs = new HashMap<String, String>();
        String string = HHWebDataUtils.sendPostRequest_B("http://goods.example/aboutus", pairs);
        LogUtils.info(TAG, "about==" + string);
        return string;
    }

    /**
     * 上传证件照片
     *
     * @param filePath
     */
    public static String addIDImg(String filePath) {
        // Both middle arguments are null, and the file goes under the field name "Filedata". The
        // response is logged and returned unparsed like the others.
        String string = HHWebDataUtils.sendPostRequest_B_D(
                "http://goods.example//content/ashx/uploadimgashx/uploadlicense.ashx", null, null, "Filedata",
                filePath);
        LogUtils.info(TAG, "addIDImg==" + string);
        return string;
    }


    /**
     * 获取认证状态
     *
     * @param user_id
     */
    public static String getCheckState(String user_id) {
        // Only user_id is sent; the returned text holds whatever audit status the endpoint
        // reports.
        Map<String, String> pairs = new HashMap<String, String>();
        pairs.put("user_id", user_id);
        String string = HHWebDataUtils.sendPostRequest_B("http://goods.example/userauditindex", pairs);
        LogUtils.info(TAG, "turnsPoints==" + string);
        return string;
    }

    /**
     * 根据分类获取商品
     *
     * @param user_group
     * @param pages
     * @param clazz_id
     */
    public static String getListByClass(String user_group, int pages, String clazz_id) {
        // clazz_id is sent as goods_building_id, and user_group is passed alongside the paging
        // fields.
        Map<String, String> pairs = new HashMap<String, String>();
        pairs.put("user_group", user_group);
        pairs.put("page", pages + "");
        pairs.put("page_size", "30");
        pairs.put("goods_building_id", clazz_id);
        String string = HHWebDataUtils.sendPostRequest_B("http://goods.example/goodslistbyindexcategory", pairs);
        LogUtils.info(TAG, "getListByClass==" + string);
        return string;
    }

    /**
     * 根据品牌获取商品
     *
     * @param user_group
     * @param pages
     * @param brand_id
     */
    public static String getListByBrand(String user_group, int pages, String brand_id) {
        // Mirrors getListByClass, except that the id goes under goods_brand_id and the request
        // goes to the brand endpoint.
        Map<String, String> pairs = new HashMap<String, String>();
        pairs.put("user_group", user_group);
        pairs.put("page", pages + "");
        pairs.put("page_size", "30");
        pairs.put("goods_brand_id", brand_id);
        String string = HHWebDataUtils.sendPostRequest_B("http://goods.example/goodslistbyindexbrand", pairs);
        LogUtils.info(TAG, "getListByBrand==" + string);
        return string;
    }
}
