/*
 * Delegates to the platform Base64 with NO_WRAP, so encoded output is one padded line without line
 * breaks.
 */
package com.jalvano.onebook.utils;

/**
 * Base64 without flags, as SharedPreferenceUtils stores objects.
 */
public class Base64 {

    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
    }
}
