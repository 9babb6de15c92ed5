/*
 * Opens each secondary screen on its own through Robolectric and checks its one job. Introduction
 * closes on its button, WebViewActivity loads its url extra, PDFViewActivity downloads its file or
 * closes with a toast, and WXEntryActivity is exported and closes at once.
 */
package com.allevio.yzs.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.allevio.yzs.AppTest;
import com.allevio.yzs.R;
import com.allevio.yzs.wxapi.WXEntryActivity;
import com.squareup.okhttp.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {

    /**
     * Passes the URL as the url extra and runs the screen through setup, so it is created, started
     * and resumed before it is returned.
     */
    private static <T extends Activity> T open(Class<T> screen, String url) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("url", url)).setup().get();
    }

    @Test
    public void introductionButtonClosesIt() {
        Introduction introduction = Robolectric.buildActivity(Introduction.class).setup().get();
        introduction.findViewById(R.id.intro_close).performClick();
        assertTrue(introduction.isFinishing());
    }

    @Test
    public void webViewActivityLoadsItsUrl() {
        WebViewActivity screen = open(WebViewActivity.class, "https://view.officeapps.live.com/op/view.aspx?src=a");
        // The WebView is read as the first child of the content view.
        WebView webView = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://view.officeapps.live.com/op/view.aspx?src=a", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pdfViewSaysSoAndClosesOnAFailedDownloadAndDownloadsTheFile() throws Exception {
        answers.put("/missing.pdf", new MockResponse().setResponseCode(404));
        PDFViewActivity failed = open(PDFViewActivity.class, "http://localhost:8380/missing.pdf");
        // With a 404 answer the screen finishes by itself, so the test polls isFinishing before it
        // reads the toast.
        waitFor(failed::isFinishing);
        assertEquals("文件打开失败", ShadowToast.getTextOfLatestToast());

        PDFViewActivity screen = open(PDFViewActivity.class, "http://localhost:8380/file-server/files/download/guide.pdf?name=guide");
        byte[] served = Files.readAllBytes(Paths.get("stubs/backend/file-server/files/download/guide.pdf"));
        File file = new File(screen.getCacheDir(), "view.pdf");
        // Robolectric can't open a file for PdfRenderer, so the test ends once the file is downloaded.
        for (int i = 0; i < 500 && !(file.exists() && file.length() == served.length); i++) {
            Thread.sleep(20);
        }
        assertTrue(Arrays.equals(served, Files.readAllBytes(file.toPath())));
    }

    @Test
    public void weChatCallbackIsExportedAndCloses() throws Exception {
        ComponentName callback = new ComponentName("com.allevio.yzs", WXEntryActivity.class.getName());
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(callback, 0).exported);
        // Running setup alone, with no intent data, is enough for it to finish.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
