/*
 * Keeps a static name-to-Activity map so that pages can be finished by name from anywhere, with
 * one entry per name.
 */
package com.jalvano.onebook.tools;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @category 管理所有打开的页面
 */
public class ActivityTools {
    private final static Map<String, Activity> activityMap = new HashMap<>();

    /**
     * @param activtiyName
     * @param activity     void
     * @category 添加页面到管理类
     */
    public static void addAty(String activtiyName, Activity activity) {
        // A second add under the same name replaces the earlier Activity without finishing it.
        activityMap.put(activtiyName, activity);
    }

    /**
     * 销毁某一页面
     * @return 该页面是否存在
     */
    public static boolean removeAty(String aty) {
        Activity activity = activityMap.remove(aty);
        if (null != activity) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * 销毁所有页面
     */
    public static void finishAll() {
        // Finishes each registered page but leaves every entry in the map, so a later removeAty
        // for one of them still finds it and calls finish again.
        Set<String> set = activityMap.keySet();
        for (String key : set) {
            if (null != activityMap.get(key))
                activityMap.get(key).finish();
        }
    }

    /**
     * 除了当前页面，销毁之前所有页面
     */
    public static void finishESCurrentActivity(String currentName) {
        Set<String> set = activityMap.keySet();
        for (String key : set) {
            // Compares keys, not Activity objects, so the current page must be registered under
            // exactly currentName to stay open.
            if (!key.equals(currentName) && null != activityMap.get(key))
                activityMap.get(key).finish();
        }
    }
}
