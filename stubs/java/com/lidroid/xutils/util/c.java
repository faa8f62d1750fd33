// Stand-in for xUtils 2 (com.lidroid.xutils) written for this project, not the library's code.
// It does only what the app calls. The class keeps the short (obfuscated) name the app uses.
package com.lidroid.xutils.util;

import android.util.Log;

/** Debug logging. */
public class c {
    private static final String TAG = "xUtils";

    private c() {
    }

    /** Writes message to the debug log. */
    public static void b(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
