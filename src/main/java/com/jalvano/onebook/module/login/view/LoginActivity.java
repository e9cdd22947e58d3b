/*
 * Signs the user in with WeChat, QQ or Weibo through the Umeng social SDK, then registers that
 * identity with the app's server. A click checks the network, shows a progress dialog, highlights
 * the chosen icon, records the platform in thirdpartPlatform and asks UMShareAPI for the
 * platform's user info. The SDK answers through umGetUserinfoListener, whose onComplete hands the
 * fields to ThirdPartyLogin. ThirdPartyLogin posts them via AccessNetWorkUtil.thirdLogin, with
 * callback receiving the reply. On a success reply the user data is saved, the isLogin flag is
 * stored and MainActivity replaces this screen. The shared progressDiaolg is dismissed on the
 * SDK's error and cancel callbacks, on the server's error and success replies, and in onDestroy.
 */
package com.jalvano.onebook.module.login.view;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalvano.onebook.MainActivity;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.module.login.module.LoginBean;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.tools.NetWorkTools;
import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.DialogUtil;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView weixin;
    private ImageView qq;
    private ImageView weibo;
    private LinearLayout cancel;
    private boolean openNetwork;
    /**
     * Filled by onMyClick in the order WeChat, QQ, Weibo; setBG relies on that order matching the
     * first entries of imageNM.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Unselected icon images by position; setBG reads one entry for each view in imageViews, so
     * this array must be at least as long as that list.
     */
    private int[] imageNM = {R.mipmap.btn_wechat_nm, R.mipmap.btn_qq_nm, R.mipmap.btn_weibo_nm, R.mipmap.btn_douban_nm};
    /**
     * Set by onClick before thiredLogin runs, then read by the SDK listener and by ThirdPartyLogin
     * to pick the openid field and the server platform code.
     */
    private SHARE_MEDIA thirdpartPlatform;
    private UMShareAPI mShareAPI;
    private Dialog progressDiaolg;

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        weixin = (ImageView) findViewById(R.id.login_weixin);
        qq = (ImageView) findViewById(R.id.login_qq);
        weibo = (ImageView) findViewById(R.id.login_weibo);
    }

    @Override
    protected void initData() {
        openNetwork = NetWorkTools.getInstance().isOpenNetwork(LoginActivity.this);
        if (!openNetwork)
            Toast.makeText(LoginActivity.this, "网络异常，请检查下你的网络状态!", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onMyClick() {
        weixin.setOnClickListener(this);
        qq.setOnClickListener(this);
        weibo.setOnClickListener(this);
        imageViews.add(weixin);
        imageViews.add(qq);
        imageViews.add(weibo);
    }

    @Override
    public void onClick(View v) {
        // Connectivity is checked again on each click because it may have changed since initData
        // ran.
        openNetwork = NetWorkTools.getInstance().isOpenNetwork(LoginActivity.this);
        if (openNetwork) {
            // A new progress dialog is made for every click and is closed by whichever SDK or
            // server callback ends this attempt.
            progressDiaolg = DialogUtil.createProgressDiaolg(LoginActivity.this, true);
            progressDiaolg.show();

            switch (v.getId()) {
                case R.id.login_weixin:
                    // Resetting all icons first leaves only the tapped one in its pressed image.
                    setBG();
                    weixin.setImageResource(R.mipmap.btn_wechat_pre);
                    thirdpartPlatform = SHARE_MEDIA.WEIXIN;
                    thiredLogin();
                    break;
                case R.id.login_qq:
                    setBG();
                    qq.setImageResource(R.mipmap.btn_qq_pre);
                    thirdpartPlatform = SHARE_MEDIA.QQ;
                    thiredLogin();
                    break;
                case R.id.login_weibo:
                    setBG();
                    weibo.setImageResource(R.mipmap.btn_weibo_pre);
                    thirdpartPlatform = SHARE_MEDIA.SINA;
                    thiredLogin();
                    break;
            }
        } else {
            // Without a connection no dialog is shown and no login starts; the network settings
            // dialog is offered instead.
            NetWorkTools.getInstance().showNetworkSettingDialog(LoginActivity.this);
        }
    }

    private void thiredLogin() {
        mShareAPI = UMShareAPI.get(LoginActivity.this);
        mShareAPI.getPlatformInfo(LoginActivity.this, thirdpartPlatform, umGetUserinfoListener);
    }

    /**
     * 进行了一些背景资源变化的
     */
    public void setBG() {
        // Index i is shared between imageViews and imageNM, so view 0 gets the WeChat normal
        // image, view 1 the QQ one and view 2 the Weibo one.
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setImageResource(imageNM[i]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding the result lets the Umeng SDK finish authorizations that come back through
        // another app's activity.
        UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    private UMAuthListener umGetUserinfoListener = new UMAuthListener() {

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "第三方错误", Toast.LENGTH_SHORT).show();
            if (progressDiaolg.isShowing())
                progressDiaolg.dismiss();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only WeChat supplies unionid; for QQ and Weibo newOpenid stays empty and uid alone
            // identifies the user.
            String newOpenid = "";
            if (thirdpartPlatform == SHARE_MEDIA.WEIXIN)
                newOpenid = data.get("unionid");

            Log.e("CHAO", "onComplete: " + "===========================" + data.get("uid"));
            ThirdPartyLogin(newOpenid, data.get("uid"), data.get("iconurl"), data.get("name"), data.get("gender"));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "第三方登录取消", Toast.LENGTH_SHORT).show();
            if (progressDiaolg.isShowing())
                progressDiaolg.dismiss();

        }
    };


    public void ThirdPartyLogin(String newOpenid, String openid, String iconUrl, String userName, String gender) {
        // Defaults to sina for any platform outside the three cases; for example
        // SHARE_MEDIA.WEIXIN becomes wx and QQ becomes qq.
        String platform = "sina";
        switch (thirdpartPlatform) {
            case SINA:
                platform = "sina";
                break;
            case WEIXIN:
                platform = "wx";
                break;
            case QQ:
                platform = "qq";
                break;
        }

        Log.e("TAG", "onComplete: newOpenid" + newOpenid + "==openid" + openid + "==platform" + platform + "==iconUrl" + iconUrl + "===userName" + userName + "===gender" + gender);
        AccessNetWorkUtil.getInstance().thirdLogin(LoginActivity.this, newOpenid, openid, platform, iconUrl, userName, gender, callback);
    }

    OkhttpClientUtil.ResultCallback callback = new OkhttpClientUtil.ResultCallback<LoginBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(LoginActivity.this, "网络错误!", Toast.LENGTH_SHORT).show();
            Log.e("TAG", "onError: " + e);
            if (progressDiaolg.isShowing())
                progressDiaolg.dismiss();

        }

        @Override
        public void onResponse(LoginBean response) {
            if (response != null) {
                // Any reply whose response field is not exactly success is treated as a failure
                // and leaves the user on this screen.
                if (!"success".equals(response.getResponse())) {
                    if (progressDiaolg.isShowing())
                        progressDiaolg.dismiss();

                    Toast.makeText(LoginActivity.this, "数据出现异常!", Toast.LENGTH_SHORT).show();
                } else {
                    // Login state is recorded both through UserHelper and under the isLogin
                    // preference key before this screen is left.
                    UserHelper.setLoginSuccess(true);
                    UserHelper.saveUserData(response);
                    Log.e("CHAO", "onResponse: " + response.getData().getMember_id());
                    if (progressDiaolg.isShowing())
                        progressDiaolg.dismiss();

                    Toast.makeText(LoginActivity.this, "登录成功!", Toast.LENGTH_SHORT).show();
                    SharedPreferenceUtils.setSharedBooleanData("isLogin", true);
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen, so back navigation from MainActivity
                    // does not return here.
                    finish();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Still null when no button was ever clicked; dismissing here keeps a showing dialog from
        // outliving the activity window.
        if (progressDiaolg != null)
            progressDiaolg.dismiss();
        super.onDestroy();
    }

}
