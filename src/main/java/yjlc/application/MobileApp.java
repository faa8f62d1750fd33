/*
 * Application subclass that publishes itself and its context through static fields, installs the
 * crash handler at startup, and initialises the messaging SDK only in the process named
 * com.solrotec.rzgt. It also keeps an insertion-ordered map of soft references to TitleActivity
 * instances, keyed by class name, so it holds at most one entry per activity class.
 */
package yjlc.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.hyphenate.chat.EMClient;
import com.solrotec.rzgt.rzgt.message.MessageManager;
import com.solrotec.rzgt.rzgt.TitleActivity;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MobileApp extends MultiDexApplication {

    private Map<String, SoftReference<TitleActivity>> activities = new LinkedHashMap<String, SoftReference<TitleActivity>>();
    private String processName = "";
    public static MobileApp instance;
    public static Context appContext;

    /**
     * Scans the running app processes for the given pid and returns that process's name. Returns
     * null when no entry matches or when every matching entry throws.
     */
    private String findProcessName(int paramInt) {
        String Name = null;
        ActivityManager localActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = localActivityManager.getRunningAppProcesses().iterator();
        PackageManager localPackageManager = getPackageManager();
        ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo;
        while (iterator.hasNext()) {
            localRunningAppProcessInfo = iterator.next();
            try {
                if (localRunningAppProcessInfo.pid != paramInt) {
                    continue;
                }
                // The label is discarded. The lookup only matters because getApplicationInfo
                // throws for a process name that is not an installed package name, and that skips
                // the entry.
                localPackageManager.getApplicationLabel(localPackageManager.getApplicationInfo(localRunningAppProcessInfo.processName, PackageManager.GET_META_DATA));
                Name = localRunningAppProcessInfo.processName;
                return Name;
            } catch (Exception localException) {
            }
        }
        Name = null;
        return Name;
    }

    public static MobileApp getInstance() {
        return instance;
    }

    public void removeActivity(Activity activity) {
        // Removal is by class name, so it also drops a newer instance of the same class if one
        // replaced the entry.
        this.activities.remove(activity.getComponentName().getClassName());
    }

    public void addActivity(TitleActivity activity) {
        String key = activity.getComponentName().getClassName();
        // Putting with an existing class name replaces the earlier activity's reference.
        activities.put(key, new SoftReference<TitleActivity>(activity));
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate runs, so that classes in secondary dex
        // files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        instance = this;
        // appContext must be set before the CrashHandler is created, because its log writing
        // passes MobileApp.appContext to FileUtils.createDirs.
        this.appContext = this;
        CrashHandler crash = new CrashHandler();
        try {
            // 仅在主进程中初始化环信SDK
            int pid = android.os.Process.myPid();
            String processName = findProcessName(pid);

            // Any other process of the app, or a failed lookup that returns null, only logs a line
            // and skips SDK setup.
            if (processName != null && processName.equalsIgnoreCase("com.solrotec.rzgt")) {
                MessageManager.getInstance().init(this.appContext);
                // 打开SDK调试日志
                EMClient.getInstance().setDebugMode(true);
            } else {
                Log.e("", "enter the service process!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
