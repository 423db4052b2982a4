/*
 * Returns the MD5 digest of the UTF-8 bytes of text as lowercase hex, two characters per byte and
 * 32 characters in all. A null text throws NullPointerException.
 */
package com.brinera.wanre.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes passwords before they leave the device.
 */
public class SecretUtil {

    //32位小写md5
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a negative byte as its unsigned value and keeps leading zeros, so -1
                // becomes ff and 10 becomes 0a.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
