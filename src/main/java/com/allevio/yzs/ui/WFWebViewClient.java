/*
 * Passes link loads and page-finished events to optional listeners that are set after
 * construction, and replaces a failed page with the configured error page.
 */
package com.allevio.yzs.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 加载 URL 前交给 OnRequestUrlBefore，页面完成时交给 OnRequestPageFinished，加载出错时显示错误页
 */
public class WFWebViewClient extends WebViewClient {

    private OnRequestUrlBefore requestUrlBefore;
    private OnRequestPageFinished requestPageFinished;
    private String errorPage;

    public void setRequestUrlBefore(OnRequestUrlBefore requestUrlBefore) {
        this.requestUrlBefore = requestUrlBefore;
    }

    public void setOnRequestPageFinished(OnRequestPageFinished requestPageFinished) {
        this.requestPageFinished = requestPageFinished;
    }

    public void setErrorPage(String errorPage) {
        this.errorPage = errorPage;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With no listener, or when the listener returns false, the WebView loads the URL itself;
        // true means the listener handled it.
        return requestUrlBefore != null && requestUrlBefore.load(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The base handling runs only when no listener is set or the listener returns true.
        if (requestPageFinished == null || requestPageFinished.onPageFinished(view, url)) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.loadUrl(errorPage);
    }
}
