/*
 * Shows one system notification's text, sender and time, all passed in as intent extras, under a
 * fixed title, with a back button that closes the screen.
 */
package com.jalvano.onebook.module.mystudy.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.BaseActivity;

/**
 * 系统通知详情页
 */
public class SystemNotificationDetailActivity extends BaseActivity {

    private TextView time;
    private TextView detail;
    private TextView from;
    private TextView title;
    private LinearLayout back;
    @Override
    protected int getLayout() {
        return R.layout.activity_system_notification_detail;
    }

    @Override
    protected void initView() {
        time = (TextView) findViewById(R.id.mystudy_notification_detail_time);
        detail = (TextView) findViewById(R.id.mystudy_notification_detail_detail);
        from = (TextView) findViewById(R.id.mystudy_notification_detail_from);
        title = (TextView) findViewById(R.id.titlebar_title);
        back = (LinearLayout) findViewById(R.id.titlebar_clickBack);

    }

    @Override
    protected void initData() {
        title.setText("通知详情");
        String detailStr = getIntent().getStringExtra("detail");
        String fromStr = getIntent().getStringExtra("from");
        String timeStr = getIntent().getStringExtra("time");
        // All three extras must be non-empty; if any is missing, none of them is shown and the
        // views keep their layout text. The detail gets four leading tabs as an indent, and the
        // sender gets a "from: " prefix.
        if(!TextUtils.isEmpty(detailStr)&&!TextUtils.isEmpty(fromStr)&&!TextUtils.isEmpty(timeStr)){
            time.setText(timeStr);
            detail.setText("\t\t\t\t"+detailStr);
            from.setText("from: "+fromStr);
        }
    }

    @Override
    protected void onMyClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
