/*
 * Shows a modal loading dialog with a spinning indicator, sized to a fraction of the screen. Each
 * call to loading builds, shows and returns a new dialog, which the caller must dismiss.
 */
package com.jalvano.onebook.module.global.progress;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.wang.avi.AVLoadingIndicatorView;
import com.jalvano.onebook.R;

public class LoadingView {
    /**
     * Created by the first getInstance call and kept in this static field for the life of the
     * process.
     */
    private static LoadingView loadingView = null;
    private AVLoadingIndicatorView avi;

    public static LoadingView getInstance() {
        if (loadingView == null)
            loadingView = new LoadingView();
        return loadingView;
    }

    private LoadingView() {
    }

    public AlertDialog loading(Activity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_layout, null);
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog).create();
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);

        // Overwritten by every loading call, so it refers only to the indicator of the most recent
        // dialog.
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        avi.setIndicator("BallSpinFadeLoaderIndicator");

        // On a 1080 by 1920 pixel screen this gives a window 324 pixels wide and 384 pixels high.
        int screenHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.2);
        int screenWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.3);

        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }
}
