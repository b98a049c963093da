/*
 * Base for requests: subclasses give a type and a validity check, and toBundle writes type and
 * transaction under fixed keys.
 */
package com.albetia.hxhk.model.base;

import android.os.Bundle;

public abstract class BaseRequest {

    public String transaction;

    public abstract int getType();

    public abstract boolean checkArgs();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_hxapi_command_type", getType());
        bundle.putString("_hxapi_hhbasereq_transaction", this.transaction);
    }
}
