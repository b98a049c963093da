package com.zenvirix.ddm.api;

import java.util.HashMap;
import java.util.Map;

import app.callback.function.PairCallback;
import app.callback.function.SingleCallback;
import retrofit2.Call;

/**
 * Calls to the user and system services; requestMapi* target the user host and requestMsys* the
 * system host.
 */
public class UserApi {

    public static void getCustomServiceList(SingleCallback<Call<String>> onSubscribe) {
        // Sends an empty parameter map; the service needs no fields.
        requestMsysSimple("customservicelist", new HashMap<String, String>(), onSubscribe);
    }

    public static void getUserHelperUrl(String userId, String userHelperId, SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("h_id", userHelperId);
        requestMsys("usrhelperurl", params, onSubscribe, onSuccess, onError);

    }

    public static void getPredeterminedPeriodList(String userId, SingleCallback<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        requestMsysSimple("predeterminedperiodlist", params, onSubscribe);
    }

    public static void getReturnMoneyTakeRecord(String userId, int page, String returnType, SingleCallback<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", "" + page);
        params.put("page_size", "30");
        // The returnType argument is sent as "status", not "return_type".
        params.put("status", returnType);
        requestMapiSimple("returnmoneytakerecord", params, onSubscribe);
    }

    public static void getPurchasingFeesSaveRecord(String userId, int page, String startTime, String endTime, SingleCallback<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("page_size", "30");
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        params.put("user_id", userId);
        requestMapiSimple("purchasingfeessaverecord", params, onSubscribe);
    }

    public static void getUserApplyAgentList(String userId, String auditStatus, SingleCallback<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("audit_status", auditStatus);
        requestMapiSimple("userapplyagentlist", params, onSubscribe);
    }

    public static void getSystemList(String userId, int page, SingleCallback<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", "" + page);
        params.put("page_size", "30");
        requestMapiSimple("systemlist", params, onSubscribe);
    }

    public static void getShippingList(String userId, SingleCallback<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        requestMsysSimple("shippinglist", params, onSubscribe);
    }

    public static void getUserPointOutRecord(String userId, int page, SingleCallback<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", "" + page);
        params.put("page_size", "30");
        requestMapiSimple("userpointoutrecord", params, onSubscribe);
    }

    public static void getUserPointInRecord(String userId, int page, SingleCallback<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", "" + page);
        params.put("page_size", "30");
        requestMapiSimple("userpointinrecord", params, onSubscribe);
    }

    public static void getUserSign(String userId, SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        requestMapi("usersign", params, onSubscribe, onSuccess, onError);
    }

    public static void getClothSizeList(SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        // No parameters; the size list does not depend on the user.
        requestMapi("clothsizelist", params, onSubscribe, onSuccess, onError);
    }

    public static void takeReturnMoney(String userId, String recordIds, SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("record_ids", recordIds);
        requestMapi("takereturnmoney", params, onSubscribe, onSuccess, onError);
    }

    /**
     * Sends both "status" and "return_type"; the page size is fixed at 30.
     */
    public static void getUserReturnMoneyRecord(String userId, int page, String startTime, String endTime, String status, String returnType, SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", "" + page);
        params.put("page_size", "30");
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        params.put("status", status);
        params.put("return_type", returnType);
        requestMapi("userreturnmoneyrecord", params, onSubscribe, onSuccess, onError);
    }

    public static void getUserTakePoint(String userId, SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        requestMapi("usertakepoint", params, onSubscribe, onSuccess, onError);
    }

    public static void getPointCount(String userId, SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        requestMapi("getpointcount", params, onSubscribe, onSuccess, onError);
    }

    public static void supplementUserData(String address, String district, String city, String province, String country, String areaNo, String mobileTel,
                                          String token, SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("address_detail", address);
        params.put("district_id", district);
        params.put("city_id", city);
        params.put("province_id", province);
        params.put("country_id", country);
        params.put("area_no", areaNo);
        params.put("mobile_tel", mobileTel);
        // The token argument is sent under the "user_id" key, as in the other calls here.
        params.put("user_id", token);
        requestMapi("supplementuserdata", params, onSubscribe, onSuccess, onError);
    }

    public static void getRegionList(String parentId, SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("parent_id", parentId);
        requestMsys("regionlist", params, onSubscribe, onSuccess, onError);
    }

    public static void addHuaxinAccount(String userId, String huaxinId, String headUrl, String nickName,
                                        SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // The account id is sent as "msg_no".
        params.put("msg_no", huaxinId);
        params.put("head_img_url", headUrl);
        params.put("nick_name", nickName);
        requestMapi("addhuaxinaccount", params, onSubscribe, onSuccess, onError);
    }

