/*
 * Drives Home's two JavaScript bridges, ydwf and __EBAO_JSSDK, and its WebView client, then checks
 * what reaches the push service, the share board, the page and the analytics. Push calls are read
 * back from the JPushInterface log tag, analytics calls from the list RecordingMobclickAgent
 * fills, and page callbacks from the WebView shadow. Each test stores its Home in the home field,
 * which ydwf and shareTo read, so home must be set before either is called.
 */
package com.allevio.yzs.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.allevio.yzs.AppTest;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The umeng package is listed as instrumented because Robolectric routes calls to a shadow only
 * for classes it instruments; without it MobclickAgent would run its own code and record nothing.
 */
@Config(shadows = BridgeTest.RecordingMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class BridgeTest extends AppTest {

    /** Records what reaches the analytics. */
    @Implements(MobclickAgent.class)
    public static class RecordingMobclickAgent {
        /**
         * Static, so it gathers calls from every Home in the run; in this class only the analytics
         * test clears it before use.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void onResume(Context context) {
            calls.add("onResume");
        }

        @Implementation
        protected static void onPause(Context context) {
            calls.add("onPause");
        }

        @Implementation
        protected static void onPageStart(String page) {
            calls.add("onPageStart " + page);
        }

        @Implementation
        protected static void onEvent(Context context, String event) {
            calls.add("onEvent " + event);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private Home home;

    private Home.JavaScriptObject ydwf() {
        return (Home.JavaScriptObject) bridge(home, "ydwf");
    }

    @Test
    public void aliasAndTagsReachThePushService() {
        home = startHome(new Intent());
        ydwf().setAlias("doctor7");
        ydwf().removeAlias();
        ydwf().setTags("a|b||c");
        ydwf().removeTags("a|b");
        ydwf().cleanTags();
        List<String> asked = new ArrayList<>();
        // The init line is skipped because it comes from starting Home, not from the bridge. The
        // expected list has sequence 1 on every call, and the empty piece between the two bars in
        // a|b||c is left out, giving [a, b, c].
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushInterface")) {
            if (!item.msg.equals("init")) asked.add(item.msg);
        }
        assertEquals(Arrays.asList("setAlias 1 doctor7", "deleteAlias 1", "setTags 1 [a, b, c]", "deleteTags 1 [a, b]", "cleanTags 1"), asked);
    }

    /**
     * Clicks the share board item at index platform and returns the script the page then received;
     * index 0 is expected to report WEIXIN and index 1 WEIXIN_CIRCLE.
     */
    private String shareTo(int platform) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
        return shadowOf(webView(home)).getLastEvaluatedJavascript();
    }

    @Test
    public void shareBoardReportsTheChosenPlatformToThePage() {
        home = startHome(new Intent());
        // Storage is granted first, so toShare opens the board at once; the callback echoes the
        // five arguments with slashes escaped as \/.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ydwf().toShare("7", "http://localhost:8380/a.html", "Title", "Text", "https://app.sharehost.example/a.png");
        assertEquals("javascript:shareCompleted(\"7\",\"http:\\/\\/localhost:8380\\/a.html\",\"Title\",\"Text\",\"https:\\/\\/app.sharehost.example\\/a.png\",'0','WEIXIN_CIRCLE','')", shareTo(1));
    }

    @Test
    public void callNativeWithoutStorageSharesOnceGrantedWithTheDefaultImage() {
        home = startHome(new Intent());
        ((Home.JSInterface) bridge(home, "__EBAO_JSSDK")).callNative("{\"title\": \"Title\", \"desc\": \"Text\", \"imageUrl\": \"http://elsewhere.example/a.png\", \"targetUrl\": \"http://localhost:8380/a.html\"}");
        assertEquals(231, shadowOf(home).getLastRequestedPermission().requestCode);
        String[] storage = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(storage);
        home.onRequestPermissionsResult(231, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("javascript:shareCompleted(\"\",\"http:\\/\\/localhost:8380\\/a.html\",\"Title\",\"Text\",\"https:\\/\\/app.sharehost.example\\/img\\/app@2x.png\",'0','WEIXIN','')", shareTo(0));
    }

    @Test
    public void clearCacheTellsThePageAndReloadGoesBackToTheStartPage() {
        home = startHome(new Intent());
        WebView webView = webView(home);
        ydwf().clearCache();
        // Runs the queued main-looper work before the page's callback, and later the reload, are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:clearCacheCompleted()", shadowOf(webView).getLastEvaluatedJavascript());
        webView.loadUrl("http://localhost:8380/news.html");
        ydwf().toreloadweb();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("http://localhost:8380/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void analyticsHearsTheScreenTheStartPageAndUmengLinks() {
        RecordingMobclickAgent.calls.clear();
        // Built with its own controller rather than startHome so that it can be paused; setup
        // resumes it, which records the first onResume.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class, new Intent()).setup();
        home = controller.get();
        shadowOf(webView(home)).getWebViewClient().onPageFinished(webView(home), "http://localhost:8380/index.html");
        shadowOf(webView(home)).getWebViewClient().shouldOverrideUrlLoading(webView(home), "umeng:onEvent/open_guide");
        controller.pause();
        // The page name is expected as the last path part, index.html, and the umeng:onEvent/ link
        // as the event open_guide.
        assertEquals(Arrays.asList("onResume", "onPageStart index.html", "onEvent open_guide", "onPause"), RecordingMobclickAgent.calls);
    }
}
