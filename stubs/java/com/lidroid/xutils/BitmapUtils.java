// Stand-in for xUtils 2 (com.lidroid.xutils) written for this project, not the library's code.
// It does only what the app calls: placeholder images and loading one image URL into a view.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads an image from an http(s) URL, a file:// URL or an absolute file path into a view. The
 * download and decode run on a small shared pool of background threads; the view is only touched
 * on the main thread. An ImageView gets the image as its content, any other view as its
 * background. Decoded images are kept in a shared in-memory cache keyed by URL, because the app
 * makes a new BitmapUtils for every list row it binds.
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    private static final int TIMEOUT_MS = 15000;
    /** Larger downloads are refused rather than decoded. */
    private static final int MAX_BYTES = 16 * 1024 * 1024;

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BitmapUtils-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    /**
     * The latest request made for each view. A list row's view is reused for other rows, so a
     * result is shown only if its request is still the latest one for that view.
     */
    private static final Map<View, Object> LATEST = new WeakHashMap<View, Object>();

    private final Context context;
    private int loadingImage;
    private int failedImage;
    private Bitmap loadingBitmap;
    private Bitmap failedBitmap;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    /** Resource shown while an image loads; 0 (the default) shows nothing new. */
    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    /** Resource shown when an image cannot be loaded; 0 (the default) leaves the view as it is. */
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

    /** Same as {@link #configDefaultLoadingImage(int)} (short name used by some app code). */
    public BitmapUtils a(int resId) {
        return configDefaultLoadingImage(resId);
    }

    /** Same as {@link #configDefaultLoadFailedImage(int)} (short name used by some app code). */
    public BitmapUtils b(int resId) {
        return configDefaultLoadFailedImage(resId);
    }

    /**
     * Shows the loading image, then the image at url once loaded, or the failed image if url is
     * empty or cannot be loaded. A cached image is shown at once.
     */
    public <T extends View> void display(final T view, final String url) {
        if (view == null) {
            return;
        }
        final Object token = new Object();
        synchronized (LATEST) {
            LATEST.put(view, token);
        }
        final int loading = loadingImage;
        final int failed = failedImage;
        final Bitmap loadingBmp = loadingBitmap;
        final Bitmap failedBmp = failedBitmap;

        if (TextUtils.isEmpty(url)) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    finish(view, token, null, failed, failedBmp);
                }
            });
            return;
        }
        final Bitmap cached = CACHE.get(url);
        if (cached != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    finish(view, token, cached, failed, failedBmp);
                }
            });
            return;
        }
        if (loading != 0 || loadingBmp != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (isLatest(view, token)) {
                        showPlaceholder(view, loading, loadingBmp);
                    }
                }
            });
        }

        DisplayMetrics metrics = (context != null ? context : view.getContext()).getResources().getDisplayMetrics();
        final int maxWidth = targetSize(view.getWidth(), view.getLayoutParams(), true, metrics.widthPixels);
        final int maxHeight = targetSize(view.getHeight(), view.getLayoutParams(), false, metrics.heightPixels);

        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = load(url, maxWidth, maxHeight);
                } catch (Throwable e) {
                    // Also catches OutOfMemoryError from a decode, which then counts as a failure.
                    Log.w(TAG, "cannot load " + url, e);
                }
                if (bitmap != null) {
                    CACHE.put(url, bitmap);
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        finish(view, token, result, failed, failedBmp);
                    }
                });
            }
        });
    }

    private static void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    private static boolean isLatest(View view, Object token) {
        synchronized (LATEST) {
            return LATEST.get(view) == token;
        }
    }

    /** Main thread only. Shows bitmap, or the failed image when bitmap is null. */
    private static void finish(View view, Object token, Bitmap bitmap, int failed, Bitmap failedBmp) {
        synchronized (LATEST) {
            if (LATEST.get(view) != token) {
                return;
            }
            LATEST.remove(view);
        }
        if (bitmap != null) {
            showBitmap(view, bitmap);
        } else {
            showPlaceholder(view, failed, failedBmp);
        }
    }

    /** A placeholder bitmap wins over a resource; neither leaves the view as it is. */
    private static void showPlaceholder(View view, int resId, Bitmap bitmap) {
        if (bitmap != null) {
            showBitmap(view, bitmap);
        } else if (resId != 0) {
            showResource(view, resId);
        }
    }

    private static void showBitmap(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    private static void showResource(View view, int resId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }

    /** The view's size if known, else its fixed layout size, else the screen's. */
    private static int targetSize(int measured, ViewGroup.LayoutParams params, boolean width, int screen) {
        if (measured > 0) {
            return measured;
        }
        if (params != null) {
            int fixed = width ? params.width : params.height;
            if (fixed > 0) {
                return fixed;
            }
        }
        return screen;
    }

    /** Background thread. Returns null when the source answers with no image. */
    private static Bitmap load(String url, int maxWidth, int maxHeight) throws IOException {
        byte[] data = read(url);
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** Largest power of two that keeps the image at least as large as the target in both sides. */
    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        if (width <= 0 || height <= 0 || maxWidth <= 0 || maxHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    private static byte[] read(String url) throws IOException {
        if (url.startsWith("file://")) {
            return readAll(new FileInputStream(Uri.parse(url).getPath()));
        }
        if (url.startsWith("/")) {
            return readAll(new FileInputStream(url));
        }
        // Server URLs sometimes carry raw spaces, which HttpURLConnection does not accept.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.w(TAG, "HTTP " + code + " for " + url);
                return null;
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    /** Reads in to the end and closes it. */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                if (out.size() > MAX_BYTES) {
                    throw new IOException("image larger than " + MAX_BYTES + " bytes");
                }
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
