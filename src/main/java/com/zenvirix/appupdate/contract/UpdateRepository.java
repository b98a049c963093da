/*
 * Abstracts the loading display, the version request, response parsing and the update decision.
 * AppUpdater calls showLoading and fetchVersion, then parseVersion, isUpdateNeeded and hideLoading
 * from the callback.
 */
package com.zenvirix.appupdate.contract;

import com.zenvirix.appupdate.UpdateListener;
import com.zenvirix.appupdate.model.VersionInfo;

import java.util.Map;

/**
 * 更新仓库接口
 */
public interface UpdateRepository {
    void showLoading();
    void fetchVersion(
            String appId,
            String appKey,
            Map<String, String> params,
            Map<String, String> headers,
            UpdateListener.Callback2  callback
    );
    void hideLoading();
    boolean isUpdateNeeded(String latestVersion);
    VersionInfo parseVersion(String response);
}
