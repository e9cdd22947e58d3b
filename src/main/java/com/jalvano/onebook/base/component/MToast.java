/*
 * Wraps a single Toast; the private constructor leaves makeText as the only way to build one, and
 * setGravity and show pass straight to that Toast.
 */
package com.jalvano.onebook.base.component;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast made like Toast.makeText, positioned with setGravity and shown with show().
 */
public class MToast {

    private Toast toast;

    private MToast(Toast toast) {
        this.toast = toast;
    }

    public static MToast makeText(Context context, CharSequence text, int duration) {
        return new MToast(Toast.makeText(context, text, duration));
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}
