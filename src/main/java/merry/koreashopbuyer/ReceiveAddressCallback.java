/*
 * Hands an RxJava two-argument callback on to the address details activity. It keeps the activity,
 * four region strings, a Bundle and three detail strings from construction, and passes all of them
 * to fallbackFullAddress each time accept runs.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.BiConsumer;

import android.os.Bundle;

import retrofit2.Call;

public final class ReceiveAddressCallback implements BiConsumer {
    public final WjhReceiveAddessDetailsActivity activity;
    public final String region1;
    public final String region2;
    public final String region3;
    public final String region4;
    public final Bundle bundle;
    public final String detail1;
    public final String detail2;
    public final String detail3;

    /**
     * Every field is final and set only here, so each call to accept passes the same captured
     * values.
     */
    public ReceiveAddressCallback(WjhReceiveAddessDetailsActivity activity, String region1, String region2, String region3, String region4, Bundle bundle,
                                 String detail1, String detail2, String detail3) {
        this.activity = activity;
        this.region1 = region1;
        this.region2 = region2;
        this.region3 = region3;
        this.region4 = region4;
        this.bundle = bundle;
        this.detail1 = detail1;
        this.detail2 = detail2;
        this.detail3 = detail3;
    }

    @Override
    public final void accept(Object o, Object o1) throws Exception {
        // The first argument is cast to a Retrofit Call and the second to a Throwable. Any other
        // runtime types throw ClassCastException before the activity is reached.
        activity.fallbackFullAddress(region1, region2, region3, region4, bundle, detail1, detail2, detail3, (Call) o, (Throwable) o1);
    }
}
