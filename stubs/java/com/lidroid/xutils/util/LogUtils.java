// Stand-in for xUtils 2 (com.lidroid.xutils) written for this project, not the library's code.
// It does only what the app calls.
package com.lidroid.xutils.util;

import android.util.Log;

/** Debug and error logging. */
public class LogUtils {
    private static final String TAG = "xUtils";

    private LogUtils() {
    }

    /** Writes message to the debug log. */
    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /** A null message (such as a Throwable without one) is logged as "null". */
    public static void e(String message, Throwable error) {
        Log.e(TAG, String.valueOf(message), error);
    }
}
