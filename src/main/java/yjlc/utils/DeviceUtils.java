package yjlc.utils;

import android.os.Build;

/**
 * Platform version checks.
 */
public class DeviceUtils {

    /** Android 3.0 (API 11) or later. */
    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