    public static void uploadSingleImage(String agentId, String goodsId, String imgType, String userId, String imgPath,
                                         SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("agent_id", agentId);
        params.put("goods_id", goodsId);
        params.put("img_type", imgType);
        params.put("user_id", userId);

        Map<String, String> images = new HashMap<>();
        // The single file goes under the part name "image".
        images.put("image", imgPath);
        requestMapiMultipart("uploadsingleimage", params, images, onSubscribe, onSuccess, onError);
    }

    public static void editAgentApplyInfo(String userId, String regionId, String applyAgentId, String agentId,
                                          SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("region_id", regionId);
        // The applyAgentId argument is sent as "agent_type".
        params.put("agent_type", applyAgentId);
        params.put("agent_id", agentId);
        requestMapi("editagentapplyinfo", params, onSubscribe, onSuccess, onError);
    }

    public static void userApplyAgent(String userId, String regionId, String agentType, String imgPath,
                                      SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("region_id", regionId);
        params.put("agent_type", agentType);

        Map<String, String> images = new HashMap<>();
        // Same part name "image" as in uploadSingleImage.
        images.put("image", imgPath);
        requestMapiMultipart("userapplyagent", params, images, onSubscribe, onSuccess, onError);
    }

    public static void editUserAgentStatus(String status, String userId, String agentId,
                                           SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        // The status argument is sent as "apply_state".
        params.put("apply_state", status);
        params.put("agent_id", agentId);
        params.put("user_id", userId);
        requestMapi("edituseragentstatus", params, onSubscribe, onSuccess, onError);
    }

    public static void getUserApplyAgentInfo(String userId, String agentId, SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("agent_id", agentId);
        requestMapi("userapplyagentinfo", params, onSubscribe, onSuccess, onError);
    }

    public static void deleteSystemUserInfo(String userId, SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        requestMapi("delsystemuserinfo", params, onSubscribe, onSuccess, onError);
    }

    public static void deleteSingleSystemUser(String userId, String messageId, SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // The message id is sent as "info_id".
        params.put("info_id", messageId);
        requestMapi("delsinglesystemuser", params, onSubscribe, onSuccess, onError);
    }

    public static void transferUserPoint(String userId, String moveUserId, String movePoint, SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess,
                                         PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // The target user and the point amount are passed through as strings without any checks.
        params.put("transfer_user_id", moveUserId);
        params.put("transfer_point", movePoint);
        requestMapi("usertransferpoint", params, onSubscribe, onSuccess, onError);
    }

    public static void getAreaList(SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess,
                                   PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        // No parameters.
        requestMsys("arealist", params, onSubscribe, onSuccess, onError);
    }

    public static void addUserRecharge(String userId, String pass, String cardNum, SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess,
                                       PairCallback<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        // Card number and password are sent as plain form values.
        params.put("recharge_card_pwd", pass);
        params.put("user_id", userId);
        params.put("recharge_card_no", cardNum);
        requestMapi("useraddrecharge", params, onSubscribe, onSuccess, onError);
    }

    private static void requestMapi(String path, Map<String, String> params, SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        ApiRequester.request("https://user-api.example/", path, params, onSubscribe, onSuccess, onError);
    }

    /**
     * The images map runs from part name to file path and is sent with the text fields.
     */
    private static void requestMapiMultipart(String path, Map<String, String> params, Map<String, String> images, SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        ApiRequester.requestMultipart("https://user-api.example/", path, params, images, onSubscribe, onSuccess, onError);
    }

    /**
     * Short form for paged lists; only the subscribe callback is passed.
     */
    private static void requestMapiSimple(String path, Map<String, String> params, SingleCallback<Call<String>> onSubscribe) {
        ApiRequester.requestSimple("https://user-api.example/", path, params, onSubscribe);
    }

    private static void requestMsys(String path, Map<String, String> params, SingleCallback<Call<String>> onSubscribe, PairCallback<Call<String>, String> onSuccess, PairCallback<Call<String>, Throwable> onError) {
        ApiRequester.request("https://system-api.example/", path, params, onSubscribe, onSuccess, onError);
    }

    /**
     * Short form for the system host.
     */
    private static void requestMsysSimple(String path, Map<String, String> params, SingleCallback<Call<String>> onSubscribe) {
        ApiRequester.requestSimple("https://system-api.example/", path, params, onSubscribe);
    }


}
