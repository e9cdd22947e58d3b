package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * Stand-in for the Umeng social SDK's share request. No platform is reached: open() shows a plain
 * board listing the display platforms under the title, text and link it would send; picking one
 * answers the callback's onResult with that platform, closing it otherwise answers onCancel.
 * Either way the board config's dismiss listener is called. share() answers onResult for the
 * platform set.
 */
public class ShareAction {
    private final Activity activity;
    private String title;
    private String text;
    private String url;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open(final ShareBoardConfig config) {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = displayList[i].boardName();
        }
        final boolean[] picked = {false};
        TextView preview = new TextView(activity);
        preview.setPadding(48, 36, 48, 12);
        preview.setText(title + "\n" + text + "\n" + url);
        new AlertDialog.Builder(activity)
                .setCustomTitle(preview)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked[0] = true;
                        callback.onResult(displayList[which]);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!picked[0]) {
                            callback.onCancel(platform);
                        }
                        if (config.getOnDismissListener() != null) {
                            config.getOnDismissListener().onDismiss();
                        }
                    }
                })
                .show();
    }

    public void share() {
        callback.onResult(platform);
    }
}
