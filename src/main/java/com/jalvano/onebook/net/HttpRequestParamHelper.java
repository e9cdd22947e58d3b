/*
 * Completes each request map with time, uid, version and an MD5 sign. The keys are sorted, each
 * one is followed by its value, a fixed salt is appended and the result is hashed. When uid is not
 * "0", that hash is hashed again with the user's token appended.
 */
package com.jalvano.onebook.net;

import android.text.TextUtils;
import android.util.Log;

import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.MD5Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class HttpRequestParamHelper {
    private static String TOKEN = "token";

    /**
     * Adds time, uid, version and the signature to the request parameters.
     *
     * @param param request parameters, may be null
     */
    public static Map<String, String> getMapParam(Map<String, String> param) {
        if (param == null) {
            param = new HashMap<>();
        }
        String time = UserHelper.getTime();
        if (TextUtils.isEmpty(time)) {
            //登陆之前
            String s = System.currentTimeMillis() + "";
            param.put("time", s);
            Log.e("thirdLoginRequest","getMapParam: "+s );
        } else {
            //登陆之后
            param.put("time", time);
        }

        String uid = UserHelper.getUid();        //0登录以前 有id，登录以后
        param.put("uid", uid);
        param.put("version", "1.0.0");
        String sign;
        // Requests with uid "0" are signed without a token.
        if (uid.equals("0")) {
            sign = getWithoutTokenSigned(param);
        } else {
            sign = getWithTokenSigned(param);
        }
        sign = sign.replace(" ", "+");
        param.put("sign", sign);
        return param;
    }

    public static String getWithTokenSigned(Map<String, String> params) {
        // Overwrites the static TOKEN field with the current token, then appends that token to the
        // salted hash.
        TOKEN = UserHelper.getToken();
        String s = getWithoutTokenSigned(params);
        s += TOKEN;
        s = MD5Util.getMD5Str(s);
        return s;
    }

    public static String getWithoutTokenSigned(Map<String, String> params) {
        Object[] keys = params.keySet().toArray();
        String[] keyNames = new String[keys.length];
        for (int i = 0; i < keyNames.length; i++) {
            keyNames[i] = (String) keys[i];
        }
        StringBuffer sb = new StringBuffer();
        // Sorting the keys in String order makes the sign independent of HashMap order. For
        // example, {uid:7, a:1} becomes "a1uid7" plus the salt before hashing.
        Arrays.sort(keyNames);
        for (String keyname : keyNames) {
            sb.append(keyname).append(params.get(keyname));
        }
        sb.append("YOUR_SIGN_SALT");
        return MD5Util.getMD5Str(sb.toString());
    }


    public static Map<String, String> getMapParam() {
        return getMapParam(null);
    }

}
