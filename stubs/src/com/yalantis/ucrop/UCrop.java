// Stand-in for uCrop (com.yalantis.ucrop.UCrop, not served by any registry here). It shows no
// crop screen: the image is handed on as it is - the input is copied to the destination and the
// caller's onActivityResult gets RESULT_OK with the destination as output, or RESULT_ERROR with
// the copy error. Only the members the app calls.
package com.yalantis.ucrop;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCrop {

    private static final String TAG = "UCrop";
    private static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    private static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    /** Result code for a failed crop. */
    public static final int RESULT_ERROR = 96;

    private final Uri source;
    private final Uri destination;
    private Options options;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    /**
     * Copies the image on a worker thread, then delivers the result to
     * activity.onActivityResult(requestCode, ...).
     */
    public void start(final Activity activity, final int requestCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                int resultCode;
                try {
                    copy(activity.getContentResolver(), source, destination);
                    data.putExtra(EXTRA_OUTPUT_URI, destination);
                    resultCode = Activity.RESULT_OK;
                } catch (IOException | RuntimeException e) {
                    data.putExtra(EXTRA_ERROR, e);
                    resultCode = RESULT_ERROR;
                }
                int flags = PendingIntent.FLAG_ONE_SHOT;
                if (Build.VERSION.SDK_INT >= 23) {
                    flags |= PendingIntent.FLAG_IMMUTABLE;
                }
                try {
                    activity.createPendingResult(requestCode, data, flags).send(resultCode);
                } catch (PendingIntent.CanceledException e) {
                    Log.w(TAG, "crop result not delivered", e);
                }
            }
        }).start();
    }

    private static void copy(ContentResolver resolver, Uri from, Uri to) throws IOException {
        try (InputStream in = resolver.openInputStream(from);
             OutputStream out = resolver.openOutputStream(to)) {
            if (in == null || out == null) {
                throw new IOException("cannot open " + (in == null ? from : to));
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /** Crop screen settings; kept, though the stand-in shows no crop screen. */
    public static class Options {

        private String toolbarTitle;
        private boolean freeStyleCropEnabled;

        public void setToolbarTitle(String title) {
            this.toolbarTitle = title;
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            this.freeStyleCropEnabled = enabled;
        }
    }
}
