package com.jalvano.onebook.base.application;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.media.WantuService;
import com.igexin.sdk.PushManager;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

/**
 * Holds the application context for the tools and sets up the image upload service and push.
 */
public class ABookApplication extends Application {

    private static Context context;
    /**
     * Used by ImageTools to upload covers.
     */
    public static WantuService wantuService;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        wantuService = new WantuService();
        // "receivePush" is true when the member turned push off in the settings.
        if (!SharedPreferenceUtils.getSharedBooleanData("receivePush", false)) {
            PushManager.getInstance().initialize(this);
        }
    }

    public static Context getAppContext() {
        return context;
    }
}
