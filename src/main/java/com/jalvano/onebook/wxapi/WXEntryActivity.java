/*
 * Inherits all behaviour from Umeng's WeChat callback activity, adding nothing.
 */
package com.jalvano.onebook.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
