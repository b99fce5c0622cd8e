/*
 * Stand-in for the Umeng share SDK: the Activity WeChat calls back; there is nothing to handle.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
