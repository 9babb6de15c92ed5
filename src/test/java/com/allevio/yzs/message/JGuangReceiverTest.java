/*
 * Sends push broadcasts to the app and checks that only an opened notification starts Home, which
 * loads the pushed open_url when its host is allowed and the start page when it is not.
 */
package com.allevio.yzs.message;

import android.app.Application;
import android.content.Intent;

import com.allevio.yzs.AppTest;
import com.allevio.yzs.activity.Home;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class JGuangReceiverTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The extra carries open_url as JSON; idling lets the receiver run before the started activity
     * is read.
     */
    private Intent push(String action, String openUrl) {
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).addCategory("com.allevio.yzs")
                .putExtra("cn.jpush.android.EXTRA", "{\"open_url\": \"" + openUrl + "\"}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedPushStartsHomeOnItsUrlWhenSafe() {
        assertNull(push("NOTIFICATION_RECEIVED", "http://localhost:8380/news.html"));
        Intent opened = push("NOTIFICATION_OPENED", "http://localhost:8380/news.html");
        assertEquals(Home.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://localhost:8380/news.html", shadowOf(webView(startHome(opened))).getLastLoadedUrl());

        // elsewhere.example is not an allowed host, so the start page is expected instead.
        Intent unsafe = push("NOTIFICATION_OPENED", "http://elsewhere.example/news.html");
        assertEquals("http://localhost:8380/index.html", shadowOf(webView(startHome(unsafe))).getLastLoadedUrl());
    }
}
