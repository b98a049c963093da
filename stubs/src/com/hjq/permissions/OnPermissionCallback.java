// Stand-in for XXPermissions (com.hjq.permissions, on JitPack only, not served here):
// the answer to a permission request. Only the two callbacks the app overrides.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some or all asked permissions are held; all is true when every one of them is. */
    void onGranted(List<String> permissions, boolean all);

    /** Some asked permissions were refused; never is true when one was refused for good. */
    void onDenied(List<String> permissions, boolean never);
}
