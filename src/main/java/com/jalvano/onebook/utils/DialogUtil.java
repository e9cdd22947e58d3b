package com.jalvano.onebook.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvano.onebook.R;

public class DialogUtil {


    /**
     * 创建一个进度弹出窗体
     *
     * @param context    上下文
     */
    public static Dialog createProgressDiaolg(final Context context, boolean isCancle) {
        // isCancle decides whether an outside touch cancels it. The dialog.style theme is applied
        // before the content view is set.
        Dialog mProgressDialog = new Dialog(context, R.style.dialog);
        // Inflated without a parent, so the root layout params are dropped; the next line supplies
        // them.
        View progressView = LayoutInflater.from(context).inflate(R.layout.progress_bar_layout, null);
        mProgressDialog.setContentView(progressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressDialog.setCanceledOnTouchOutside(isCancle);
        return mProgressDialog;
    }
}
