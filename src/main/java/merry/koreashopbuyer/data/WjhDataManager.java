/*
 * Sends account-sync, application, package-dispatch, exchange-rate and buyer-listing requests and
 * returns the response text unparsed. Most methods post to a full endpoint through
 * HHWebDataUtils.sendPostRequest_B and log the result. The last two pass only an action name to
 * BaseDataManager.getRequestResult and log nothing. No state is kept between calls, so they can be
 * made in any order.
 */
package merry.koreashopbuyer.data;

import android.util.Log;

import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.Map;

public class WjhDataManager {
    /**
     * Same tag value as in SelfHelpDataManager, so log lines from both classes appear under one
     * filter.
     */
    private static final String TAG = "wu";

    /**
     * 确定同步
     *
     * @param user_id
     */
    public static String sureSynchro(String user_id) {
        Map<String, String> map = new HashMap<String, String>();
        // Appending "" means a null user_id is sent as the text "null" rather than as a null map
        // value.
        map.put("user_id", user_id + "");
        String string = HHWebDataUtils.sendPostRequest_B("http://goods.example/usertransferhxaccount", map);
        LogUtils.info(TAG, "sureSynchro==" + string);
        return string;
    }

    /**
     * 获取申请消息
     *
     * @param user_id
     * @param msg_type
     */
    public static String getApplyMsg(String user_id, String msg_type) {
        // msg_type selects which kind of application messages come back for the user.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("msg_type", msg_type);
        String string = HHWebDataUtils.sendPostRequest_B("http://goods.example/getapplymsg", map);
        LogUtils.info(TAG, "getApplyMsg==" + string);
        return string;
    }

    /**
     * 申请免代购费
     *
     * @param user_id
     * @param apply_type
     */
    public static String applyToZeroPurchaseFee(String user_id, String apply_type) {
        // apply_type is forwarded unchecked alongside user_id, and the response is logged before
        // it is returned.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("apply_type", apply_type);
        String string = HHWebDataUtils.sendPostRequest_B("http://goods.example/userapplypurchasingfree", map);
        LogUtils.info(TAG, "applyToZeroPurchaseFee==" + string);
        return string;
    }


    /**
     * 删除申请的代理信息
     *
     * @param user_id
     * @param agentId
     */
    public static String deleteApplyAgentInfo(String user_id, String agentId) {
        // agentId is sent under the key agent_id, and the user is included as well.
        Map<String, String> pairs = new HashMap<String, String>();
        pairs.put("agent_id", agentId);
        pairs.put("user_id", user_id);
        String string = HHWebDataUtils.sendPostRequest_B("http://goods.example/delapplyagentinfo", pairs);
        // Logs through android.util.Log directly, unlike the LogUtils.info calls used elsewhere in
        // this class.
        Log.i(TAG, "deleteApplyAgentInfo=" + string);
        return string;
    }

    /**
     * 申请发送包裹
     *
     * @param user_id
     * @param status  状态
     */
    public static String packageExecuteDo(String user_id, int status) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        // The int status becomes text under apply_status, so 1 is sent as "1".
        map.put("apply_status", status + "");
        String string = HHWebDataUtils.sendPostRequest_B("http://goods.example/applysendpackage", map);
        Log.i(TAG, "packageExecuteDo==" + string);
        return string;
    }

    /**
     * 申请修改地址
     *
     * @param user_id
     */
    public static String applyUpdateAddress(String user_id) {
        // Only the user is sent; the request names no new address.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        String string = HHWebDataUtils.sendPostRequest_B("http://goods.example/applyeditreceiveaddress", map);
        Log.i(TAG, "applyUpdateAddress==" + string);
        return string;
    }

    /**
     * 获取韩币人民币汇率
     *
     * @return
     */
    public static String getKoreaRate() {
        // No fields are needed, so an empty map is posted, and the returned rate text is logged.
        Map<String, String> map = new HashMap<String, String>();
        String string = HHWebDataUtils.sendPostRequest_B("http://goods.example/getkorearate", map);
        LogUtils.info(TAG, "getKoreaRate==" + string);
        return string;
    }

    /**
     * 商品售卖
     *
     * @param id
     * @param type
     * @return
     */
    public static String addUserSellOrder(String id, String type) {
        // id is sent as user_id and type as pay_type. This call goes through BaseDataManager and
        // skips logging.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", id);
        params.put("pay_type", type);
        return BaseDataManager.getRequestResult("addusersellorder", params);
    }

    /**
     * 获取买手首页数据
     *
     * @param page_index
     * @param userId
     * @return
     */
    public static String getBuyerGoodsList(int page_index, String userId) {
        // Uses the two-argument getRequestResult with a fixed page size of "30", and the page
        // index is converted to text.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("page", page_index + "");
        map.put("page_size", "30");
        return BaseDataManager.getRequestResult("goodslistbyindexbuyer", map);
    }
}
