// Stand-in for xUtils 2 (com.lidroid.xutils) written for this project, not the library's code.
// It does only what the app calls.
package com.lidroid.xutils.util;

import android.util.Log;

/** Error logging used by the app's copy of BitmapDecoder. */
public class LogUtils {
    private static final String TAG = "xUtils";

    private LogUtils() {
    }

    /** A null message (such as a Throwable without one) is logged as "null". */
    public static void e(String message, Throwable error) {
        Log.e(TAG, String.valueOf(message), error);
    }
}
