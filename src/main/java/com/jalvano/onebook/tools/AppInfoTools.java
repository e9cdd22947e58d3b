/*
 * Reads app facts: the installed version name from the package manager, and a stored first-launch
 * flag.
 */
package com.jalvano.onebook.tools;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalvano.onebook.base.application.ABookApplication;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

public class AppInfoTools {

	/**
	 * @category 获取app 版本名
	 * @return
	 */
	public static String getVersionName() {
		PackageManager manager = ABookApplication.getAppContext()
				.getPackageManager();
		PackageInfo info = null;
		try {
			// Flag 0 asks for no extra package data; versionName needs none.
			info = manager.getPackageInfo(ABookApplication.getAppContext()
					.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.versionName;
	}

	public static boolean isFirstOpenApp() {
		String isFirst = "isFirstOpenApp";
		// The first call that reads true stores false before returning, so only that call sees
		// true.
		boolean flag = SharedPreferenceUtils.getSharedBooleanData(isFirst, true);
		if (flag) {
			SharedPreferenceUtils.setSharedBooleanData(isFirst, false);
		}
		return flag;
	}
}
