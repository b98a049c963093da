/*
 * Builds form fields for user-account and system-lookup calls and sends them through ApiRequester.
 * Each working method puts its arguments into a fresh HashMap under the server's field names and
 * passes it, with an action name, to a private helper. The helpers fix one of two base URLs and
 * choose full callbacks, subscribe-only, or multipart with a one-entry file map keyed "image". The
 * later methods only forward to the working ones with the same arguments, so each endpoint and
 * field name is defined once. Nothing is stored between calls.
 */
package com.zenvirix.ddm.api;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import retrofit2.Call;

public class UserApi {

    /**
     * Sends an empty field map on the system base URL with only the subscribe callback;
     * getCustomerServiceList forwards here.
     */
    public static void getCustomServiceList(Consumer<Call<String>> onSubscribe) {
        requestMsysSimple("customservicelist", new HashMap<String, String>(), onSubscribe);
    }

    /**
     * The helper id goes as h_id to the "usrhelperurl" action on the system base URL. getPageUrl
     * forwards here unchanged.
     */
    public static void getUserHelperUrl(String userId, String userHelperId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("h_id", userHelperId);
        requestMsys("usrhelperurl", params, onSubscribe, onSuccess, onError);

    }

    /**
     * Subscribe-only call on the system base URL with user_id as its single field;
     * getOrderDurationList forwards here.
     */
    public static void getPredeterminedPeriodList(String userId, Consumer<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        requestMsysSimple("predeterminedperiodlist", params, onSubscribe);
    }

    /**
     * returnType is sent under status, not under return_type. getUserReturnMoneyRecord sends both
     * fields separately, so the two calls are not interchangeable.
     */
    public static void getReturnMoneyTakeRecord(String userId, int page, String returnType, Consumer<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", "" + page);
        params.put("page_size", "30");
        params.put("status", returnType);
        requestMapiSimple("returnmoneytakerecord", params, onSubscribe);
    }

    /**
     * The time range is sent as given, with no format or order check, on the user base URL with
     * pages of 30.
     */
    public static void getPurchasingFeesSaveRecord(String userId, int page, String startTime, String endTime, Consumer<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("page_size", "30");
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        params.put("user_id", userId);
        requestMapiSimple("purchasingfeessaverecord", params, onSubscribe);
    }

    /**
     * auditStatus filters the list as audit_status; the call is subscribe-only on the user base
     * URL.
     */
    public static void getUserApplyAgentList(String userId, String auditStatus, Consumer<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("audit_status", auditStatus);
        requestMapiSimple("userapplyagentlist", params, onSubscribe);
    }

    /**
     * System notices come in pages of 30, subscribe-only; getNoticeList forwards here.
     */
    public static void getSystemList(String userId, int page, Consumer<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", "" + page);
        params.put("page_size", "30");
        requestMapiSimple("systemlist", params, onSubscribe);
    }

    /**
     * Shipping options come from the system base URL, not the user one, and only user_id is sent.
     */
    public static void getShippingList(String userId, Consumer<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        requestMsysSimple("shippinglist", params, onSubscribe);
    }

    /**
     * Point-out and point-in records send identical fields and differ only in the action name.
     */
    public static void getUserPointOutRecord(String userId, int page, Consumer<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", "" + page);
        params.put("page_size", "30");
        requestMapiSimple("userpointoutrecord", params, onSubscribe);
    }

    public static void getUserPointInRecord(String userId, int page, Consumer<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", "" + page);
        params.put("page_size", "30");
        requestMapiSimple("userpointinrecord", params, onSubscribe);
    }

    /**
     * Sign-in takes only user_id and uses the full-callback helper; signIn forwards here.
     */
    public static void getUserSign(String userId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        requestMapi("usersign", params, onSubscribe, onSuccess, onError);
    }

    /**
     * No fields are sent, so the request carries nothing user-specific.
     */
    public static void getClothSizeList(Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        requestMapi("clothsizelist", params, onSubscribe, onSuccess, onError);
    }

