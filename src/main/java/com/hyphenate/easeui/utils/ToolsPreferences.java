/*
 * A static facade over a single private SharedPreferences file named "APP_FLAG", plus the key
 * names stored in it. Each read and write looks the file up again through the context held by the
 * EaseUI singleton, so that context must be available before any call. Getters are overloaded by
 * the type of the default value, which selects the matching typed read. Each setter opens its own
 * editor and commits at once, so every value written is a separate synchronous disk write.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.hyphenate.easeui.controller.EaseUI;

public class ToolsPreferences {
    /**
     * All keys below share this one file, so clearing it drops every one of them together.
     */
    private static final String tdSettingPreferencesName = "APP_FLAG";
    public static final String USERNMAE = "user_name";
    public static final String KEY_phone = "phone";
    public static final String PASSWORD = "login_user_password";
    public static final String FROM_NAME = "from_name";
    public static final String FROM_HEADURL = "from_header";
    public static final String TO_NAME = "to_name";
    public static final String TO_HEADURL = "to_header";
    public static final String COOKCIE = "COOKCIE";
    //判断是否是第一次使用
    public static final String KEY_ISNOTFRISTUSE = "ISNOTFRISTUSE";
    public static final String TO_USER = "toUser";
    public static final String KEY_CHENY = "contact";
    public static final String KEY_USERPK = "userPk";
    public static final String KEY_CODETSID = "codetsid";
    public static final String KEY_COLLECT_TYPE = "collecttype";
    public static final String KEY_COLLECT = "collectid";

    public static final String KEY_userId = "userId";
    public static final String KEY_nickname = "nickname";
    public static final String KEY_headurl = "headurl";

    public static final String KEY_Version_appurl = "appurl";
    public static final String KEY_ISGUIDE = "ISGUIDE";//判断是否是第一次使用

    /*-------------------------easemob -------------------------------*/
    public static final String EmUserid = "emUserId";
    public static final String EMUSERPSD = "emUserPsd";
    /**
     * This key is separate from USERNMAE ("user_name"), so the two names are stored as two
     * independent entries.
     */
    public static final String USERNMAE_LOGIN = "login_user_name";
    public static final String DEPT_ID = "deptId";
    public static final String DEPTNAME = "deptName";
    public static final String USERKEY = "userKey";
    public static final String USEREMAIL = "user_email";
    public static final String OA_USER_ID = "OaUserId";

    public static final String Group = "group";



    /**
     * 清除数据
     */
    public static void removeByKey() {
        // Despite its name, this takes no key and wipes every entry in the file.
        Editor editor = getTDSettingPreferences().edit();
        editor.clear();
        Log.i("yjlc", "清除数据成功");
        // commit writes on the calling thread and returns only once the write has finished.
        editor.commit();
    }

    /**
     * 获取保存在Preferences中的Float类型的
     */
    public static float getPreferences(String key, float defaultValue) {
        // As with every typed getter here, Android throws ClassCastException if the key holds a
        // value of another type.
        return getTDSettingPreferences().getFloat(key, defaultValue);
    }

    /**
     * 获取保存在Preferences中的Int类型的
     */
    public static int getPreferences(String key, int defaultValue) {
        // Overloads are picked by the default argument: a default of 5 reads an int, while 5L
        // reads a long.
        return getTDSettingPreferences().getInt(key, defaultValue);
    }

    /**
     * 获取保存在Preferences中的Long类型的
     */
    public static Long getPreferences(String key, long defaultValue) {
        // The primitive from getLong is autoboxed into the Long that is returned.
        return getTDSettingPreferences().getLong(key, defaultValue);
    }

    /**
     * 获取保存在Preferences中的String类型的
     */
    public static String getPreferences(String key) {
        // A missing key yields "", so callers cannot tell an unset entry from a stored empty
        // string.
        return getTDSettingPreferences().getString(key, "");
    }

    /**
     * 获取保存在Preferences中的String类型的
     */
    public static String getPreferences(String key, String defaultValue) {
        return getTDSettingPreferences().getString(key, defaultValue);
    }

    /**
     * 获取保存在Preferences中的布尔类型的
     */
    public static boolean getPreferences(String key, boolean defaultValue) {
        return getTDSettingPreferences().getBoolean(key, defaultValue);
    }

    /**
     * Android returns the same SharedPreferences instance for a given name within a process, so
     * repeating this lookup on every call does not split the data.
     */
    private static SharedPreferences getTDSettingPreferences() {
        return EaseUI.getInstance().getContext().getSharedPreferences(tdSettingPreferencesName, Context.MODE_PRIVATE);
    }

    /**
     * 持久化float数据
     */
    public static void setPreferences(String key, float value) {
        Editor editor = getTDSettingPreferences().edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * 持久化int数据
     */
    public static void setPreferences(String key, int value) {
        Editor editor = getTDSettingPreferences().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 持久化long数据
     */
    public static void setPreferences(String key, long value) {
        Editor editor = getTDSettingPreferences().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 持久化String数据
     */
    public static void setPreferences(String key, String value) {
        // Android treats a null value passed to putString as a removal of the key.
        Editor editor = getTDSettingPreferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 持久化布尔数据
     */
    public static void setPreferences(String key, boolean value) {
        Editor editor = getTDSettingPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
