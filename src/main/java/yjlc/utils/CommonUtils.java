package yjlc.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import yjlc.application.MobileApp;
import yjlc.callback.RequestState;

/**
 * App-wide helpers: logging, toasts, the server's address, dates, device ids, storage paths,
 * the soft keyboard and comma-separated lists.
 */
public class CommonUtils {
    private static final String TAG = "yjlc";
    private static final RequestState requestState = new RequestState();

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /**
     * Shows a toast on the main thread, long when {@code longTime} is true (server messages).
     */
    public static void showToast(final String message, final boolean longTime) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MobileApp.appContext, message,
                        longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The server's root address, ending with "/": the system property rzgt.server.url when set
     * (runs and tests point it at the stand-in server), else the server_url resource.
     */
    public static String getServerUrl() {
        String url = System.getProperty("rzgt.server.url");
        if (TextUtils.isEmpty(url)) {
            url = MobileApp.appContext.getString(R.string.server_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The API base; callers append the endpoint name with no separator.
     */
    public static String getBaseUrl() {
        return getServerUrl() + "rzgt/api/";
    }

    /**
     * Today as yyyy-MM-dd: caches store it and compare it to know whether they are from today.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static String getImei() {
        String id = Settings.Secure.getString(MobileApp.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImsi() {
        return "";
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) MobileApp.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The storage root the app keeps its folders under (no separator at the end).
     */
    public static String getStoragePath() {
        File dir = MobileApp.appContext.getExternalFilesDir(null);
        if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = MobileApp.appContext.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Where saved pictures go, ending with a separator.
     */
    public static String getSaveDir() {
        File dir = new File(getStoragePath() + "/yjlc_shrz/photo/");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static Bitmap loadBitmap(String path) {
        return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
    }

    public static String toCacheFileName(String url) {
        return Integer.toHexString(url.hashCode()) + ".cache";
    }

    public static RequestState getRequestState() {
        return requestState;
    }

    public static void markBannerUpdated() {
        ToolsPreferences.setPreferences("banner_update_time", getCurrentDate());
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Joins the values with commas.
     */
    public static String listToString(List<String> values) {
        return values == null ? "" : TextUtils.join(",", values);
    }

    /**
     * Splits a comma-separated string, leaving out empty parts.
     */
    public static ArrayList<String> splitToList(String value) {
        ArrayList<String> list = new ArrayList<String>();
        if (value != null) {
            for (String part : Arrays.asList(value.split(","))) {
                if (part.trim().length() > 0) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }
}
