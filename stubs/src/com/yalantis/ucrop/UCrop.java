// Stand-in for uCrop (com.yalantis.ucrop.UCrop, not served by any registry here). Its crop screen
// (UCropActivity) hands the image on as it is: the input is copied to the destination and the
// caller's onActivityResult gets RESULT_OK with the destination as output, or RESULT_ERROR with
// the copy error. Only the members the app calls.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCrop {

    private static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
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

    /** Opens the crop screen (UCropActivity) for a result, as uCrop does. */
    public void start(Activity activity, int requestCode) {
        // The options set by withOptions are never put into this Intent, unlike uCrop, which
        // passes them to its crop screen.
        activity.startActivityForResult(new Intent(activity, UCropActivity.class)
                .putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination), requestCode);
    }

    /** Copies the input to the destination; the result Intent for the caller. */
    static int handOn(ContentResolver resolver, Intent request, Intent result) {
        Uri from = request.getParcelableExtra(EXTRA_INPUT_URI);
        Uri to = request.getParcelableExtra(EXTRA_OUTPUT_URI);
        try {
            // The output is the input's bytes unchanged, not a cropped and re-encoded image as
            // uCrop writes.
            copy(resolver, from, to);
            // Only the output Uri is set; uCrop also returns the crop's aspect ratio, size and
            // offset, which this stub never sets.
            result.putExtra(EXTRA_OUTPUT_URI, to);
            return Activity.RESULT_OK;
        } catch (IOException | RuntimeException e) {
            result.putExtra(EXTRA_ERROR, e);
            return RESULT_ERROR;
        }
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
