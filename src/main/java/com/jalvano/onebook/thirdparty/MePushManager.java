/*
 * Static wrappers around the push SDK's PushManager singleton: one starts push for a context, the
 * other stops its service.
 */
package com.jalvano.onebook.thirdparty;

import android.content.Context;

import com.igexin.sdk.PushManager;

public class MePushManager {
    /**
     * 开启个推推送
     */
    public static void turnOnPush(Context context) {
        PushManager.getInstance().turnOnPush(context);
    }

    /**
     * 停止信息推送
     */
    public static void stopPush(Context context) {
        PushManager.getInstance().stopService(context);
    }
}
