/*
 * Swaps the page for the WebView's full-screen video view and back, and hands the page's file
 * requests to the host through OpenFileChooserCallBack. onShowCustomView stores the video view and
 * its callback in fields that onHideCustomView uses and then clears, so the two calls alternate.
 * An optional ToggledFullscreenCallback hears each switch.
 */
package com.allevio.yzs.ui;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面全屏播放视频时，隐藏 nonVideoLayout，把视频放进 videoLayout；退出全屏时还原。
 * 页面选择文件时，把回调交给 OpenFileChooserCallBack。
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    /**
     * Implemented by the host, which opens a picker and later delivers the chosen files through
     * the callback it is given.
     */
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback);
    }

    /**
     * Receives true on entering full screen and false on leaving it.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private final VideoEnabledWebView webView;
    private final OpenFileChooserCallBack openFileChooserCallBack;
    /**
     * Optional; it is set after construction and checked for null before each call.
     */
    private ToggledFullscreenCallback toggledFullscreenCallback;
    /**
     * Non-null only while a video is shown full screen.
     */
    private View videoView;
    private CustomViewCallback videoViewCallback;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView, OpenFileChooserCallBack callBack) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        this.webView = webView;
        this.openFileChooserCallBack = callBack;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;
        // INVISIBLE hides the page without removing it from the layout.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // Returns early when no video is showing, so a stray or repeated hide call does nothing.
        if (videoView == null) {
            return;
        }
        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeView(videoView);
        nonVideoLayout.setVisibility(View.VISIBLE);
        // Tells the WebView that its custom view has been hidden.
        videoViewCallback.onCustomViewHidden();
        videoView = null;
        videoViewCallback = null;
        // Gives keyboard focus back to the page.
        webView.requestFocus();
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The WebView shows this view while a video is loading.
        return loadingView;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true keeps the request open until the host passes a result, or null, to
        // filePathCallback.
        openFileChooserCallBack.showFileChooserCallBack(filePathCallback);
        return true;
    }

    /**
     * Android 5.0 以下的 WebView 选择文件时调用
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // This method is not an override; older WebViews find it by name. The capture argument is
        // dropped.
        openFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }
}
