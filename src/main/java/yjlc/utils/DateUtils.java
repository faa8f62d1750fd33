/*
 * Turns a date, or the current moment, into yyyy-MM-dd HH:mm:ss text.
 */
package yjlc.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getCurrentTime() {
        return formatDate(new Date());
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatDate(Date date) {
        // A new formatter each call avoids sharing a SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
