// Stand-in for the EaseUI kit (com.hyphenate.easeui) written for this project, not the kit's
// code. It does only what the app calls.
package com.hyphenate.easeui.controller;

import android.content.Context;

/**
 * Holds the application context that the app's preferences helper reads through
 * {@link #getContext()}. The app must call {@link #init(Context)} first.
 */
public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    private volatile Context appContext;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /** Stores the application context of the given context (or the context itself if it has none). */
    public void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    /** The context stored by {@link #init(Context)}, or null before it. */
    public Context getContext() {
        return appContext;
    }
}
