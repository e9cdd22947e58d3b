/*
 * Lets the user send feedback text together with a phone entry. Two text watchers put each
 * non-empty field into map, or take it out when the field is emptied. The "发布" title text turns
 * black only while both are present, and the click handler sends only then. release shows a
 * progress dialog and posts through AccessNetWorkUtil.feedback. The callback closes the screen on
 * "success" and otherwise shows a toast and leaves the form as it is.
 */
package com.jalvano.onebook.module.mystudy.view.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.module.global.moudle.SuccessBean;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.utils.DialogUtil;
import com.jalvano.onebook.utils.LoginUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class FeedbackActivity extends BaseActivity {
    private LinearLayout right;
    private TextView title, rightText;
    private LinearLayout back;
    private EditText feedEdit, phoneEdit;
    /**
     * Keys are only "feed" and "phone", so a size of 2 means both fields are non-empty. Both the
     * send check and the text colour depend on this.
     */
    private Map<String, String> map = new HashMap<>();
    private Dialog progressDiaolg;

    @Override
    protected int getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        right = (LinearLayout) findViewById(R.id.titlebar_clickMove);
        title = (TextView) findViewById(R.id.titlebar_title);
        rightText = (TextView) findViewById(R.id.titleBar_rightText);
        back = (LinearLayout) findViewById(R.id.titlebar_clickBack);
        feedEdit = (EditText) findViewById(R.id.mystudy_feedback_edit);
        phoneEdit = (EditText) findViewById(R.id.mystudy_feedback_editphone);
        // The text label replaces the title bar's right-hand container as the send control.
        rightText.setVisibility(View.VISIBLE);
        right.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        title.setText("反馈与合作");
        rightText.setText("发布");
        // Starts gray, the same colour the watchers use whenever a field is empty.
        rightText.setTextColor(Color.rgb(153, 153, 153));
    }

    @Override
    protected void onMyClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // This click sends only while the map holds both fields, as the black text shows, and
        // reads their text directly.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are read directly at click time. These equal the map's values,
                // because each edit updates the map.
                String feed = feedEdit.getText().toString();
                String phone = phoneEdit.getText().toString();
                if (map.size() == 2) {
                    release(feed, phone);
                }
            }
        });

        feedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String feed = s.toString();
                // Example: typing "a" stores "feed" → "a". Deleting it removes the key, so the
                // size drops from 2 to 1 and the text turns gray.
                if (feed.length() > 0) {
                    map.put("feed", feed);
                } else if (feed.length() == 0) {
                    map.remove("feed");
                }
                if (map.size() == 2) {
                    rightText.setTextColor(Color.BLACK);
                } else {
                    rightText.setTextColor(Color.rgb(153, 153, 153));
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                if (phone.length() > 0) {
                    map.put("phone", phone);
                } else if (phone.length() == 0) {
                    map.remove("phone");
                }
                if (map.size() == 2) {
                    rightText.setTextColor(Color.BLACK);
                } else {
                    rightText.setTextColor(Color.rgb(153, 153, 153));
                }
            }
        });
    }

    /**
     * 发布 反馈
     */
    private void release(String feed, String phone) {
        // A new dialog is built on each send. The callback dismisses whichever one this field
        // holds when the answer arrives.
        progressDiaolg = DialogUtil.createProgressDiaolg(this, false);
        progressDiaolg.show();
        AccessNetWorkUtil.getInstance().feedback(this, "1", feed, phone, callBack);
    }

    /**
     * "success" closes the screen. "fail" and unknown answers only show a toast, so the typed text
     * stays and the user can send again.
     */
    OkhttpClientUtil.ResultCallback callBack = new OkhttpClientUtil.ResultCallback<SuccessBean>() {

        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(FeedbackActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
            if (progressDiaolg.isShowing()) {
                progressDiaolg.dismiss();
            }


        }

        @Override
        public void onResponse(SuccessBean response) {

            if (response != null) {
                LoginUtils.isLogin(FeedbackActivity.this, response.getResponse(), response.getCode() + "");
                if ("success".equals(response.getResponse())) {//请求成功
                    progressDiaolg.dismiss();
                    Toast.makeText(FeedbackActivity.this, "反馈成功!", Toast.LENGTH_SHORT).show();
                    // The feedback was accepted, so the screen closes after the toast.
                    finish();
                } else if ("fail".equals(response.getResponse())) {
                    Toast.makeText(FeedbackActivity.this, "反馈失败,数据异常!", Toast.LENGTH_SHORT).show();
                    if (progressDiaolg.isShowing()) {
                        progressDiaolg.dismiss();
                    }
                } else {
                    Toast.makeText(FeedbackActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
                    progressDiaolg.dismiss();
                }
            }

        }
    };


}
