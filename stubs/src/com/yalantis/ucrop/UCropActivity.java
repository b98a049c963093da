// Stand-in for uCrop's crop screen (com.yalantis.ucrop, not served by any registry here): it crops
// nothing; it hands the image on (UCrop.handOn) and closes with the result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        // This screen always ends with RESULT_OK or RESULT_ERROR, never RESULT_CANCELED as uCrop's
        // screen does when the user backs out.
        setResult(UCrop.handOn(getContentResolver(), getIntent(), result), result);
        finish();
    }
}
