/*
 * Returns the localized aggregate-folder name and records each name it hands out, so isCameraRoll
 * can recognise that folder by name alone.
 */
package com.zenvirix.hhsoftsdkkit.picture.file;

import android.content.Context;

import com.albetia.hhbaseutils.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Names of the selector's aggregate folder ("camera roll", or "all audio" in audio mode).
 */
public class PictureStringUtils {
    /**
     * Holds every distinct name returned so far, audio and non-audio alike.
     */
    private static final Set<String> cameraRollNames = new HashSet<>();

    /**
     * The aggregate folder's name in the app's language; the name is remembered for isCameraRoll.
     */
    public static String cameraRoll(Context context, boolean audio) {
        String name = context.getString(audio ? R.string.picture_all_audio : R.string.picture_camera_roll);
        cameraRollNames.add(name);
        return name;
    }

    /**
     * False for null or for any name cameraRoll has not yet returned.
     */
    public static boolean isCameraRoll(String folderName) {
        return folderName != null && cameraRollNames.contains(folderName);
    }
}
