package com.umeng.socialize.shareboard;

import android.widget.PopupWindow;

/**
 * Stand-in for the Umeng social SDK's share board settings: holds the listener that the board
 * calls whenever it closes. The stand-in board has no indicator, so that setting is only accepted.
 */
public class ShareBoardConfig {
    private PopupWindow.OnDismissListener onDismissListener;

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        return this;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
    }

    public PopupWindow.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }
}
