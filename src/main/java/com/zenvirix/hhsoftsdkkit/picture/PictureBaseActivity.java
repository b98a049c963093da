/*
 * Base activity for the selector screens: it loads the shared PictureConfig when created, passes
 * BaseActivity's permission hooks on to overridable no-op methods, and ends every pick through
 * returnResult, which packs the list into the result Intent and finishes. Cropping is a loop
 * driven by activity results. startCrop copies the list, cropNext skips non-image entries and
 * launches UCrop for the next image, and onActivityResult records the crop and advances cropIndex
 * until the list runs out. The capture helpers read capturePath, which nothing in this class
 * assigns.
 */
package com.zenvirix.hhsoftsdkkit.picture;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.yalantis.ucrop.UCrop;
import com.zenvirix.hhsoftsdkkit.base.BaseActivity;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureConfig;
import com.zenvirix.hhsoftsdkkit.picture.file.PictureFileUtils;
import com.zenvirix.hhsoftsdkkit.picture.model.PictureInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the picture selector: the shared PictureConfig, the capture file, the permission hooks,
 * cropping, and the result. The result Intent carries the picked files as a parcelable
 * ArrayList&lt;PictureInfo&gt; under "selectList" (a cropped image's crop is its editPath).
 */
public class PictureBaseActivity extends BaseActivity {
    /**
     * Request code that onActivityResult checks to tell a crop result apart from any other result
     * the activity receives.
     */
    private static final int REQUEST_CROP = 69;
    // a capture newer than this many seconds is taken for the camera app's own copy
    private static final int DUPLICATE_SECONDS = 30;

    /**
     * The shared options singleton, fetched in onCreate.
     */
    protected PictureConfig config;
    protected List<PictureInfo> selectedList = new ArrayList<>();
    /**
     * Path of the current capture; getAudioPath falls back to it, and getLastMediaId excludes it
     * and its DCIM copy.
     */
    protected String capturePath;
    protected Uri captureUri;
    /**
     * Copied from config.outputFileName when the activity is created.
     */
    protected String cameraFileName;
    protected String resultPath;
    /**
     * Working copy of the images being cropped. It stays non-null after the first startCrop, so
     * later crop results are still matched.
     */
    private List<PictureInfo> cropList;
    /**
     * Position of the image currently sent to UCrop; it only moves forward, in cropNext and
     * onActivityResult.
     */
    private int cropIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so any code BaseActivity runs during creation already finds
        // config and cameraFileName set.
        config = PictureConfig.getInstance();
        cameraFileName = config.outputFileName;
        super.onCreate(savedInstanceState);
    }

    /**
     * Passes straight to BaseActivity.requestPermissions; the outcome returns through the two
     * hooks below.
     */
    protected void requestPermissionsWithTip(String tip, String[] permissions) {
        requestPermissions(tip, permissions);
    }

    @Override
    protected void onPermissionsGrantedHook() {
        onPermissionGranted();
    }

    @Override
    protected void onPermissionsDeniedHook(List<String> perms) {
        onPermissionDenied(perms);
    }

    /**
     * No-op defaults; subclasses override them to act on the permission outcome.
     */
    protected void onPermissionGranted() {
    }

    protected void onPermissionDenied(List<String> permissions) {
    }

    protected void closeActivity() {
        finish();
    }

    /**
     * Hands the picked files back to the caller and closes.
     */
    protected void returnResult(List<PictureInfo> result) {
        Intent intent = new Intent();
        // Copied into a new ArrayList because the extra needs an ArrayList, so any List can be
        // passed in.
        intent.putParcelableArrayListExtra("selectList", new ArrayList<>(result));
        setResult(RESULT_OK, intent);
        closeActivity();
    }

    /**
     * Crops the images one after another, then returns them all.
     */
    protected void startCrop(List<PictureInfo> list) {
        // A copy, so changes to the caller's list can't shift items under cropIndex. The
        // PictureInfo objects are the same ones, so their edit paths are visible to the caller
        // too.
        cropList = new ArrayList<>(list);
        cropIndex = 0;
        cropNext();
    }

    private void cropNext() {
        // Skips entries whose mime type doesn't start with "image", so videos and audio pass
        // through uncropped. For example, with [video, image, audio] the loop stops at index 1;
        // after that crop it steps past index 2 and returns.
        while (cropIndex < cropList.size() && !cropList.get(cropIndex).getMimeType().startsWith("image")) {
            cropIndex++;
        }
        // Also the exit for an empty list: startCrop with no items returns the empty list at once.
        if (cropIndex >= cropList.size()) {
            returnResult(cropList);
            return;
        }
        PictureInfo media = cropList.get(cropIndex);
        String path = media.getPath();
        Uri source = path.startsWith("content://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        // Each crop gets a fresh output file of type 1 (image), with the default name and suffix,
        // in the app's pictures folder.
        Uri destination = Uri.fromFile(PictureFileUtils.createCameraFile(getContext(), 1, null, null));
        // The crop runs as a separate activity; its outcome comes back to onActivityResult under
        // REQUEST_CROP.
        UCrop.of(source, destination).withOptions(new UCrop.Options()).start(this, REQUEST_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null cropList means no crop sequence was ever started, so a result with this code is
        // then ignored.
        if (requestCode == REQUEST_CROP && cropList != null) {
            if (resultCode == RESULT_OK) {
                // cropIndex still points at the image that was sent, because it advances only
                // after this step.
                PictureInfo media = cropList.get(cropIndex);
                // The crop goes to editPath, and path keeps the original, so both stay available.
                media.setEditPath(UCrop.getOutput(data).getPath());
                media.setEdited(true);
            }
            // a failed or cancelled crop keeps the image as it is
            cropIndex++;
            // Continues the chain; after the last image, cropNext ends it through returnResult.
            cropNext();
        }
    }

    /**
     * The file the sound recorder returned.
     */
    protected String getAudioPath(Intent data) {
        // With no result Intent, falls back to capturePath; otherwise the returned address is
        // resolved through getPath.
        return data == null ? capturePath : PictureFileUtils.getPath(getContext(), data.getData());
    }

    /**
     * Copies the capture into the public camera folder (destPath) so the gallery keeps it.
     */
    protected void handleCapturedFile(String destPath, File file) {
        File dest = new File(destPath);
        // Returns without copying when the source already is destPath, which keeps a file from
        // being copied onto itself, or when the source is gone.
        if (dest.getAbsolutePath().equals(file.getAbsolutePath()) || !file.exists()) {
            return;
        }
        dest.getParentFile().mkdirs();
        // Copies in 8 KB chunks and overwrites an existing destination; both streams close when
        // the block ends. An IOException is only printed, so the caller gets no sign that the copy
        // failed.
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The media store id of a picture (or video) added in the last seconds that is neither the
     * capture nor its copy: the camera app's own second copy; -1 when there is none.
     */
    protected int getLastMediaId(boolean isVideo) {
        Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // DATE_ADDED is stored in seconds, so the cutoff is in seconds too. For example, at
        // 1,000,000 s it matches rows added at 999,970 s or later.
        String since = String.valueOf(System.currentTimeMillis() / 1000 - DUPLICATE_SECONDS);
        String selection = MediaStore.MediaColumns.DATE_ADDED + ">=? AND " + MediaStore.MediaColumns.DATA + "!=? AND "
                + MediaStore.MediaColumns.DATA + "!=?";
        // Excludes both the capture and its DCIM/Camera path from buildDestPath, so only a third
        // file can match.
        String[] args = {since, capturePath, PictureFileUtils.buildDestPath(capturePath)};
        // Sorted newest first, so moveToFirst lands on the most recent match.
        Cursor cursor = getContentResolver().query(uri, new String[]{BaseColumns._ID}, selection, args,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return -1;
        }
        try {
            // Column 0 is _ID, the only column requested.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    protected void removeMedia(int id, boolean isVideo) {
        Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Deletes the single row with that id from the image or video table, whichever isVideo
        // picks.
        getContentResolver().delete(uri, BaseColumns._ID + "=?", new String[]{String.valueOf(id)});
    }
}
