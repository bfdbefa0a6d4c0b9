/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the 16-byte digest as lowercase hex.
 * Checked exceptions from getting the digest or the encoding are rethrown unchecked, so callers
 * never catch them.
 */
package com.example.copytencenlol.AES;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具
 */
public class MyMD5 {

    /**
     * @param str 原文
     * @return 32 位小写十六进制 MD5
     */
    public static String getMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0..255, so -1 prints as "ff"; %02x
                // pads 0x0a to "0a", which keeps every byte at two characters and the result at
                // 32.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
