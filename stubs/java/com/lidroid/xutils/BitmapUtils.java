// Stand-in for xUtils 2 (com.lidroid.xutils) written for this project, not the library's code.
// It does only what the app calls: placeholder images and loading one image URL into a view.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from an http(s) URL or a file path into a view: the download and decode run on
 * a background thread, the view is set on the main thread. An ImageView gets the image as its
 * content, any other view as its background.
 */
public class BitmapUtils {
    private int loadingImage;
    private int failedImage;
    private Bitmap loadingBitmap;
    private Bitmap failedBitmap;

    public BitmapUtils(Context context) {
    }

    /** Resource shown while an image loads. */
    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    /** Resource shown when an image cannot be loaded. */
    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        failedImage = resId;
        return this;
    }

    /** A bitmap shown while an image loads, in place of a resource. */
    public BitmapUtils configDefaultLoadingImage(Bitmap bitmap) {
        loadingBitmap = bitmap;
        return this;
    }

    /** A bitmap shown when an image cannot be loaded, in place of a resource. */
    public BitmapUtils configDefaultLoadFailedImage(Bitmap bitmap) {
        failedBitmap = bitmap;
        return this;
    }

    /** Shows the loading image, then the image at url, or the failed image if it cannot be loaded. */
    public <T extends View> void display(final T view, final String url) {
        show(view, loadingBitmap, loadingImage);
        final int failed = failedImage;
        final Bitmap failedBmp = failedBitmap;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = url.startsWith("/") ? new FileInputStream(url) : new URL(url).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    Log.w("BitmapUtils", "cannot load " + url, e);
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        show(view, result != null ? result : failedBmp, failed);
                    }
                });
            }
        }).start();
    }

    /** The bitmap if there is one, else the resource if set; with neither the view stays as it is. */
    private static void show(View view, Bitmap bitmap, int resId) {
        if (bitmap == null && resId == 0) {
            return;
        }
        if (view instanceof ImageView) {
            if (bitmap != null) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                ((ImageView) view).setImageResource(resId);
            }
        } else if (bitmap != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        } else {
            view.setBackgroundResource(resId);
        }
    }
}
