/*
 * Hashes the string's UTF-8 bytes with MD5 and writes all 16 digest bytes as two lowercase hex
 * digits each. Masking with 0xff turns byte -1 into 255, which prints as "ff".
 */
package com.jalvano.onebook.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * @return 32位小写十六进制的MD5值
     */
    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
