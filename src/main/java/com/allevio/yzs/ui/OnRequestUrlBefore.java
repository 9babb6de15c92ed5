package com.allevio.yzs.ui;

import android.webkit.WebView;

/*
  * 加载 URL 前是否拦截默认操作
  */
public interface OnRequestUrlBefore {

    /*return false 执行默认操作。true 不执行默认操作
     * 拦截默认操作实现自己逻辑，改变默认操作添加自己的一层操作
     */
    boolean load(WebView view, String url);
}
