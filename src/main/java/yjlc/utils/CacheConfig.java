package yjlc.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's cache and download folders, and a synchronous download into them.
 */
public class CacheConfig {
    public static final String CACHE_NAME = "cache";
    public static String rootPath = CommonUtils.getStoragePath() + "/yjlc_shrz/";
    public static String unzipDir = rootPath + "unzip/";

    /**
     * Saves url into the folder savePath (every caller passes "": the app's download folder),
     * named after the URL's last part (with postfix when that part lacks it). An existing file is
     * kept unless overwrite is true. Returns the file's path, or null when the download fails.
     */
    public static String downloadFile(String savePath, String url, boolean overwrite, String postfix) {
        if (savePath == null || savePath.length() == 0) {
            savePath = rootPath + "download/";
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        if (postfix != null && !name.endsWith(postfix)) {
            name = name + postfix;
        }
        File file = new File(savePath, name);
        if (file.exists() && !overwrite) {
            return file.getAbsolutePath();
        }
        file.getParentFile().mkdirs();
        File part = new File(file.getAbsolutePath() + ".part");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            InputStream in = conn.getInputStream();
            FileOutputStream out;
            try {
                out = new FileOutputStream(part);
            } catch (Exception e) {
                in.close();
                conn.disconnect();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
                conn.disconnect();
            }
            return part.renameTo(file) ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            part.delete();
            e.printStackTrace();
            return null;
        }
    }
}
