package com.allevio.yzs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.content.FileProvider;
import android.webkit.WebView;
import android.widget.TextView;

import com.allevio.yzs.activity.Home;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okio.Buffer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test with the backend of stubs/backend on localhost:8380, where strings.xml points. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Answers that replace the backend's files, by path. */
    protected final Map<String, MockResponse> answers = new HashMap<>();
    protected final MockWebServer server = new MockWebServer();

    @Before
    public void startBackend() throws Exception {
        // Start-up stays quiet unless a test says otherwise: no newer version, and not the first launch.
        answers.put("/api/version.json", new MockResponse().setBody("{}"));
        RuntimeEnvironment.getApplication().getSharedPreferences("ydwf_sharedinfo", 0).edit().putBoolean("FIRST", false).commit();
        // FileProvider keeps its roots for the process, and Robolectric gives each test new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getPath().replaceFirst("\\?.*", "");
                if (answers.containsKey(path)) return answers.get(path);
                try {
                    Path file = Paths.get("stubs/backend" + path);
                    String type = path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".json") ? "application/json" : "text/html";
                    return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(Files.readAllBytes(file)));
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start(8380);
    }

    @After
    public void stopBackend() throws Exception {
        server.shutdown();
    }

    protected Home startHome(Intent intent) {
        return Robolectric.buildActivity(Home.class, intent).setup().get();
    }

    protected static WebView webView(Home home) {
        return (WebView) home.findViewById(R.id.home_webView);
    }

    /** The page's bridge of that name. */
    protected static Object bridge(Home home, String name) {
        return shadowOf(webView(home)).getJavascriptInterface(name);
    }

    /** Runs the main looper until the condition holds, as the app's threads answer. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The item of the latest dialog that shows the text, or null. */
    protected static View dialogItem(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : findText(dialog.getWindow().getDecorView(), text);
    }

    /** The view under root that shows the text, or null. */
    protected static View findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
