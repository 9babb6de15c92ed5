package com.allevio.yzs.ui;

import android.webkit.WebView;

/*
  * 页面加载完成是否继续操作
  */
public interface OnRequestPageFinished {
    /**
     * return false 不执行默认操作，true执行默认操作  默认支持页面标题自适应 (标题只能是一行)
     */
    boolean onPageFinished(WebView view, String url);
}
