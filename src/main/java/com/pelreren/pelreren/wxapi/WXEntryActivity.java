/*
 * All behaviour is inherited from Umeng's WeChat WXCallbackActivity, with nothing added.
 */
package com.pelreren.pelreren.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
