// Stand-in for the Hyphenate IM SDK (com.hyphenate) written for this project, not the library's
// code. It does only what the app calls. It is a plain in-memory object: no server, no native code.
package com.hyphenate.chat;

import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;

/**
 * Process-wide IM client. The app's own server issues the IM user and password at app login, so
 * {@link #login} accepts any non-empty pair.
 */
public class EMClient {
    private static final String TAG = "EMClient";

    /** onError code for an empty user name. It is not 200, which the app treats as success. */
    private static final int ERROR_EMPTY_USER = 101;
    /** onError code for an empty password. */
    private static final int ERROR_EMPTY_PASSWORD = 102;

    private static final EMClient INSTANCE = new EMClient();

    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private volatile String currentUser;
    private volatile boolean debugMode;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** When on, login results are written to the debug log. */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Calls back on the calling thread before returning. The app calls this on the main thread
     * and its callbacks start activities, so they run where UI code belongs. A later login
     * replaces the current user.
     */
    public void login(String user, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(user)) {
            fail(callback, ERROR_EMPTY_USER, "user name is empty");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            fail(callback, ERROR_EMPTY_PASSWORD, "password is empty");
            return;
        }
        currentUser = user;
        if (debugMode) {
            Log.d(TAG, "login ok: " + user);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void fail(EMCallBack callback, int code, String message) {
        if (debugMode) {
            Log.d(TAG, "login failed: " + code + " " + message);
        }
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    /** The user of the last successful login, or null before any. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
