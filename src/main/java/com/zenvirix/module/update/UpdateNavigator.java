/*
 * Opens UpdateActivity when a new version is found, passing the VersionInfo as the "model" extra
 * that showUpdateInfo reads back.
 */
package com.zenvirix.module.update;

import android.content.Context;
import android.content.Intent;

import com.zenvirix.appupdate.contract.UpdateHandler;
import com.zenvirix.appupdate.model.VersionInfo;

public class UpdateNavigator implements UpdateHandler {

    private Context context;

    public UpdateNavigator(Context context) {
        this.context = context;
    }

    @Override
    public void onUpdateFound(VersionInfo versionInfo) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("model", versionInfo);
        context.startActivity(intent);
    }
}
