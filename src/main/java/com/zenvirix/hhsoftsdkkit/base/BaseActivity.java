/*
 * Base activity that the other screens extend. It wraps the base context through MultiLanguages.
 * It keeps a map of pending Retrofit calls, which it cancels on pause and cancels and empties on
 * destroy. It owns a Handler that forwards messages to onMessage while the activity is still
 * reachable. Runtime permission results go through EasyPermissions under request code 1000, so
 * subclasses only override the granted and denied hooks. isAppCallbackEnabled reads the
 * application's StyleProvider, and the title and loading subclasses check it before they restyle
 * the status bar.
 */
package com.zenvirix.hhsoftsdkkit.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvirix.hhsoftsdkkit.contract.StyleProvider;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;

public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    //请求集合：用于取消
    private Map<String, Call<String>> pendingCalls;

    //上下文
    private Context context;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The framework receives the context returned by MultiLanguages.attach, so resources
        // resolved through this activity come from that wrapped context.
        super.attachBaseContext(com.hjq.language.MultiLanguages.attach(newBase));
    }

    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // MessageHandler is built with no Looper argument, so it binds to the looper of the thread
        // running onCreate, which for an activity is the main thread.
        handler = new MessageHandler(this);
    }

    @Override
    protected void onPause() {
        // Calls are cancelled here but stay in the map; calls already cancelled are skipped, and
        // onDestroy repeats the pass and then empties the map.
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
    protected void onDestroy() {
        if (pendingCalls != null && pendingCalls.size() > 0) {
            for (Map.Entry<String, Call<String>> entity : pendingCalls.entrySet()) {
                Call<String> call = entity.getValue();
                if (null != call && !call.isCanceled()) {
                    call.cancel();
                }
            }
            // Clearing drops the references to finished or cancelled calls once the activity is
            // gone.
            pendingCalls.clear();
        }
        super.onDestroy();
    }

    /**
     * Null calls are ignored, so the map never holds a null value from this path.
     */
    protected void putCall(String key, Call<String> call) {
        if (null != call) {
            if (null == pendingCalls) {
                pendingCalls = new HashMap<>();
            }
            pendingCalls.put(key, call);
        }
    }

    /**
     * Unchecked cast: T is taken from the caller's target type, so assigning to a mismatched view
     * class throws ClassCastException at the assignment.
     */
    public <T> T findView(View view, int viewId) {
        return (T) view.findViewById(viewId);
    }

    private class MessageHandler extends Handler {
        private WeakReference<BaseActivity> activityRef;

        public MessageHandler(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference is only tested for null; the message is then handled by the
            // enclosing activity's onMessage, which does nothing unless overridden.
            if (null != activityRef.get()) {
                onMessage(msg);
            }
        }
    }

    protected void onMessage(Message msg) {

    }

    protected Context getContext() {
        return context;
    }

    //MARK:---------------权限相关--------------
    protected void onPermissionsGrantedHook() {

    }

    protected void onPermissionsDeniedHook(List<String> perms) {

    }

    protected boolean hasPermissions(String[] permissions) {
        // Checks against the context stored in onCreate, so this must not be called before
        // onCreate has run.
        return EasyPermissions.hasPermissions(getContext(), permissions);
    }

    protected void requestPermissions(String rationale, String[] permissions) {
        // Uses request code 1000, the same code the result filters below accept; any other code
        // would never reach the hooks.
        EasyPermissions.requestPermissions(this, rationale, 1000, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1000 is forwarded, so results for other requests reach super alone;
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this activity.
        if (1000 == requestCode) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (1000 == requestCode) {
            // Granted callback fires with the list of granted permissions, but the hook receives
            // no arguments.
            onPermissionsGrantedHook();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (1000 == requestCode) {
            onPermissionsDeniedHook(perms);
        }
    }

    //MARK:-------------------加载动画---------------
    //是否全局配置动画
    protected boolean isAppCallbackEnabled() {
        // Returns true when the application is not a BaseApplication or its callback is still
        // null; otherwise the callback decides, which for BaseApplication is the value of
        // isDebugMode().
        if (getApplication() instanceof BaseApplication) {
            StyleProvider callback = ((BaseApplication) getApplication()).getCallback();
            return callback == null || callback.isEnabled();
        }
        return true;
    }
}
