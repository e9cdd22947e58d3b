/*
 * Logs the user out when a server reply is "fail" with code "2". It only acts while the stored
 * isLogin flag is true. It then runs the user and activity cleanup, shows a toast and starts
 * LoginActivity.
 */
package com.jalvano.onebook.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.jalvano.onebook.module.login.view.LoginActivity;
import com.jalvano.onebook.tools.ActivityTools;
import com.jalvano.onebook.tools.UserHelper;

public class LoginUtils {

    public static void isLogin(Activity activity, String response, String code) {
		if("fail".equals(response) && "2".equals(code)){
			Boolean isLogin = SharedPreferenceUtils.getSharedBooleanData("isLogin", false);
			// Clearing the flag first makes every later matching reply do nothing until the flag
			// is set true again.
			if(isLogin){
				SharedPreferenceUtils.setSharedBooleanData("isLogin", false);
				UserHelper.backLogin();
				ActivityTools.finishAll();
				Toast.makeText(activity, "该帐号已经在其它设备登录!", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(activity,LoginActivity.class);
				activity.startActivity(intent);
			}
		}
	}



}
