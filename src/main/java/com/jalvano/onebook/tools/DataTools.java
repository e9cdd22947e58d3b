/*
 * Parses server JSON: checks the "response" field for success, and maps a VisitorBean with Gson.
 */
package com.jalvano.onebook.tools;

import com.google.gson.Gson;
import com.jalvano.onebook.module.mystudy.module.VisitorBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 数据处理工具类
 */

public class DataTools {

	/**
	 * @category 返回的json数据是否成功
	 * @param jsonStr
	 * @return
	 */
	public static boolean isSuccess(String jsonStr) {
		// Only "success" yields true; "fail", any other value, a missing key or unparseable text
		// all return false.
		boolean isSuccess = false;
		try {
			JSONObject json = new JSONObject(jsonStr);
			String response = json.getString("response");
			if("success".equals(response)){
				isSuccess=true;
			}else if("fail".equals(response)){
				isSuccess=false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	public static  VisitorBean getVisitorBean(String jsonStr) {
		Gson gson=new Gson();
		VisitorBean visitorBean=gson.fromJson(jsonStr,VisitorBean.class);
		// Gson returns null for empty input, so an empty string gives an empty VisitorBean, while
		// malformed JSON still throws from fromJson.
		if (visitorBean==null){
			visitorBean=new VisitorBean();
		}
		return visitorBean;
	}

	
}
