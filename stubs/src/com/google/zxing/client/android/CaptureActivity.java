// Stand-in for ZXing's scan screen (com.google.zxing.client.android.CaptureActivity, the
// scanner app's class, in no served artifact). It scans nothing: it finishes at once with
// RESULT_OK and hands back, under "SCAN_RESULT", the text it was handed under that key (null
// when none was given). Needs an <activity> entry in the manifest.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    public static final String SCAN_RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra(SCAN_RESULT, getIntent().getStringExtra(SCAN_RESULT));
        setResult(RESULT_OK, result);
        finish();
    }
}
