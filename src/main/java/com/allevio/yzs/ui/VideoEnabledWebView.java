/*
 * A WFWebView that adds only the inflation constructor, so layouts can declare it in XML.
 */
package com.allevio.yzs.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 支持全屏播放视频的 WebView，全屏切换由 VideoEnabledWebChromeClient 完成
 */
public class VideoEnabledWebView extends WFWebView {
    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
