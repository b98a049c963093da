// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry here):
// handed the picker's root view so the caller can wire its own controls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
