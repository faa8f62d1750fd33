package yjlc.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes pictures to files.
 */
public class BitmapSaver {

    /**
     * Writes bmp to targetPath as a JPEG of the given quality (0-100), making its folder if
     * needed, and returns whether it was written. srcPath names the picture bmp was made from
     * (null for none); the pixels written are bmp's alone.
     */
    public static boolean saveBitmap(String srcPath, String targetPath, int quality, Bitmap bmp) {
        if (bmp == null) {
            return false;
        }
        File target = new File(targetPath);
        File dir = target.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            return bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            CommonUtils.log("saveBitmap " + targetPath + ": " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    CommonUtils.log("saveBitmap close: " + e);
                }
            }
        }
    }
}
