package com.zenvirix.hhsoftsdkkit.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.albetia.hhbaseutils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.image.RoundedCornersTransformation;

import java.io.File;

public class ImageLoader {
    /**
     * Load a center cropped image into the given ImageView.
     *
     * @param context   The context to use for loading the image.
     * @param resId     The resource ID of the placeholder image.
     * @param url       The URL of the image to be loaded.
     * @param imageView The ImageView where the image will be loaded.
     */
    public static void loadCenterCropImage(Context context, int resId, String url, ImageView imageView) {
        // Load a center cropped image into the ImageView using Glide with the specified parameters
        Glide.with(context)
                .asBitmap() // Load as a bitmap
                .load(url) // Load the image from the given URL
                .placeholder(resId) // Load the specified placeholder image until the actual image is loaded
                .error(resId) // Load the specified error image if loading fails
                .centerCrop() // Center crop the image.
                .into(imageView); // Load the image into the specified ImageView.
    }

    /**
     * Load a center cropped image with 5dp rounded corners into the given ImageView.
     *
     * @param context   The context to use for loading the image.
     * @param resId     The resource ID of the placeholder image.
     * @param url       The URL of the image to be loaded.
     * @param imageView The ImageView where the image will be loaded.
     */
    public static void loadRoundedImage(Context context, int resId, String url, ImageView imageView) {
        // Corner radius of 5dp in pixels, e.g. 15px at a density of 3.
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(context, 5));

        // Transforms run in order: crop first, then round, so the corners land on the visible
        // bounds.
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), roundedCorners);

// Load an asset into an ImageView.

        Glide.with(context)
                .asBitmap() // Load as a bitmap
                .load(url) // Load the image from the given URL
                .placeholder(resId) // Load the specified placeholder image until the actual image is loaded
                .error(resId).apply(options) // Load the specified error image if loading fails
                .into(imageView); // Load the image into the specified ImageView.

    }


    /**
     * cornersDpValues is read as topLeft, topRight, bottomLeft, bottomRight in dp; a null array or
     * one not exactly 4 long falls back to the uniform 5dp rounding.
     */
    public static void loadImageWithCorners(Context context, int resId, String url, ImageView imageView, int[] cornersDpValues) {
        if (cornersDpValues != null && cornersDpValues.length == 4) {
            int topLeft = DensityUtils.dip2px(context, cornersDpValues[0]);
            int topRight = DensityUtils.dip2px(context, cornersDpValues[1]);
            int bottomLeft = DensityUtils.dip2px(context, cornersDpValues[2]);
            int bottomRight = DensityUtils.dip2px(context, cornersDpValues[3]);

            // The argument order must match the RoundedCornersTransformation constructor.
            RoundedCornersTransformation cornersTransformation = new RoundedCornersTransformation(topLeft,topRight,bottomLeft,bottomRight);

            RequestOptions options = new RequestOptions().transform(new CenterCrop(), cornersTransformation);
            Glide.with(context)
                    .asBitmap() // Load as a bitmap
                    .load(url) // Load the image from the given URL
                    .placeholder(resId) // Load the specified placeholder image until the actual image is loaded
                    .error(resId).apply(options) // Load the specified error image if loading fails
                    .into(imageView); // Load the image into the specified ImageView.

        } else {
            loadRoundedImage(context, resId, url, imageView);
        }

    }


        /**
     * 刷新相册（系统库）
     */
    public static void scanMediaFile(Context context, String filePath) {
        //刷新相册（android系统相册）
        if (!TextUtils.isEmpty(filePath)) {
            // Only a non-empty path is broadcast; the media scanner is told about this single
            // file.
            Uri uri = Uri.fromFile(new File(filePath));
            Intent intentScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intentScan);
        }
    }
}
