/*
 * Decodes bytes with the named charset and falls back to the platform default charset when that
 * name is unsupported.
 */
package com.example.copytencenlol.HttpUrl.Uncode;

import java.io.UnsupportedEncodingException;

/**
 * 字节数组按编码转为字符串
 */
public class EncodingUtils {

    public static String getString(byte[] data, String charset) {
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }
}
