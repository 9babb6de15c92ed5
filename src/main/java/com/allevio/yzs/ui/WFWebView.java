/*
 * WebView subclass with helpers that wipe cached web data and cookies, and that run a script and
 * pass its result to a JSInvokeCallback. The cookie calls go through the process-wide
 * CookieManager, so they affect every WebView in the app, not only this one.
 */
package com.allevio.yzs.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class WFWebView extends WebView {
    public WFWebView(Context context) {
        super(context);
    }

    public WFWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**清除缓存*/
    public void clearAppCache(){
        clearCache(true);
        clearSessionCookie();
        clearCache(true);
        clearHistory();
        clearFormData();
        /**
         * 清除页面内查找的高亮匹配
         */
        clearMatches();
        clearSslPreferences();
        // Removes persistent cookies as well, not just the session ones.
        CookieManager.getInstance().removeAllCookie();

    }

    /**清除cookie，默认是关闭app会话结束之后清除*/
    public void clearSessionCookie(){
        CookieManager.getInstance().removeSessionCookie();
    }
    /** 清除cookie，默认是关闭app会话结束之后清除，退出app后cookie仍然存在，已经过期的cookie*/
    public void clearExSessionCookie(){
        CookieManager.getInstance().removeExpiredCookie();
    }

    /**
     * @param jsName 方法名
     * @param param  参数数组//目前不支持
     * @param jsInvokeCallback
     */
    public void invokeJs(String jsName, String[] param, JSInvokeCallback jsInvokeCallback) {
        // evaluateJavascript exists only from API 19; below that no script runs and the callback
        // gets "-1" at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // jsName is passed as the whole script source, so it must be a complete expression,
            // such as a call with its arguments written in.
            this.evaluateJavascript(jsName, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // jsInvokeCallback must not be null. The value arrives JSON-encoded, so a
                    // string result comes wrapped in quotes.
                    jsInvokeCallback.onReceiveValue(s);
                }
            });
        } else {
            jsInvokeCallback.onReceiveValue("-1");
        }
    }
}
