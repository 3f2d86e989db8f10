// Stands in for Umeng's WeChat callback screen. Plain stand-in: an empty Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
