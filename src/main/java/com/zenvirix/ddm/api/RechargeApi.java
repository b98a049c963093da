/*
 * Builds parameter maps for withdrawal, recharge, rebate, bond-return, upgrade-fee and
 * account-order operations and sends them to ApiRequester through two private helpers that share
 * one base address. Paged list calls use requestList with a single callback and page fields. Every
 * other call uses request with three callbacks. buyAccountOrder fills most of its fields from an
 * HxLoginInfoModel instead of separate arguments. The class keeps no state.
 */
package com.zenvirix.ddm.api;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import merry.koreashopbuyer.model.HxLoginInfoModel;

import retrofit2.Call;

public class RechargeApi {

    /**
     * Unlike the other lists here, the caller chooses the page size; both ints are turned into
     * text by concatenation.
     */
    public static void getTakeMoneyApplyList(String userId, int page, int pageSize, Consumer<Call<String>> onSuccess) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page_size", "" + pageSize);
        params.put("page", "" + page);
        requestList("usrapplytakemoneylist", params, onSuccess);
    }

    /**
     * Sends only the user id to "usrapplytakemoneydata".
     */
    public static void getTakeMoneyApplyData(String userId, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        request("usrapplytakemoneydata", params, onSuccess, onResult, onFailure);
    }

    /**
     * qr_code is always sent as an empty string; only the account and card-holder fields come from
     * the caller.
     */
    public static void applyTakeMoney(String userId, String userAccount, String cardMaster, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("user_account", userAccount);
        params.put("card_master", cardMaster);
        params.put("qr_code", "");
        request("usrapplytakemoney", params, onSuccess, onResult, onFailure);
    }

    /**
     * Fixed page size of 30, with a single callback.
     */
    public static void getRechargeOrderList(String userId, int page, Consumer<Call<String>> onSuccess) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", "" + page);
        params.put("page_size", "30");
        requestList("userrechargeorderlist", params, onSuccess);
    }

    /**
     * Amount and pay type are forwarded as the caller's strings, with no parsing or range check
     * here.
     */
    public static void addRecharge(String payType, String rechargeAmount, String userId, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("pay_type", payType);
        params.put("recharge_amount", rechargeAmount);
        params.put("user_id", userId);
        request("adduserrecharge", params, onSuccess, onResult, onFailure);
    }

    /**
     * Carries the login name and password in the same parameter map as the amount and user id, on
     * the plain three-callback path.
     */
    public static void payRecharge(String userId, String loginName, String loginPwd, String rechargeAmount, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("recharge_amount", rechargeAmount);
        params.put("login_pwd", loginPwd);
        params.put("login_name", loginName);
        params.put("user_id", userId);
        request("hrtbpayrecharge", params, onSuccess, onResult, onFailure);
    }

    /**
     * Filters by msg_no as well as user_id; the page size is fixed at 30.
     */
    public static void getRebateRecordList(String msgNo, String userId, int page, Consumer<Call<String>> onSuccess) {
        Map<String, String> params = new HashMap<>();
        params.put("msg_no", msgNo);
        params.put("user_id", userId);
        params.put("page", "" + page);
        params.put("page_size", "30");
        requestList("hxrebaterecord", params, onSuccess);
    }

    /**
     * Paged list with a fixed size of 30, sent through requestList.
     */
    public static void getRechargeBondReturnRecordList(String userId, int page, Consumer<Call<String>> onSuccess) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page_size", "30");
        params.put("page", "" + page);
        requestList("userrechargebondreturnrecordlist", params, onSuccess);
    }

    /**
     * Sends only the user id.
     */
    public static void cancelRechargeBondApply(String userId, Consumer<Call<String>> onReturn, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        request("canceluserrechargebondapply", params, onReturn, onResult, onFailure);
    }

    /**
     * Sends only the user id.
     */
    public static void applyReturnUpgradeFees(String userId, Consumer<Call<String>> onReturn, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        request("applyreturnupgradefees", params, onReturn, onResult, onFailure);
    }

    /**
     * The int pay type is sent as text, so 2 becomes "2".
     */
    public static void applyUpgradeBack(String userId, int payType, Consumer<Call<String>> onReturn, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("pay_type", "" + payType);
        request("applyupgradeback", params, onReturn, onResult, onFailure);
    }

    /**
     * Sends only the user id.
     */
    public static void getRebateInfo(String userId, Consumer<Call<String>> onReturn, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        request("gethxrebateinfo", params, onReturn, onResult, onFailure);
    }

    /**
     * pay_type is always "3" whatever the caller wants; only the package type and the autopay flag
     * vary.
     */
    public static void addAccountOrder(String userId, String accountPackageType, String isOpenAutopay, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("accountpackage_type", accountPackageType);
        params.put("is_open_autopay", isOpenAutopay);
        params.put("pay_type", "3");
        request("adduseraccountorder", params, onSuccess, onResult, onFailure);
    }

    /**
     * user must not be null, because its getters are called directly and a null would throw
     * NullPointerException before any request is made. msg_no is taken from getHxCode, and the
     * area and phone fields come from the same model.
     */
    public static void buyAccountOrder(String sellNo, String accountPackageType, HxLoginInfoModel user, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("sell_no", sellNo);
        params.put("accountpackage_type", accountPackageType);
        params.put("pay_type", "3");
        params.put("msg_no", user.getHxCode());
        params.put("head_img_url", user.getUserHeadImg());
        params.put("nick_name", user.getUserName());
        // device_token is always empty and device_type is always "0", so no caller can set them.
        params.put("device_token", "");
        params.put("device_type", "0");
        params.put("area_name", user.getCountry());
        params.put("area_no", user.getCountryCode());
        params.put("mobile_tel", user.getUserPhone());
        request("adduseraccountbuyorder", params, onSuccess, onResult, onFailure);
    }

    /**
     * Common three-callback path for this class.
     */
    private static void request(String method, Map<String, String> params, Consumer<Call<String>> onReturn, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        ApiRequester.requestWithoutToken("https://mrcgapi.shop.example/", method, params, onReturn, onResult, onFailure);
    }

    /**
     * Single-callback path used by the paged list methods.
     */
    private static void requestList(String method, Map<String, String> params, Consumer<Call<String>> onReturn) {
        ApiRequester.requestSimple("https://mrcgapi.shop.example/", method, params, onReturn);
    }
}
