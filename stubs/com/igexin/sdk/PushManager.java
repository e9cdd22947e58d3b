package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK's entry: no push service is reached; it only keeps whether
 * push is on, which initialize and turnOnPush switch on and stopService switches off.
 */
public class PushManager {
    private static PushManager instance;
    private boolean pushOn = false;

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        pushOn = true;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void stopService(Context context) {
        pushOn = false;
    }
}
