/*
 * Fragment counterpart of the base activity. It keeps pending Retrofit calls, cancelling them on
 * pause and cancelling and clearing them on destroy. It forwards Handler messages to onMessage. It
 * filters permission results to request code 1001 before calling the granted and denied hooks.
 * Using 1001 rather than the activity's 1000 keeps the fragment's result path apart from the
 * activity's.
 */
package com.zenvirix.hhsoftsdkkit.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;

public class BaseFragment extends androidx.fragment.app.Fragment implements EasyPermissions.PermissionCallbacks {

    private Map<String, Call<String>> pendingCalls;

    /**
     * Created during field initialization, so the handler binds to the looper of the thread that
     * constructs the fragment.
     */
    protected Handler handler = new MessageHandler(this);

    private class MessageHandler extends Handler {
        private WeakReference<BaseFragment> fragmentRef;

        public MessageHandler(BaseFragment fragment) {
            fragmentRef = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the weak reference's presence is checked; the message is then handled by the
            // enclosing fragment's onMessage.
            if (null != fragmentRef.get()) {
                onMessage(msg);
            }
        }
    }

    protected void onMessage(android.os.Message msg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns the framework default; BaseLoadingFragment overrides this and returns its own
        // built layout instead.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        // Same cancel pass as the activity: calls stay in the map on pause and are removed only in
        // onDestroy.
        if (pendingCalls != null && pendingCalls.size() > 0) {
            for (Map.Entry<String, Call<String>> entity : pendingCalls.entrySet()) {
                Call<String> call = entity.getValue();
                if (null != call && !call.isCanceled()) {
                    call.cancel();
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (pendingCalls != null && pendingCalls.size() > 0) {
            for (Map.Entry<String, Call<String>> entity : pendingCalls.entrySet()) {
                Call<String> call = entity.getValue();
                if (null != call && !call.isCanceled()) {
                    call.cancel();
                }
            }
            pendingCalls.clear();
        }
        super.onDestroy();
    }

    /**
     * Map is created on first use; null calls are ignored and a repeated key replaces the earlier
     * call without cancelling it.
     */
    protected void putCall(String key, Call<String> call) {
        if (null != call) {
            if (null == pendingCalls) {
                pendingCalls = new HashMap<>();
            }
            pendingCalls.put(key, call);
        }
    }

    public <T> T findView(View view, int viewId) {
        return (T) view.findViewById(viewId);
    }

    protected Context getHostContext() {
        // getContext() is null while the fragment is not attached to a host, so this is usable
        // only between attach and detach.
        return getContext();
    }

    //MARK:---------------权限相关--------------
    protected void onPermissionsGrantedHook() {

    }

    protected void onPermissionsDeniedHook(List<String> perms) {

    }

    /**
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 1001 are passed to EasyPermissions, which then calls
        // onPermissionsGranted or onPermissionsDenied on this fragment.
        if (1001 == requestCode) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Subclasses must request permissions with code 1001 for this hook to fire.
        if (1001 == requestCode) {
            onPermissionsGrantedHook();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (1001 == requestCode) {
            onPermissionsDeniedHook(perms);
        }
    }
}
