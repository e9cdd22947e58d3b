/*
 * Lets the user choose who a recommendation is for, with two toggles whose state is kept in shared
 * preferences under "checked" and "checkedTwo". Each toggle's icon is ico_choose when the option
 * is on and bg_choose when it is off. initData restores both icons and requests the preset target
 * list, which callbackTag stores in `list`. The first option can be turned on only after that list
 * has arrived, and turning it on opens a dialog whose answer comes back through mOnClick. Back and
 * Done both finish with result code 40, and the choices stay in the preferences.
 */
package com.jalvano.onebook.module.withrecomment.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.base.component.MToast;
import com.jalvano.onebook.module.global.dialog.MDialog;
import com.jalvano.onebook.module.recommentabook.view.minterface.LoveLetterInterface;
import com.jalvano.onebook.module.withrecomment.module.RecommentTag;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

import java.util.List;

import okhttp3.Request;

/**
 * 选择荐给谁界面
 */
public class ReleaseRecommentActivity extends BaseActivity implements View.OnClickListener, LoveLetterInterface {
    /**
     * 选择 荐自己
     */
    private LinearLayout choseOne;
    /**
     * 选择 荐给他
     */
    private LinearLayout choseTwo;
    /**
     * 标题
     */
    private TextView title;
    /**
     * 完成
     */
    private TextView rightText;
    /**
     * 右上角按钮布局
     */
    private LinearLayout clickMove;
    /**
     * 左上角返回
     */
    private LinearLayout titleBar_left;

    /**
     * 荐给自己图标
     */
    private Button buttonOne;
    /**
     * 标识是否选择荐给自己
     */
    private Boolean checked;
    /**
     * 已经定义好的荐给对象
     */
    private List<String> list;
    /**
     * 荐给他的标识
     */
    private Button buttonTwo;
    /**
     * Holds the second option's state as last read from "checkedTwo".
     */
    private Boolean checkedTwo;

    @Override
    protected int getLayout() {
        return R.layout.activity_release_recimment;
    }

    @Override
    protected void initView() {
        choseOne = (LinearLayout) findViewById(R.id.relase_recomment_choseOne);
        choseTwo = (LinearLayout) findViewById(R.id.relase_recomment_choseTwo);

        title = (TextView) findViewById(R.id.titlebar_title);
        rightText = (TextView) findViewById(R.id.titleBar_rightText);
        clickMove = (LinearLayout) findViewById(R.id.titlebar_clickMove);
        titleBar_left = (LinearLayout) findViewById(R.id.titlebar_clickBack);
        buttonOne = (Button) findViewById(R.id.buttonOne);
        buttonTwo = (Button) findViewById(R.id.buttonTwo);
        // The title bar shows the "完成" text in place of the icon button.
        clickMove.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);

        // This activity handles these three clicks itself, and onClick dispatches them by view id.
        choseOne.setOnClickListener(this);
        choseTwo.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        title.setText("荐给谁");

        checked = SharedPreferenceUtils.getSharedBooleanData("checked", false);
        if (checked) {
            buttonOne.setBackgroundResource(R.mipmap.ico_choose);
        } else {
            buttonOne.setBackgroundResource(R.mipmap.bg_choose);
        }
        // "checkedTwo" does the same for the second option.
        checkedTwo = SharedPreferenceUtils.getSharedBooleanData("checkedTwo", false);
        buttonTwo.setBackgroundResource(checkedTwo ? R.mipmap.ico_choose : R.mipmap.bg_choose);

        // Fetches the preset targets. `list` stays null until a "success" response arrives.
        AccessNetWorkUtil.getInstance().recommentTo(this, callbackTag);
    }

    @Override
    protected void onMyClick() {
        titleBar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns result code 40, the same as Done.
                Intent intent = new Intent(ReleaseRecommentActivity.this, ReleaseDeatilActivity.class);
                setResult(40, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relase_recomment_choseOne://荐给自己
                //当前是否选中此选项
                Boolean checked = SharedPreferenceUtils.getSharedBooleanData("checked", false);
                //改变选择图标
                if (checked) {
                    buttonOne.setBackgroundResource(R.mipmap.bg_choose);
                    SharedPreferenceUtils.setSharedStringData("chooseOne", null);
                    SharedPreferenceUtils.setSharedBooleanData("checked", false);
                } else {
                    // Before the target list has loaded, tapping this option changes nothing.
                    if (list != null) {
                        buttonOne.setBackgroundResource(R.mipmap.ico_choose);
                        SharedPreferenceUtils.setSharedBooleanData("checked", true);
                        // This activity is passed as both the Context and the LoveLetterInterface
                        // that receives the dialog's answer.
                        MDialog.getInstance().shwoChoosePeopel(this, this, list);
                    }
                }
                break;
            // Toggles the second option and its icon, kept under "checkedTwo" as the first is under
            // "checked".
            case R.id.relase_recomment_choseTwo://荐给他
                checkedTwo = SharedPreferenceUtils.getSharedBooleanData("checkedTwo", false);
                // Flips the stored value and the icon. For example, if "checkedTwo" was false, the
                // icon becomes ico_choose and true is stored.
                buttonTwo.setBackgroundResource(checkedTwo ? R.mipmap.bg_choose : R.mipmap.ico_choose);
                SharedPreferenceUtils.setSharedBooleanData("checkedTwo", !checkedTwo);
                break;
            // Done returns to the caller as back does; the choice stays in the preferences.
            case R.id.titleBar_rightText://完成
                setResult(40, new Intent(this, ReleaseDeatilActivity.class));
                finish();
                break;
        }
    }

    //对话框点击回调事件
    @Override
    public void mOnClick(View view, Object text) {
        // The dialog's answer is expected to be a String[] with at least two entries. The toast is
        // shown if either of the first two entries is non-empty.
        String[] str = (String[]) text;
        if (!TextUtils.isEmpty(str[0]) || !TextUtils.isEmpty(str[1])) {
            MToast mToast = MToast.makeText(this, "收到你的指令,下面请你尽情挥洒呦～",
                    Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    /**
     * 网络请求回调
     * 请求Tag
     */
    OkhttpClientUtil.ResultCallback<RecommentTag> callbackTag = new OkhttpClientUtil.ResultCallback<RecommentTag>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(ReleaseRecommentActivity.this, "请求数据异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(RecommentTag response) {
            if (response != null) {
                if ("success".equals(response.getResponse())) {//请求成功
                    // Only a "success" response replaces the target list, and other replies leave
                    // it unchanged.
                    list = response.getData().getList();
                }
            }
        }
    };
}