    /**
     * recordIds is one string sent as record_ids, so joining several ids is left to the caller.
     */
    public static void takeReturnMoney(String userId, String recordIds, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("record_ids", recordIds);
        requestMapi("takereturnmoney", params, onSubscribe, onSuccess, onError);
    }

    /**
     * Both status and returnType are sent, as status and return_type, with the page size fixed at
     * 30 and the time range passed as given.
     */
    public static void getUserReturnMoneyRecord(String userId, int page, String startTime, String endTime, String status, String returnType, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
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

    /**
     * getUserTakePoint and getPointCount send the same single field and differ only in the action
     * name.
     */
    public static void getUserTakePoint(String userId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        requestMapi("usertakepoint", params, onSubscribe, onSuccess, onError);
    }

    public static void getPointCount(String userId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        requestMapi("getpointcount", params, onSubscribe, onSuccess, onError);
    }

    /**
     * The token argument is sent under user_id, not under a token field; completeUserInfo passes
     * its userId into this slot. The region values go under district_id, city_id, province_id and
     * country_id, and areaNo and mobileTel go as area_no and mobile_tel.
     */
    public static void supplementUserData(String address, String district, String city, String province, String country, String areaNo, String mobileTel,
                                          String token, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("address_detail", address);
        params.put("district_id", district);
        params.put("city_id", city);
        params.put("province_id", province);
        params.put("country_id", country);
        params.put("area_no", areaNo);
        params.put("mobile_tel", mobileTel);
        params.put("user_id", token);
        requestMapi("supplementuserdata", params, onSubscribe, onSuccess, onError);
    }

    /**
     * Region lookup by parent_id on the system base URL; lookupRegion forwards here.
     */
    public static void getRegionList(String parentId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("parent_id", parentId);
        requestMsys("regionlist", params, onSubscribe, onSuccess, onError);
    }

    /**
     * huaxinId is sent as msg_no, headUrl as head_img_url and nickName as nick_name, all on the
     * user base URL.
     */
    public static void addHuaxinAccount(String userId, String huaxinId, String headUrl, String nickName,
                                        Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("msg_no", huaxinId);
        params.put("head_img_url", headUrl);
        params.put("nick_name", nickName);
        requestMapi("addhuaxinaccount", params, onSubscribe, onSuccess, onError);
    }

    /**
     * Multipart upload: the four text fields travel as params, and a one-entry file map holds
     * imgPath, as given, under the key "image".
     */
    public static void uploadSingleImage(String agentId, String goodsId, String imgType, String userId, String imgPath,
                                         Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("agent_id", agentId);
        params.put("goods_id", goodsId);
        params.put("img_type", imgType);
        params.put("user_id", userId);

        Map<String, String> images = new HashMap<>();
        images.put("image", imgPath);
        requestMapiMultipart("uploadsingleimage", params, images, onSubscribe, onSuccess, onError);
    }

    /**
     * Edits an existing application: agent_id names it, alongside the new region_id and
     * agent_type.
     */
    public static void editAgentApplyInfo(String userId, String regionId, String agentType, String agentId,
                                          Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("region_id", regionId);
        params.put("agent_type", agentType);
        params.put("agent_id", agentId);
        requestMapi("editagentapplyinfo", params, onSubscribe, onSuccess, onError);
    }

    /**
     * As in uploadSingleImage, the single file goes under the key "image". No agent_id is sent,
     * unlike editAgentApplyInfo.
     */
    public static void userApplyAgent(String userId, String regionId, String agentType, String imgPath,
                                      Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("region_id", regionId);
        params.put("agent_type", agentType);

        Map<String, String> images = new HashMap<>();
        images.put("image", imgPath);
        requestMapiMultipart("userapplyagent", params, images, onSubscribe, onSuccess, onError);
    }

    /**
     * status goes out as apply_state; the argument order puts status before userId.
     */
    public static void editUserAgentStatus(String status, String userId, String agentId,
                                           Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("apply_state", status);
        params.put("agent_id", agentId);
        params.put("user_id", userId);
        requestMapi("edituseragentstatus", params, onSubscribe, onSuccess, onError);
    }

    public static void getUserApplyAgentInfo(String userId, String agentId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("agent_id", agentId);
        requestMapi("userapplyagentinfo", params, onSubscribe, onSuccess, onError);
    }

    public static void deleteSystemUserInfo(String userId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        requestMapi("delsystemuserinfo", params, onSubscribe, onSuccess, onError);
    }

    /**
     * messageId is sent as info_id; deleteSystemUserInfo sends only user_id.
     */
    public static void deleteSingleSystemUser(String userId, String messageId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("info_id", messageId);
        requestMapi("delsinglesystemuser", params, onSubscribe, onSuccess, onError);
    }

    /**
     * moveUserId becomes transfer_user_id and movePoint becomes transfer_point, both as given
     * strings; no check of the amount happens here.
     */
    public static void transferUserPoint(String userId, String moveUserId, String movePoint, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess,
                                         BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("transfer_user_id", moveUserId);
        params.put("transfer_point", movePoint);
        requestMapi("usertransferpoint", params, onSubscribe, onSuccess, onError);
    }

    /**
     * Empty field map on the system base URL; getCountryList forwards here.
     */
    public static void getAreaList(Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess,
                                   BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        requestMsys("arealist", params, onSubscribe, onSuccess, onError);
    }

    /**
     * The argument order is userId, pass, cardNum. pass goes as recharge_card_pwd and cardNum as
     * recharge_card_no, so swapped arguments would send the card number as the password.
     */
    public static void addUserRecharge(String userId, String pass, String cardNum, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess,
                                       BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("recharge_card_pwd", pass);
        params.put("user_id", userId);
        params.put("recharge_card_no", cardNum);
        requestMapi("useraddrecharge", params, onSubscribe, onSuccess, onError);
    }

    // ---- Names the screens call. Each runs the request of the method it names, with the same
    // ---- endpoint and fields.

    public static void applyAgent(String userId, String regionId, String agentType, String imgPath, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Keeps userApplyAgent's argument order, with the image path last before the callbacks.
        userApplyAgent(userId, regionId, agentType, imgPath, onSubscribe, onSuccess, onError);
    }

    public static void editAgentInfo(String userId, String regionId, String agentType, String agentId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        editAgentApplyInfo(userId, regionId, agentType, agentId, onSubscribe, onSuccess, onError);
    }

    public static void changeApplyStatus(String status, String userId, String agentId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        editUserAgentStatus(status, userId, agentId, onSubscribe, onSuccess, onError);
    }

    public static void getAgentApplyDetails(String userId, String agentId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        getUserApplyAgentInfo(userId, agentId, onSubscribe, onSuccess, onError);
    }

    /**
     * Subscribe-only, like the method it wraps.
     */
    public static void getAgentApplyList(String userId, String auditStatus, Consumer<Call<String>> onSubscribe) {
        getUserApplyAgentList(userId, auditStatus, onSubscribe);
    }

    /** Clears all system notices of the user ("delsystemuserinfo"). */
    public static void clearNotice(String userId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        deleteSystemUserInfo(userId, onSubscribe, onSuccess, onError);
    }

    /** Deletes one system notice ("delsinglesystemuser"). */
    public static void deleteNotice(String userId, String messageId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        deleteSingleSystemUser(userId, messageId, onSubscribe, onSuccess, onError);
    }

    public static void getNoticeList(String userId, int page, Consumer<Call<String>> onSubscribe) {
        getSystemList(userId, page, onSubscribe);
    }

    /**
     * userId fills supplementUserData's token slot, so it reaches the server as user_id.
     */
    public static void completeUserInfo(String address, String district, String city, String province, String country, String areaNo, String mobileTel,
                                        String userId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        supplementUserData(address, district, city, province, country, areaNo, mobileTel, userId, onSubscribe, onSuccess, onError);
    }

    /**
     * The country list is the arealist action on the system base URL, sent with no fields.
     */
    public static void getCountryList(Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        getAreaList(onSubscribe, onSuccess, onError);
    }

    public static void lookupRegion(String parentId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        getRegionList(parentId, onSubscribe, onSuccess, onError);
    }

    public static void getCustomerServiceList(Consumer<Call<String>> onSubscribe) {
        getCustomServiceList(onSubscribe);
    }

    public static void getGoodsSizeList(Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        getClothSizeList(onSubscribe, onSuccess, onError);
    }

    public static void getLogisticsWayList(String userId, Consumer<Call<String>> onSubscribe) {
        getShippingList(userId, onSubscribe);
    }

    public static void getOrderDurationList(String userId, Consumer<Call<String>> onSubscribe) {
        getPredeterminedPeriodList(userId, onSubscribe);
    }

    public static void getPageUrl(String userId, String userHelperId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        getUserHelperUrl(userId, userHelperId, onSubscribe, onSuccess, onError);
    }

    public static void getPointsIn(String userId, int page, Consumer<Call<String>> onSubscribe) {
        getUserPointInRecord(userId, page, onSubscribe);
    }

    public static void getPointsOut(String userId, int page, Consumer<Call<String>> onSubscribe) {
        getUserPointOutRecord(userId, page, onSubscribe);
    }

    /**
     * Reads the point count through getpointcount; takePoints below runs usertakepoint instead.
     */
    public static void getReceivePointsInfo(String userId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        getPointCount(userId, onSubscribe, onSuccess, onError);
    }

    public static void takePoints(String userId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        getUserTakePoint(userId, onSubscribe, onSuccess, onError);
    }

    /**
     * userId, toUserId and points map to user_id, transfer_user_id and transfer_point in that
     * order.
     */
    public static void turnPoints(String userId, String toUserId, String points, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        transferUserPoint(userId, toUserId, points, onSubscribe, onSuccess, onError);
    }

    public static void signIn(String userId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        getUserSign(userId, onSubscribe, onSuccess, onError);
    }

    /**
     * Keeps addUserRecharge's order, with the password before the card number.
     */
    public static void rechargeByCard(String userId, String pass, String cardNum, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        addUserRecharge(userId, pass, cardNum, onSubscribe, onSuccess, onError);
    }

    public static void getReturnMoneyList(String userId, int page, String startTime, String endTime, String status, String returnType, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        getUserReturnMoneyRecord(userId, page, startTime, endTime, status, returnType, onSubscribe, onSuccess, onError);
    }

    /**
     * returnType reaches the server as status, through getReturnMoneyTakeRecord.
     */
    public static void getTiXianList(String userId, int page, String returnType, Consumer<Call<String>> onSubscribe) {
        getReturnMoneyTakeRecord(userId, page, returnType, onSubscribe);
    }

    /** Takes out the selected return-money records ("takereturnmoney"). */
    public static void withdraw(String userId, String recordIds, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        takeReturnMoney(userId, recordIds, onSubscribe, onSuccess, onError);
    }

    /**
     * The Mapi helpers share the user base URL and are the only ones with a multipart form.
     */
    private static void requestMapi(String path, Map<String, String> params, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        ApiRequester.requestWithoutToken("https://user-api.example/", path, params, onSubscribe, onSuccess, onError);
    }

    private static void requestMapiMultipart(String path, Map<String, String> params, Map<String, String> images, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        ApiRequester.requestMultipart("https://user-api.example/", path, params, images, onSubscribe, onSuccess, onError);
    }

    private static void requestMapiSimple(String path, Map<String, String> params, Consumer<Call<String>> onSubscribe) {
        ApiRequester.requestSimple("https://user-api.example/", path, params, onSubscribe);
    }

    /**
     * The Msys helpers use the system base URL for lookups such as regions, areas, shipping and
     * customer service, with full or subscribe-only callbacks.
     */
    private static void requestMsys(String path, Map<String, String> params, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        ApiRequester.requestWithoutToken("https://system-api.example/", path, params, onSubscribe, onSuccess, onError);
    }

    private static void requestMsysSimple(String path, Map<String, String> params, Consumer<Call<String>> onSubscribe) {
        ApiRequester.requestSimple("https://system-api.example/", path, params, onSubscribe);
    }


}
