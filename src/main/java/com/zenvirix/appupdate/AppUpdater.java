/*
 * Checks a remote source for a newer app version and passes any version found to a handler. A
 * Builder collects the activity, listener, app id, app key, request maps, handler and repository,
 * and build() refuses to create an updater when the activity, listener, app id, app key or
 * platform is null. checkUpdate() shows the repository's loading state first. If the network
 * checker reports a connection, it fetches the version; otherwise it hides loading straight away.
 * The reply comes back through a Callback2: the repository parses it and decides whether an update
 * is needed, and the handler is called only when both steps succeed. Loading is hidden after the
 * no-network branch and after both callback outcomes.
 */
package com.zenvirix.appupdate;

import android.app.Activity;
import android.util.Log;

import com.zenvirix.appupdate.contract.UpdateHandler;
import com.zenvirix.appupdate.contract.UpdateRepository;
import com.zenvirix.appupdate.model.VersionInfo;
import com.zenvirix.appupdate.util.NetworkChecker;

import java.util.Map;

public class AppUpdater {
    private Activity activity;
    private UpdateListener listener;
    private String appId;
    private String appKey;
    private Map<String, String> params;
    private Map<String, String> headers;
    private UpdateHandler handler;
    private UpdateRepository repository;
    /**
     * Written inside the fetch callback. It stays null until the first successful reply, is
     * replaced on each later one, and becomes null again if parsing returns null.
     */
    private VersionInfo latestVersion;


    /**
     * Copies the builder's values once. The params and headers maps are the same instances the
     * builder holds, so later changes to those maps are seen here. Repository and handler are not
     * checked by build(), so the caller must set them before calling checkUpdate().
     */
    private AppUpdater(Builder builder) {
        this.activity = builder.getActivity();
        this.listener = builder.getListener();
        this.repository = builder.getRepository();
        this.appId = builder.getAppId();
        this.appKey = builder.getAppKey();
        this.params = builder.getParams();
        this.headers = builder.getHeaders();
        this.handler = builder.getHandler();
    }

    /**
     * Loading is shown before the network check, so the no-network branch must hide it again. With
     * no connection nothing is fetched and neither the callback nor the handler runs.
     */
    public void checkUpdate() {
        repository.showLoading();
        if (NetworkChecker.isNetworkAvailable(activity)) {
            requestVersion();
        } else {
            repository.hideLoading();
        }
    }

    private void requestVersion() {
        // Passes the stored id, key and maps unchanged to the repository, which reports back
        // through the anonymous Callback2 below.
        repository.fetchVersion(appId, appKey, params, headers, new UpdateListener.Callback2() {
            @Override
            public void onSuccess(String response) {
                latestVersion = repository.parseVersion(response);
                // The handler runs only when parsing produced a value and the repository's check
                // returns true. The version's size string is the value handed to that check.
                if (latestVersion != null && repository.isUpdateNeeded(latestVersion.getSize())) {
                    handler.onUpdateFound(latestVersion);
                }
                repository.hideLoading();
            }

            @Override
            public void onFailure(String error) {
                // The error text is not read here; a failure only clears the loading state, and
                // the handler is not called.
                repository.hideLoading();
            }
        });
    }

    /**
     * Mutable fluent builder; each setter returns the same instance, so calls can be chained
     * before build().
     */
    public static class Builder {
        private Activity activity;
        private UpdateListener listener;
        private UpdateRepository repository;
        private String appId;
        private String appKey;
        private String platform;

        public Activity getActivity() {
            return activity;
        }


        private Map<String, String> params;
        private Map<String, String> headers;
        private UpdateHandler handler;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public UpdateListener getListener() {
            return listener;
        }

        public Builder setListener(UpdateListener listener){
            this.listener = listener;
            return this;
        }

        public UpdateRepository getRepository() {
            return repository;
        }

        public Builder setRepository(UpdateRepository repository) {
            this.repository = repository;
            return this;
        }

        public UpdateHandler getHandler() {
            return handler;
        }

        public Builder setHandler(UpdateHandler handler) {
            this.handler = handler;
            return this;
        }

        public String getAppId() {
            return appId;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public String getAppKey() {
            return appKey;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public String getPlatform() {
            return platform;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Any missing required value gives the same NullPointerException message, which does not
         * say which value is missing. Params, headers, repository and handler may still be null at
         * this point.
         */
        public AppUpdater build() {
            Log.i("chen","build==");
            if (getActivity() == null || getListener() == null || getAppId() == null
                    || getAppKey() == null || getPlatform() == null) {
                throw new NullPointerException("The required parameters cannot be empty");
            }
            return new AppUpdater(this);
        }
    }
}
