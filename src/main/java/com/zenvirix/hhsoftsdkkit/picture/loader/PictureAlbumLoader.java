/*
 * load starts a new thread that runs queryFolders. queryFolders builds a media-store selection
 * from the constructor's type, size and GIF options, walks the cursor once, and groups each row by
 * its parent directory. The result is posted back through a main-looper handler, so the listener
 * always runs on the main thread. Nothing is cached: each load call queries again on a fresh
 * thread.
 */
package com.zenvirix.hhsoftsdkkit.picture.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.zenvirix.hhsoftsdkkit.picture.config.LongImageChecker;
import com.zenvirix.hhsoftsdkkit.picture.file.PictureStringUtils;
import com.zenvirix.hhsoftsdkkit.picture.model.PictureFolder;
import com.zenvirix.hhsoftsdkkit.picture.model.PictureInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's media of one type from the media store on a worker thread and hands the
 * folders to the main thread: first the aggregate folder (camera roll) with every file, newest
 * first, then one folder per directory.
 */
public class PictureAlbumLoader {

    /**
     * Receives the folder list on the main thread; the list is empty when nothing matched or the
     * query returned no cursor.
     */
    public interface OnLoadListener {
        void onLoaded(List<PictureFolder> folders);
    }

    /**
     * Column order matters: queryFolders reads each row by index 0 to 4 in exactly this order.
     */
    private static final String[] PROJECTION = {
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.Video.VideoColumns.DURATION};

    private final Context context;
    private final int mediaType;
    private final boolean includeGif;
    /**
     * Bytes; minSize is inclusive, and maxSize is an inclusive upper limit that applies only when
     * above zero.
     */
    private final long minSize;
    private final long maxSize;

    public PictureAlbumLoader(Context context, int mediaType, boolean includeGif, long minSize, long maxSize) {
        // Keeps the application context, so the worker thread holds no reference to an activity.
        this.context = context.getApplicationContext();
        this.mediaType = mediaType;
        this.includeGif = includeGif;
        this.minSize = minSize;
        this.maxSize = maxSize;
    }

    public void load(final OnLoadListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PictureFolder> folders = queryFolders();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(folders);
                    }
                });
            }
        }).start();
    }

    private List<PictureFolder> queryFolders() {
        List<String> args = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        // Type-all matches images and videos; otherwise video and audio map to their store types,
        // and any other value falls back to images.
        if (mediaType == LongImageChecker.getTypeAll()) {
            selection.append("(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        } else {
            selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE + "=?");
            int storeType = mediaType == LongImageChecker.getTypeVideo() ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    : mediaType == LongImageChecker.getTypeAudio() ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
                    : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            args.add(String.valueOf(storeType));
        }
        selection.append(" AND " + MediaStore.MediaColumns.SIZE + ">?");
        // SIZE > minSize-1 is the same as SIZE >= minSize: minSize 1024 sends 1023. With minSize 0
        // the argument is 0, so empty files are always excluded.
        args.add(String.valueOf(Math.max(0, minSize - 1)));
        if (maxSize > 0) {
            selection.append(" AND " + MediaStore.MediaColumns.SIZE + "<=?");
            args.add(String.valueOf(maxSize));
        }
        // Drops rows whose MIME type is exactly image/gif.
        if (!includeGif) {
            selection.append(" AND " + MediaStore.MediaColumns.MIME_TYPE + "!=?");
            args.add("image/gif");
        }

        List<PictureInfo> all = new ArrayList<>();
        // Insertion-ordered, and rows arrive newest first, so directories are listed by their
        // newest file and that file becomes each directory's cover.
        Map<String, PictureFolder> byDir = new LinkedHashMap<>();
        Uri uri = MediaStore.Files.getContentUri("external");
        Cursor cursor = context.getContentResolver().query(uri, PROJECTION, selection.toString(),
                args.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    PictureInfo info = new PictureInfo();
                    info.setPath(cursor.getString(0));
                    info.setMimeType(cursor.getString(1));
                    info.setWidth(cursor.getInt(2));
                    info.setHeight(cursor.getInt(3));
                    info.setDuration(cursor.getLong(4));
                    info.setMediaType(LongImageChecker.getMediaType(info.getMimeType()));
                    all.add(info);

                    // Paths with no parent directory all go into one folder with an empty name and
                    // path.
                    File dir = new File(info.getPath()).getParentFile();
                    String dirPath = dir == null ? "" : dir.getAbsolutePath();
                    PictureFolder folder = byDir.get(dirPath);
                    if (folder == null) {
                        folder = new PictureFolder();
                        folder.setFolderName(dir == null ? "" : dir.getName());
                        folder.setFolderPath(dirPath);
                        folder.setFirstImagePath(info.getPath());
                        byDir.put(dirPath, folder);
                    }
                    folder.getImages().add(info);
                    // The count is kept by hand; PictureFolder does not derive it from the list.
                    folder.setImageCount(folder.getImages().size());
                }
            } finally {
                cursor.close();
            }
        }

        List<PictureFolder> folders = new ArrayList<>();
        // No rows means an empty result, not a lone empty camera roll.
        if (all.size() > 0) {
            PictureFolder rollFolder = new PictureFolder();
            // Audio mode gets the all-audio title; the name is also recorded for
            // PictureStringUtils.isCameraRoll.
            rollFolder.setFolderName(PictureStringUtils.cameraRoll(context, mediaType == LongImageChecker.getTypeAudio()));
            rollFolder.setFolderPath("");
            rollFolder.setFirstImagePath(all.get(0).getPath());
            // The camera roll shares the same PictureInfo objects with the per-directory folders,
            // so a change to one item shows in both.
            rollFolder.setImages(all);
            rollFolder.setImageCount(all.size());
            folders.add(rollFolder);
            folders.addAll(byDir.values());
        }
        return folders;
    }
}
