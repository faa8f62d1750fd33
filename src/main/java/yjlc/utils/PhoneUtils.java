package yjlc.utils;

import java.util.regex.Pattern;

/**
 * Tells whether a value is a mobile number that the call buttons may dial.
 */
public class PhoneUtils {
    /** Eleven digits starting 13-19, as mainland mobile numbers are written. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * False for null, empty text, desk numbers and anything else that is not a mobile number.
     * Spaces around the value are ignored.
     */
    public static boolean isPhoneNumber(String value) {
        return value != null && MOBILE.matcher(value.trim()).matches();
    }
}
