package com.obralio.geotest.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * @description 微信回调Activity
 */
public class WXEntryActivity extends WXCallbackActivity{

}
