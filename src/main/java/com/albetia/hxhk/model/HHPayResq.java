/*
 * Payment result built from the bundle the HX app returns, with type 2 and its error mapping taken
 * entirely from the base class.
 */
package com.albetia.hxhk.model;

import android.os.Bundle;

import com.albetia.hxhk.model.base.HHBaseResq;

public class HHPayResq extends HHBaseResq {

    public HHPayResq() {
    }

    public HHPayResq(Bundle bundle) {
        fromBundle(bundle);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
    }
}
