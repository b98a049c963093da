/*
 * Supplies the app-specific steps of the version check to the appupdate library: showing and
 * hiding a wait dialog, sending the request, comparing version codes and turning the JSON reply
 * into a VersionInfo. showToast marks a check the user started by hand. Only then does the class
 * show the dialog and the "already latest" toast, so background checks stay silent.
 */
package com.zenvirix.module.update;

import android.content.Context;
import android.text.TextUtils;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.SystemUtils;
import com.zenvirix.appupdate.UpdateListener;
import com.zenvirix.appupdate.contract.UpdateRepository;
import com.zenvirix.appupdate.model.VersionInfo;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.hhsoftlib.net.RequestManager;
import com.zenvirix.hhsoftlib.net.ResponseUtils;

import java.util.Map;

import merry.koreashopbuyer.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class UpdateChecker implements UpdateRepository {
    private Context context;
    //是否手动更新
    private boolean showToast;

    public UpdateChecker(Context context, boolean showToast) {
        this.context = context;
        this.showToast = showToast;
    }

    @Override
    public void showLoading() {
        if (showToast) {
            MessageHelper.getInstance().showDialog(context, R.string.check_version_update, false);
        }
    }

    @Override
    public void hideLoading() {
        if (showToast) {
            MessageHelper.getInstance().dismissDialog();
        }
    }

    @Override
    public void fetchVersion(String baseUrl, String url, Map<String, String> params,
                             Map<String, String> headers, UpdateListener.Callback2 callback) {
        // Both lambdas forward to onSuccess or onFailure, which hand callback the raw response
        // text or the exception message and do nothing when callback is null.
        RequestManager.getInstance().sendRequest(baseUrl, url, headers, params, (call, result) -> onSuccess(callback, call, result), (call, e) -> onFailure(callback, call, e));
    }

    private static void onSuccess(UpdateListener.Callback2 callback, Call<String> call,
                                  String result) throws Exception {
        if (null == callback) {
            return;
        }
        callback.onSuccess(result);
    }

    private static void onFailure(UpdateListener.Callback2 callback, Call<String> call,
                                  Throwable e) throws Exception {
        if (null == callback) {
            return;
        }
        callback.onFailure(e.getMessage());
    }

    @Override
    public boolean isUpdateNeeded(String newVersion) {
        int currentVersion = SystemUtils.getVersionCode(context);
        boolean needUpdate = false;
        // newVersion must be a decimal integer, or Integer.valueOf throws NumberFormatException;
        // "15" against installed version code 14 needs an update, while "14" does not.
        if (Integer.valueOf(newVersion) > currentVersion) {
            needUpdate = true;
        } else {
            needUpdate = false;
        }
        if (!needUpdate && showToast) {
            MessageHelper.getInstance().showToast(context, R.string.new_last_version);
        }
        return needUpdate;
    }

    @Override
    public VersionInfo parseVersion(String response) {
        if (!TextUtils.isEmpty(response)) {
            ApiResult apiResult = new ApiResult(response);
            // Only result code 100 is parsed; an empty response, any other code or malformed JSON
            // in apiResult.result all return null.
            if (100 == apiResult.code) {
                try {
                    VersionInfo versionInfo = new VersionInfo();
                    JSONObject jsonObject = new JSONObject(apiResult.result);
                    // Keys are stored under setters with other names: "update_time" becomes the
                    // version, "itunes_url" the description and "download_page" the release notes,
                    // and UpdateActivity reads them back through those getters. optString returns
                    // an empty string for a missing key, so absent fields do not throw.
                    versionInfo.setVersion(
                            ResponseUtils.decodeValue(jsonObject.optString("update_time")));
                    versionInfo.setDescription(ResponseUtils.decodeValue(jsonObject.optString("itunes_url")));
                    versionInfo.setDownloadUrl(ResponseUtils.decodeValue(jsonObject.optString("update_content")));
                    versionInfo.setSize(ResponseUtils.decodeValue(jsonObject.optString("version_num")));
                    versionInfo.setMd5(ResponseUtils.decodeValue(jsonObject.optString("version_name")));
                    versionInfo.setUpdateTime(ResponseUtils.decodeValue(jsonObject.optString("is_must_update")));
                    versionInfo.setReleaseNotes(ResponseUtils.decodeValue(jsonObject.optString("download_page")));
                    return versionInfo;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
