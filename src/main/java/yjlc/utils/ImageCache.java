package yjlc.utils;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

/**
 * The in-memory image cache of an ImageWorker. It is kept in a retained, view-less fragment of
 * the screen, so a screen rebuilt after a rotation finds the images it had already decoded.
 */
public class ImageCache {
    private static final String TAG = "ImageCache";

    private final LruCache<String, BitmapDrawable> memoryCache;

    /** How the cache is set up; the defaults: an eighth of the app's memory. */
    public static class CacheParams {
    }

    private ImageCache(CacheParams params) {
        int size = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        memoryCache = new LruCache<String, BitmapDrawable>(size) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap() == null ? 1 : value.getBitmap().getByteCount();
            }
        };
    }

    /** The cache kept by fragmentManager's screen, made on first use. */
    public static ImageCache getInstance(FragmentManager fragmentManager, CacheParams params) {
        RetainFragment holder = (RetainFragment) fragmentManager.findFragmentByTag(TAG);
        if (holder == null) {
            holder = new RetainFragment();
            fragmentManager.beginTransaction().add(holder, TAG).commitAllowingStateLoss();
        }
        if (holder.cache == null) {
            holder.cache = new ImageCache(params);
        }
        return holder.cache;
    }

    public BitmapDrawable getBitmapFromCache(String key) {
        return memoryCache.get(key);
    }

    public void addBitmapToCache(String key, BitmapDrawable value) {
        if (key != null && value != null) {
            memoryCache.put(key, value);
        }
    }

    public void clearCache() {
        memoryCache.evictAll();
    }

    /** Keeps the cache across configuration changes. */
    public static class RetainFragment extends Fragment {
        ImageCache cache;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }
    }
}
