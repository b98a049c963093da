/*
 * Receives the response object that HxApiImpl.handleResponseIntent picks by the Intent's
 * command_type.
 */
package com.albetia.hxhk.api.callback;

import com.albetia.hxhk.model.base.BaseResponse;

/**
 * Interface to receive HX client responses via method {@link HxApi#handleResponseIntent(Intent, ResponseListener)}.
 *
 */
public interface ResponseListener {

    void onResponse(BaseResponse response);
}
