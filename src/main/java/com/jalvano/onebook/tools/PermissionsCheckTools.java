/*
 * Reports whether the app lacks any of a set of runtime permissions, checked against the
 * application context.
 */
package com.jalvano.onebook.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsCheckTools {

    private final Context mContext;

    public PermissionsCheckTools(Context context) {
        // Keeps the application context, not the caller's, so holding this object does not keep an
        // Activity alive.
        mContext = context.getApplicationContext();
    }

    // 判断权限集合
    public boolean lacksPermissions(String... permissions) {
        // Returns true at the first denied permission, and an empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少权限
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
