package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Umeng social SDK's sign-in entry. No platform is reached: getPlatformInfo
 * answers at once with a profile made from a random id that this device keeps (shared
 * preferences "umeng") and the platform, so each platform always gives the same user here.
 */
public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        SharedPreferences preferences = context.getSharedPreferences("umeng", Context.MODE_PRIVATE);
        String device = preferences.getString("device", null);
        if (device == null) {
            device = UUID.randomUUID().toString();
            preferences.edit().putString("device", device).apply();
        }
        String uid = UUID.nameUUIDFromBytes((device + platform.name()).getBytes()).toString().replace("-", "");
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        if (platform == SHARE_MEDIA.WEIXIN) {
            data.put("unionid", UUID.nameUUIDFromBytes((device + "unionid").getBytes()).toString().replace("-", ""));
        }
        data.put("name", platform.boardName() + "用户" + uid.substring(0, 6));
        data.put("iconurl", "");
        data.put("gender", uid.charAt(0) % 2 == 0 ? "m" : "f");
        // The action number is not read by the app.
        listener.onComplete(platform, 0, data);
    }

    /**
     * Nothing comes back from a platform app to the stand-in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
