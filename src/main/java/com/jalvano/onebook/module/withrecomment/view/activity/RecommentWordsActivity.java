/*
 * Edits a recommendation title and body, and enables the Save button only while both fields are
 * non-empty. `map` holds each non-empty field under "text1" (title) or "text2" (body), so a size
 * of 2 means both are filled. initData restores previously saved values from shared preferences.
 * Save stores both texts back there and returns them to the caller in a Bundle under "bundle",
 * with result code 20.
 */
package com.jalvano.onebook.module.withrecomment.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户输入推荐语界面
 */
public class RecommentWordsActivity extends BaseActivity {
    /**
     * 标题、推荐内容
     */
    private EditText title;
    private EditText detail;
    /**
     * 返回按钮
     */
    private LinearLayout back;
    /**
     * 标题
     */
    private TextView titleBar;
    /**
     * 保存
     */
    private TextView clickRight;

    /**
     * Holds "text1" and "text2" only while the matching field is non-empty. Its size alone
     * controls the Save button.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_rexomment_words;
    }

    @Override
    protected void initView() {
        title = (EditText) findViewById(R.id.relase_detail_titleText);
        detail = (EditText) findViewById(R.id.relase_detail_detailText);
        titleBar = (TextView) findViewById(R.id.titlebar_title);
        back = (LinearLayout) findViewById(R.id.titlebar_clickBack);
        clickRight = (TextView) findViewById(R.id.titleBar_rightText);

        clickRight.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initData() {
        titleBar.setText("荐言");
        clickRight.setText("保存");

        // Save starts disabled and grey, and turns dark when enabled.
        clickRight.setClickable(false);
        clickRight.setTextColor(Color.rgb(153, 153, 153));

        String titleText = SharedPreferenceUtils.getSharedStringData("title");
        String detailText = SharedPreferenceUtils.getSharedStringData("detail");

        // A restored title enables Save on its own. The click handler still checks that both
        // fields are filled before saving.
        if (!TextUtils.isEmpty(titleText)) {
            map.put("text1", titleText);
            title.setText(titleText);
            clickRight.setClickable(true);
            clickRight.setTextColor(Color.parseColor("#333333"));
        }
        if (!TextUtils.isEmpty(detailText)) {
            detail.setText(detailText);
            map.put("text2", detailText);
        }
    }

    @Override
    protected void onMyClick() {
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                if (s1.length() > 0) {
                    map.put("text1", s1);
                } else {
                    map.remove("text1");
                }
                // For example, with the title "A" and an empty body, the map holds only "text1",
                // its size is 1, and Save stays disabled.
                if (map.size() == 2) {
                    clickRight.setClickable(true);
                    clickRight.setTextColor(Color.parseColor("#333333"));
                } else {
                    clickRight.setClickable(false);
                    clickRight.setTextColor(Color.rgb(153, 153, 153));
                }
            }
        });
        detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                if (s1.length() > 0) {
                    map.put("text2", s1);
                } else {
                    map.remove("text2");
                }
                if (map.size() == 2) {
                    clickRight.setClickable(true);
                    clickRight.setTextColor(Color.parseColor("#333333"));
                } else {
                    clickRight.setClickable(false);
                    clickRight.setTextColor(Color.rgb(153, 153, 153));

                }
            }
        });
        clickRight.setOnClickListener(new View.OnClickListener() {//保存
            @Override
            public void onClick(View v) {
                String s = title.getText().toString();
                String s1 = detail.getText().toString();
                // Both texts are checked again here, because the enabled state does not by itself
                // ensure that both are filled.
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s1)) {
                    Toast.makeText(RecommentWordsActivity.this, "请完整信息!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(RecommentWordsActivity.this, ReleaseDeatilActivity.class);
                    Bundle b = new Bundle();
                    b.putString("title", s);
                    b.putString("detail", s1);
                    i.putExtra("bundle", b);
                    // Saving the texts to preferences lets initData restore them the next time
                    // this screen opens.
                    SharedPreferenceUtils.setSharedStringData("title", s);
                    SharedPreferenceUtils.setSharedStringData("detail", s1);
                    // Result code 20, with the texts in the "bundle" extra, as keys "title" and
                    // "detail".
                    setResult(20, i);
                    finish();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without setting a result and without writing to the
                // preferences.
                RecommentWordsActivity.this.finish();
            }
        });
    }
}
