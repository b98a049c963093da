/*
 * Reports every refresh attempt as a failure. refresh never calls onSuccess. Instead it gives
 * onFailure a null call and an IllegalStateException, so callers always go straight to their
 * failure path.
 */
package merry.koreashopbuyer.auth;

import com.zenvirix.hhsoftsdkkit.model.ResultBean;

import io.reactivex.functions.BiConsumer;

import retrofit2.Call;

/**
 * 401 后刷新凭据（NetworkUtils.handleFailure）。
 * <p>
 *  The app keeps no refresh token: the credential it sends is UserPrefs.getEmpty, which is always
 *  "". There is nothing to refresh with, so the refresh fails and the caller's failure path runs.
 */
public class TokenRefresher {

    public static void refresh(BiConsumer<Call<String>, ResultBean> onSuccess,
                               BiConsumer<Call<String>, Throwable> onFailure) {
        try {
            // If onFailure is null, nothing is reported. An exception thrown by the callback is
            // caught and printed here, so it never reaches the caller of refresh.
            if (onFailure != null) onFailure.accept(null, new IllegalStateException("no refresh token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
