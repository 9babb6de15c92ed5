/*
 * Declares an activity that takes all of its behaviour unchanged from WXCallbackActivity.
 */
package com.allevio.yzs.uat.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
