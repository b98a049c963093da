// Stand-in for XXPermissions (com.hjq.permissions, on JitPack only, not served here). Asks for
// runtime permissions through Android's own API: ContextCompat.checkSelfPermission for what is
// already held, and a headless androidx Fragment (requestPermissions / onRequestPermissionsResult)
// for the rest. Only the members the app calls.
package com.hjq.permissions;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Answers at once when every permission is already held; otherwise asks the user and answers
     * when the system dialog closes. Needs a FragmentActivity to ask from; from any other context
     * the missing permissions are reported as denied.
     */
    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        FragmentActivity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            List<String> granted = new ArrayList<>(permissions);
            granted.removeAll(missing);
            if (!granted.isEmpty()) {
                callback.onGranted(granted, false);
            }
            callback.onDenied(missing, false);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.setRequest(new ArrayList<>(permissions), missing, callback);
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, RequestFragment.class.getName())
                .commitAllowingStateLoss();
    }

    /** Opens this app's page in the system settings, where the user can grant permissions. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        // The permissions argument is ignored and the app details page always opens, while
        // XXPermissions can open a settings page that fits the permissions given.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Storage permissions changed meaning on newer systems: from Android 11 writing to shared
     * storage needs no permission, and from Android 13 reading images is READ_MEDIA_IMAGES.
     * Returns the permission to check and ask for on this device, or null when none is needed.
     */
    static String platformPermission(String permission) {
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= 30) {
            return null;
        }
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= 33) {
            return "android.permission.READ_MEDIA_IMAGES";
        }
        return permission;
    }

    static boolean isGranted(Context context, String permission) {
        String asked = platformPermission(permission);
        return asked == null
                || ContextCompat.checkSelfPermission(context, asked) == PackageManager.PERMISSION_GRANTED;
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Asks for the missing permissions once, answers the callback and removes itself. */
    public static final class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 0x4B50;

        private List<String> all = Collections.emptyList();
        private List<String> missing = Collections.emptyList();
        private OnPermissionCallback callback;

        void setRequest(List<String> all, List<String> missing, OnPermissionCallback callback) {
            this.all = all;
            this.missing = missing;
            this.callback = callback;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system after the request was made: nobody waits for it.
                remove();
                return;
            }
            List<String> asked = new ArrayList<>();
            for (String permission : missing) {
                String platform = platformPermission(permission);
                if (platform != null && !asked.contains(platform)) {
                    asked.add(platform);
                }
            }
            // Every permission goes through requestPermissions here, so special ones such as
            // SYSTEM_ALERT_WINDOW or MANAGE_EXTERNAL_STORAGE are never granted this way, whereas
            // XXPermissions opens their settings pages.
            requestPermissions(asked.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || callback == null || getContext() == null) {
                remove();
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (String permission : all) {
                if (isGranted(getContext(), permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    String platform = platformPermission(permission);
                    if (platform != null && !shouldShowRequestPermissionRationale(platform)) {
                        never = true;
                    }
                }
            }
            OnPermissionCallback answer = callback;
            callback = null;
            remove();
            if (!granted.isEmpty()) {
                answer.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                answer.onDenied(denied, never);
            }
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
