/*
 * The only way to obtain an HHAPI: the static method builds an HHApiEntity, and the private
 * constructor throws so the class itself is never instantiated.
 */
package com.albetia.hxhk.openapi;

import android.content.Context;

import com.albetia.hxhk.openapi.imp.HHAPI;
import com.albetia.hxhk.util.Logger;

public class HHAPIFactory {

    private static final String TAG = HHAPIFactory.class.getSimpleName();

    public static HHAPI createHHAPI(Context context, String appId) {
        Logger.info(TAG, "createWXAPI, appId = " + appId);
        return new HHApiEntity(context, appId);
    }

    private HHAPIFactory() {
        throw new RuntimeException(getClass().getSimpleName()
                + " should not be instantiated");
    }
}
