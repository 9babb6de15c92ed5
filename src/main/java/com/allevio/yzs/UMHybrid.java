/*
 * Forwards umeng: links from pages to MobclickAgent analytics; only onEvent, onPageStart and
 * onPageEnd are sent, and other links are dropped. A single instance, kept on the application
 * context, is shared by all callers.
 */
package com.allevio.yzs;

import android.content.Context;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;

/**
 * 页面调用友盟统计的桥。链接形式为 umeng:方法/参数/参数：
 * umeng:onEvent/事件ID、umeng:onEvent/事件ID/标签、umeng:onPageStart/页面、umeng:onPageEnd/页面，
 * 分别调用 MobclickAgent 的同名方法。其它链接不处理。
 */
public class UMHybrid {

    private static UMHybrid instance;
    private final Context context;

    private UMHybrid(Context context) {
        this.context = context;
    }

    public static synchronized UMHybrid getInstance(Context context) {
        if (instance == null) {
            instance = new UMHybrid(context.getApplicationContext());
        }
        return instance;
    }

    public void execute(String url, WebView view) {
        if (!url.startsWith("umeng:")) {
            return;
        }
        // Example: umeng:onEvent/share/wechat splits into onEvent, share and wechat and calls the
        // two-argument onEvent; a trailing slash leaves no empty part, and any parts after the
        // third are ignored.
        String[] call = url.substring("umeng:".length()).split("/");
        if (call.length < 2) {
            return;
        }
        if ("onEvent".equals(call[0]) && call.length > 2) {
            MobclickAgent.onEvent(context, call[1], call[2]);
        } else if ("onEvent".equals(call[0])) {
            MobclickAgent.onEvent(context, call[1]);
        } else if ("onPageStart".equals(call[0])) {
            MobclickAgent.onPageStart(call[1]);
        } else if ("onPageEnd".equals(call[0])) {
            MobclickAgent.onPageEnd(call[1]);
        }
    }
}
