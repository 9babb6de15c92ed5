/*
 * Stand-in for Umeng's share SDK (not served by any registry here): the screen WeChat calls back
 * after a share. No WeChat answers here, so it only closes.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
