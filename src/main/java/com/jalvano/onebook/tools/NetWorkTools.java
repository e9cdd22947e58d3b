/*
 * Checks whether the device has an active, available network connection and, when it has none,
 * shows a yes/no dialog whose yes button opens the system wireless settings. The class keeps one
 * lazily created shared instance and no other state, so both methods depend only on the Activity
 * passed in. showNetworkSettingDialog runs isOpenNetwork first and shows nothing when a network is
 * available.
 */
package com.jalvano.onebook.tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;

/**
 * 网络连接判断是否打开
 */
public class NetWorkTools {
    private static NetWorkTools netWorkTools = null;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static NetWorkTools getInstance() {
        if (netWorkTools == null)
            netWorkTools = new NetWorkTools();
        return netWorkTools;
    }

    /**
     * 网络状态判断
     *
     * @return boolean
     */
    public boolean isOpenNetwork(Activity context) {
        ConnectivityManager connManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case falls through
        // to return false.
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return connManager.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    /**
     * 网络设置提示框
     *
     * @param activity Activity
     */
    public void showNetworkSettingDialog(final Activity activity) {
        if (!isOpenNetwork(activity)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle("没有可用的网络").setMessage("是否对网络进行设置?");
            dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // 判断手机系统的版本 即API大于10 就是3.0或以上版本
                        String sdkVersion = Build.VERSION.SDK;
                        Intent intent;
                        // SDK holds the version as a string, so it is parsed before the
                        // comparison. A NumberFormatException from parsing, like a failed start
                        // below, is caught and logged.
                        if (Integer.valueOf(sdkVersion) > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            intent = new Intent();
                            // Older systems are reached by naming the settings app's wireless
                            // screen explicitly instead of using the settings action.
                            ComponentName comp = new ComponentName("com.android.settings",
                                    "com.android.settings.WirelessSettings");
                            intent.setComponent(comp);
                            intent.setAction(Intent.ACTION_VIEW);
                        }
                        // If no activity can handle the intent, startActivity throws. The catch
                        // logs the error and the dialog closes with nothing opened.
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Log.e("TAG", "open network settings failed, please check...");
                        e.printStackTrace();
                    }
                }
            }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The negative button only dismisses the dialog and leaves the network state
                    // untouched.
                    dialog.cancel();
                }
            }).show();
        }
    }
}
