package yjlc.photomanager;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Turns album thumbnails the way their photos were taken: MediaStore thumbnails come unrotated,
 * while the photo file records its orientation in EXIF.
 */
public class BitmapUtils2 {

    /** The clockwise rotation in degrees (0, 90, 180 or 270) the photo's EXIF asks for. */
    public static int readPhotoInfo(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** thumb turned by degrees; thumb itself when there is nothing to turn, null stays null. */
    public static Bitmap applyPhotoInfo(Bitmap thumb, int degrees) {
        if (thumb == null || degrees == 0) {
            return thumb;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(thumb, 0, 0, thumb.getWidth(), thumb.getHeight(), matrix, true);
    }
}
