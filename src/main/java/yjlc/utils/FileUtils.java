package yjlc.utils;

import android.content.Context;

import java.io.File;

/**
 * Creates the app's folders and clears its cache.
 */
public class FileUtils {

    public static void createDirs(Context context) {
        new File(CommonUtils.getStoragePath() + "/yjlc_shrz/cache/").mkdirs();
    }

    /**
     * Deletes the folder dir (under the storage root) and the app's cache folder called name.
     */
    public static void clearCache(Context context, String dir, String name) throws Exception {
        FileUtils2.deleteDirectory(CommonUtils.getStoragePath() + dir);
        FileUtils2.deleteDirectory(new File(context.getCacheDir(), name).getAbsolutePath());
    }
}
