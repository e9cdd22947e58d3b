package com.alibaba.sdk.android.media.utils;

import java.util.UUID;

/**
 * Stand-in for the Alibaba media (Wantu) SDK's string helper: a random id of 32 hex digits.
 */
public class StringUtils {
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
