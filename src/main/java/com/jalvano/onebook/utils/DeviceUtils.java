/*
 * Device helpers: a fixed os request value, dp converted to pixels rounded half up (10 dp at
 * density 2.75 gives 27.5 + 0.5, cast to 28), and the external storage root.
 */
package com.jalvano.onebook.utils;

import android.content.Context;
import android.os.Environment;

public class DeviceUtils {

    /**
     * @return 请求参数 os 的值
     */
    public static String getOS() {
        return "android";
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * @return 外部存储根目录
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
