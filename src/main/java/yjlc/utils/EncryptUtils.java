package yjlc.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Builds the token that web apps receive beside their "info" parameter: a one-way hex SHA-256 of
 * the text (for example "A_01_307|zhangwei|zJgT"). The real product's algorithm is not known; the
 * stand-in server checks nothing about the token.
 */
public class EncryptUtils {

    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
