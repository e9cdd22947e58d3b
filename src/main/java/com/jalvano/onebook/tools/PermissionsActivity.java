/*
 * Shows the system permission prompt as a separate activity and reports the outcome through its
 * activity result. Callers start it with startActivityForResult and read resultCode as
 * PERMISSIONS_GRANTED or PERMISSIONS_DENIED in onActivityResult.
 */
package com.jalvano.onebook.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for the given permissions and returns PERMISSIONS_GRANTED when all were given,
 * PERMISSIONS_DENIED when one was refused.
 */
public class PermissionsActivity extends Activity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        // The caller's requestCode comes back with the result; PERMISSION_REQUEST_CODE is used
        // only for the system request and is not checked on return.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int result = PERMISSIONS_GRANTED;
        // Any one refusal makes the whole result DENIED; an empty grantResults array leaves it
        // GRANTED.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                result = PERMISSIONS_DENIED;
            }
        }
        // The result must be set before finish for the caller to receive it.
        setResult(result);
        finish();
    }
}
