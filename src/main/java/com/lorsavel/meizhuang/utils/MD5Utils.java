/*
 * Computes the MD5 digest of a String's UTF-8 bytes and formats it as 32 lowercase hex characters.
 */
package com.lorsavel.meizhuang.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * 字符串(UTF-8)的MD5，小写十六进制
     */
    public static String md5ToHex(String src) {
        try {
            // A null src throws a NullPointerException here, from getBytes.
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into 0 to 255, and %02x pads it to two digits, so
                // a byte of -1 becomes "ff" and a byte of 5 becomes "05".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java requires every platform to support MD5 and UTF-8, so both catch branches only
            // turn the checked exceptions into an unchecked one.
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
