/*
 * Shows a settings screen with a push-notification toggle and a log-out button. initData reads the
 * stored "receivePush" flag once to label the toggle. Each toggle click reads the flag again,
 * switches push through MePushManager, relabels the row and writes the flag back inverted. The
 * flag is true when push is off, so its false default counts as push on until the user turns it
 * off. Log-out clears the stored login flag, closes screens through ActivityTools and opens
 * LoginActivity.
 */
package com.jalvano.onebook.module.mystudy.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.module.login.view.LoginActivity;
import com.jalvano.onebook.thirdparty.MePushManager;
import com.jalvano.onebook.tools.ActivityTools;
import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

public class UserSettingActivity extends BaseActivity {
    private Button back_login;
    private LinearLayout back;
    private TextView title;
    private RelativeLayout notification;
    private TextView notification_state;
    /**
     * Holds the last value read from "receivePush"; true means notifications are turned off.
     */
    private Boolean push;

    @Override
    protected int getLayout() {
        return R.layout.activity_user_setting;
    }

    @Override
    protected void initView() {

        title = (TextView) findViewById(R.id.titlebar_title);
        back = (LinearLayout) findViewById(R.id.titlebar_clickBack);
        notification = (RelativeLayout) findViewById(R.id.notification);
        notification_state = (TextView) findViewById(R.id.notification_state);
        back_login = (Button) findViewById(R.id.back_button2);

    }

    @Override
    protected void initData() {
        title.setText("设置");
        push = SharedPreferenceUtils.getSharedBooleanData("receivePush", false);
        if (!push) {//未关闭
            notification_state.setText("已开启");
            notification_state.setTextColor(Color.BLACK);
        } else {
            notification_state.setText("已关闭");
            notification_state.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    protected void onMyClick() {
        back_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is cleared before UserHelper.backLogin and
                // ActivityTools.finishAll run, and LoginActivity is started as the last step,
                // after finishAll.
                SharedPreferenceUtils.setSharedBooleanData("isLogin", false);
                UserHelper.backLogin();
                ActivityTools.finishAll();
                Intent intent = new Intent(UserSettingActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag is read again on every click rather than reusing the value from
                // initData, so each tap flips whatever is stored. Example: a stored false gives
                // stopPush, the grey off label and true written back; the next tap reads true and
                // turns push on again.
                push = SharedPreferenceUtils.getSharedBooleanData("receivePush", false);
                if (!push) {//未关闭
                    MePushManager.stopPush(UserSettingActivity.this);
                    notification_state.setText("已关闭");
                    notification_state.setTextColor(Color.parseColor("#999999"));
                    SharedPreferenceUtils.setSharedBooleanData("receivePush", true);
                } else {
                    MePushManager.turnOnPush(UserSettingActivity.this);
                    notification_state.setText("已开启");
                    notification_state.setTextColor(Color.BLACK);
                    SharedPreferenceUtils.setSharedBooleanData("receivePush", false);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
