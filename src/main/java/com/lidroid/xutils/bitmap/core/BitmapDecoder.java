/*
 * Static helpers that decode a Bitmap from either a file descriptor or a byte array, at full size
 * or downsampled. The sampled variants work in two passes: a bounds-only decode fills in the image
 * size, calculateInSampleSize turns that size into a sample factor, and a second decode reads the
 * pixels at that factor. Every decode holds one static lock, so only one decode runs at a time
 * across all callers. Failures caught in the try blocks, including OutOfMemoryError, are logged
 * and produce null.
 */
package com.lidroid.xutils.bitmap.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lidroid.xutils.util.LogUtils;

import java.io.FileDescriptor;

public class BitmapDecoder {
    /**
     * Shared by all four decode methods, so their decodes never overlap.
     */
    private final static Object LOCK = new Object();

    // Picks a sample size so the decoded image fits the bounds and stays under twice their pixel count
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within both bounds keeps the factor 1, meaning no downsampling.
        if (height > maxHeight || width > maxWidth) {
            if (width > height) {
                // The factor comes from the shorter side. For 4000x3000 with a 1000x1000 bound,
                // round(3000/1000)=3; then 12,000,000/9 ≈ 1.33M is below the 2,000,000 cap, so the
                // result is 3 and gives about 1333x1000.
                inSampleSize = Math.round((float) height / (float) maxHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) maxWidth);
            }

            final float totalPixels = width * height;
            final float totalReqPixelsCap = maxWidth * maxHeight * 2;

            // The loop also lifts a factor of 0 to 1. For 2000x100 with a 1000x1000 bound,
            // round(100/1000)=0, and dividing by 0 gives infinity; the factor steps to 1, and
            // 200,000 is under the cap.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }

        }
        return inSampleSize;
    }

    public static Bitmap decodeFileDescriptor(FileDescriptor fileDescriptor) {
        Bitmap bitmap = null;

        synchronized (LOCK) {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // These flags ask for a purgeable bitmap that may share its input; newer Android
            // releases ignore them.
            decodeOptions.inPurgeable = true;
            decodeOptions.inInputShareable = true;
            try {
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, decodeOptions);
            } catch (Throwable e) {
                LogUtils.e(e.getMessage(), e);
            }
        }
        return bitmap;
    }

    public static Bitmap decodeSampledFileDescriptor(FileDescriptor fileDescriptor, BitmapSize maxSize, Bitmap.Config config) {
        Bitmap bitmap = null;

        synchronized (LOCK) {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // With this flag set, the next decode returns no bitmap and only fills outWidth and
            // outHeight.
            decodeOptions.inJustDecodeBounds = true;
            decodeOptions.inPurgeable = true;
            decodeOptions.inInputShareable = true;

            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, decodeOptions);

            // maxSize is dereferenced here without a null check, unlike config.
            decodeOptions.inSampleSize = calculateInSampleSize(decodeOptions, maxSize.getWidth(), maxSize.getHeight());

            // This flag must be cleared, or the second decode would again return only the bounds.
            decodeOptions.inJustDecodeBounds = false;
            // A null config leaves BitmapFactory's default pixel format in place.
            if (config != null) {
                decodeOptions.inPreferredConfig = config;
            }

            try {
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, decodeOptions);
            } catch (Throwable e) {
                LogUtils.e(e.getMessage(), e);
            }
        }
        return bitmap;
    }

    public static Bitmap decodeByteArray(byte[] data) {
        Bitmap bitmap = null;
        synchronized (LOCK) {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPurgeable = true;
            decodeOptions.inInputShareable = true;
            try {
                // data.length is read inside the try, so a null array is caught and logged and the
                // method returns null.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            } catch (Throwable e) {
                LogUtils.e(e.getMessage(), e);
            }
        }
        return bitmap;
    }

    public static Bitmap decodeSampledByteArray(byte[] data, BitmapSize maxSize, Bitmap.Config config) {
        Bitmap bitmap = null;

        synchronized (LOCK) {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inJustDecodeBounds = true;
            decodeOptions.inPurgeable = true;
            decodeOptions.inInputShareable = true;

            // This bounds pass runs outside the try, so an exception here, such as one from a null
            // array, reaches the caller.
            BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

            decodeOptions.inSampleSize = calculateInSampleSize(decodeOptions, maxSize.getWidth(), maxSize.getHeight());

            decodeOptions.inJustDecodeBounds = false;
            if (config != null) {
                decodeOptions.inPreferredConfig = config;
            }

            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            } catch (Throwable e) {
                LogUtils.e(e.getMessage(), e);
            }
        }
        return bitmap;
    }

}
