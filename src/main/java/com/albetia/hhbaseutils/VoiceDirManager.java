/*
 * Resolves and creates a voice subfolder under a base directory chosen by storage state. The
 * shared instance is created lazily and keeps the last resolved folder, but each getVoiceDir call
 * recomputes the path from its arguments, overwrites that field and makes any missing directories.
 */
package com.albetia.hhbaseutils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class VoiceDirManager {

    private static VoiceDirManager instance;
    private File voiceDir=null;

    public static VoiceDirManager getInstance() {
        if (instance == null) {
            instance = new VoiceDirManager();
        }

        return instance;
    }

    private void ensureDir(Context context,String dirName) {
        voiceDir = buildVoiceDir(context,dirName);
        if (!voiceDir.exists()) {
            voiceDir.mkdirs();
        }

    }

    private static File buildVoiceDir(Context context,String dirName) {
        return new File(getBaseDir(context,dirName), "voice/");
    }

    private static String getBaseDir(Context context,String dirName) {
        String packageName = context.getPackageName();
        // A null or empty dirName is replaced by a fixed default name.
        if (TextUtils.isEmpty(dirName)){
            dirName = "acmeapp";
        }
        // When storage is mounted, the result is <cache root>/<dirName>/voice; otherwise a fixed
        // path under /data/data/<package>/<dirName>/ is used as the base.
        if (SystemUtils.isSdCardMounted()) {
			return MediaFileUtils.getCacheRoot() + "/" + dirName + "/";
        } else {
            return "/data/data/" + packageName + "/" + dirName + "/";
        }
    }

    public File getVoiceDir(Context context,String dirName) {
        ensureDir(context,dirName);
        return voiceDir;
    }

}
