package com.allevio.yzs.activity;

import android.content.Intent;

import com.allevio.yzs.AppTest;
import com.allevio.yzs.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    @Test
    public void launcherStartsHomeOnItsStartPage() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.allevio.yzs");
        Home home = startHome(launcher);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("http://localhost:8380/index.html", shadowOf((android.webkit.WebView) home.findViewById(R.id.home_webView)).getLastLoadedUrl());
    }
}
