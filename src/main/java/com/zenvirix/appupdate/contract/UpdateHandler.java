/*
 * Callback that receives a newer version once an update is judged needed.
 */
package com.zenvirix.appupdate.contract;

import com.zenvirix.appupdate.model.VersionInfo;

public interface UpdateHandler {
    void onUpdateFound(VersionInfo versionInfo);
}
