/*
 * Shows the given text as a short platform toast on the given context.
 */
package com.jalvano.onebook.utils;

import android.content.Context;
import android.widget.Toast;

public class IToast {

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
