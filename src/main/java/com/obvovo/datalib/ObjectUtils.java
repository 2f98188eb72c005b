package com.obvovo.datalib;

import java.security.MessageDigest;

public class ObjectUtils {

    /**
     * The value as text; null gives an empty string.
     */
    public static String object2String(Object object) {
        return object == null ? "" : String.valueOf(object);
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of text; empty on failure.
     */
    public static String MD5(String text) {
        try {
            // A null text throws and gives an empty string; for example, "abc" gives
            // 900150983cd24fb0d6963f7d28e17f72.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so each byte gives two characters and a result is 32
                // long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
