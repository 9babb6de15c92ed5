/*
 * Checks how Home sets up and drives its WebView: the start page, user agent and bridges at
 * launch, where each clicked link goes, what happens when a page finishes or fails, how video goes
 * full screen, and how the back key defers to the page. Links are fed straight to the WebView
 * client through follow, and results are read from the WebView shadow and from the activities Home
 * starts.
 */
package com.allevio.yzs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.allevio.yzs.AppTest;
import com.allevio.yzs.R;
import com.squareup.okhttp.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    private Home home;

    private WebView webView() {
        return webView(home);
    }

    @Test
    public void launcherStartsHomeOnItsStartPageWithItsBridges() throws Exception {
        // Using the package's launch intent also shows that Home is the screen the launcher opens.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.allevio.yzs");
        home = startHome(launcher);
        assertEquals("http://localhost:8380/index.html", shadowOf(webView()).getLastLoadedUrl());
        assertTrue(webView().getSettings().getUserAgentString().endsWith(" yzs/1.0"));
        assertNotNull(bridge(home, "__EBAO_JSSDK"));
        View loading = home.findViewById(R.id.loadingViewImage);
        assertEquals(View.VISIBLE, loading.getVisibility());
        ((Home.JavaScriptObject) bridge(home, "ydwf")).didFinishLoad();
        // The loading image stays visible until the page calls didFinishLoad; waitFor polls, so it
        // need not be hidden within that call.
        waitFor(() -> loading.getVisibility() == View.INVISIBLE);
    }

    /**
     * Asserts, with the URL as the message, that the client took the link over, then returns the
     * next activity Home started, or null if none has started yet.
     */
    private Intent follow(String url) {
        assertTrue(url, shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), url));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void linksOpenWhereTheyBelong() throws Exception {
        home = startHome(new Intent());
        assertEquals("tel:10086", follow("tel:10086").getDataString());
        // The unsafe: prefix is expected to be dropped, leaving sms:10086 as the intent data.
        assertEquals("sms:10086", follow("unsafe:sms:10086").getDataString());
        assertEquals(Intent.ACTION_VIEW, follow("weixin://dl/business").getAction());
        Intent pdf = follow("http://localhost:8380/a.pdf");
        assertEquals(PDFViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://localhost:8380/a.pdf", pdf.getStringExtra("url"));
        assertEquals(PDFViewActivity.class.getName(), follow("http://localhost:8380/a?target=_pdf").getComponent().getClassName());
        assertEquals(WebViewActivity.class.getName(), follow("https://view.officeapps.live.com/op/view.aspx?src=a").getComponent().getClassName());
        // A plain page on the start host is not taken over, so it loads in the WebView itself.
        assertFalse(shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), "http://localhost:8380/news.html"));

        answers.put("/file-server/files/download/notes", new MockResponse().setHeader("Content-Type", "text/html").setBody("notes"));
        // Download links are taken over at once, but no activity starts until the server answers.
        // Then guide.pdf should open in PDFViewActivity and notes, answered as text/html, in
        // WebViewActivity, each with the download URL as its url extra.
        for (String[] download : new String[][]{{"guide.pdf?name=guide", PDFViewActivity.class.getName()}, {"notes", WebViewActivity.class.getName()}}) {
            String url = "http://localhost:8380/file-server/files/download/" + download[0];
            assertNull(follow(url));
            waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(download[1], opened.getComponent().getClassName());
            assertEquals(url, opened.getStringExtra("url"));
        }
    }

    @Test
    public void finishedPageIsFlaggedAndLoadErrorShowsTheErrorPage() {
        home = startHome(new Intent());
        WebViewClient client = shadowOf(webView()).getWebViewClient();
        client.onPageFinished(webView(), "http://localhost:8380/index.html");
        assertEquals("javascript:setWebViewFlag()", shadowOf(webView()).getLastLoadedUrl());
        client.onReceivedError(webView(), WebViewClient.ERROR_HOST_LOOKUP, "unreachable", "http://localhost:8380/index.html");
        assertEquals("file:///android_asset/error.html", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void videoFullScreenSwapsTheLayoutsAndTheWindowFlags() {
        home = startHome(new Intent());
        WebChromeClient chrome = shadowOf(webView()).getWebChromeClient();
        FrameLayout video = new FrameLayout(home);
        int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The custom view should move into videoLayout while nonVideoLayout hides and the window
        // gains FLAG_FULLSCREEN; masking the flags with that one bit ignores every other window
        // flag. Hiding the view undoes all three and detaches the video view.
        chrome.onShowCustomView(video, () -> { });
        assertEquals(View.INVISIBLE, home.findViewById(R.id.nonVideoLayout).getVisibility());
        assertEquals(home.findViewById(R.id.videoLayout), video.getParent());
        assertEquals(View.VISIBLE, home.findViewById(R.id.videoLayout).getVisibility());
        assertEquals(fullscreen, home.getWindow().getAttributes().flags & fullscreen);
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.nonVideoLayout).getVisibility());
        assertNull(video.getParent());
        assertEquals(0, home.getWindow().getAttributes().flags & fullscreen);
    }

    @Test
    public void backAsksThePageAndOffersExitAtItsFirstPage() {
        home = startHome(new Intent());
        // Each back press asks the page through webkit_back_history(). The answer 1 must open no
        // dialog, which the null check at the start of the next round proves; the answer null
        // opens the exit sheet.
        for (String answer : new String[]{"1", "null"}) {
            assertNull(ShadowDialog.getLatestDialog());
            home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("javascript:webkit_back_history()", shadowOf(webView()).getLastEvaluatedJavascript());
            shadowOf(webView()).getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
        }
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(findText(sheet.getWindow().getDecorView(), "确认退出"));
    }
}
