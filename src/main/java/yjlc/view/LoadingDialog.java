/*
 * Shows a modal progress dialog on an activity and keeps each dialog it shows in a shared list, so
 * dismissAll can close them from anywhere. Each show first dismisses the earlier ones, so this
 * class keeps at most one open. showLoading cannot be cancelled. showLoadingWithText can be, and
 * it falls back to the default message for null or empty text.
 */
package yjlc.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's modal progress dialog, one at a time per screen, closed by dismissAll wherever a
 * request ends.
 */
public class LoadingDialog {
    /**
     * Every read and change of this list locks the list itself.
     */
    private static final List<ProgressDialog> dialogs = new ArrayList<ProgressDialog>();

    public static void showLoading(Context context) {
        show(context, "加载中...", false, null);
    }

    /**
     * Back cancels this one and calls the listener.
     */
    public static void showLoadingWithText(Context context, String message, DialogInterface.OnCancelListener listener) {
        show(context, message == null || message.isEmpty() ? "加载中..." : message, true, listener);
    }

    public static void dismissLoading(Context context) {
        dismissAll();
    }

    public static void dismissAll() {
        synchronized (dialogs) {
            for (Iterator<ProgressDialog> it = dialogs.iterator(); it.hasNext(); ) {
                ProgressDialog dialog = it.next();
                // Removed before dismissing, so a dismiss that throws still leaves the list empty.
                it.remove();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void show(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        // Only an activity that is not finishing can host the dialog; any other context shows
        // nothing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dismissAll();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(listener);
        synchronized (dialogs) {
            dialogs.add(dialog);
        }
        dialog.show();
    }
}
