/*
 * Hashes text with MD5 and renders the digest as hex.
 */
package com.android.dewatering.video.tools;

import java.security.MessageDigest;

public class DESUtil {
    /** MD5 of the UTF-8 text as 32 lower-case hex digits. */
    public static String md5Encode(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking turns the signed byte into 0 to 255, so -1 prints as ff and every byte gives
            // exactly two digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
