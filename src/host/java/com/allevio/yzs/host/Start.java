/*
 * The start. Robolectric, the app's host here, launches the activity that the manifest's launcher
 * intent names, with the stand-in backend (stubs/backend) served on localhost:8380 by python3's
 * http.server, and prints the app's log and what its web view loaded.
 */
package com.allevio.yzs.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric so the Android calls in launch work on a plain JVM; main runs it through
 * JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws Exception {
        // Serves the stubs/backend directory over HTTP on localhost port 8380, sharing the
        // server's output with this console through inheritIO.
        Process backend = new ProcessBuilder("python3", "-m", "http.server", "8380", "--bind", "localhost", "--directory", "stubs/backend")
                .inheritIO().start();
        try {
            // Gives the server a second to bind the port before the app's first request.
            Thread.sleep(1000);
            // Test failures come back as results, not exceptions, so each one's trace is printed
            // here.
            for (Failure failure : JUnitCore.runClasses(Start.class).getFailures()) {
                System.out.println(failure.getTrace());
            }
        } finally {
            // Stops the server even when the run throws.
            backend.destroy();
        }
        // Ends the JVM with status 0 whether or not the test failed.
        System.exit(0);
    }

    @Test
    public void launch() throws Exception {
        // Sends android.util.Log output to the console.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launching " + launcher.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, as a launch would.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        // 150 rounds of idling with 20 ms sleeps give about three seconds for work from other
        // threads, such as network replies, to post back to the main thread and run.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        WebView webView = findWebView(activity.getWindow().getDecorView());
        System.out.println("The web view loaded " + (webView == null ? null : shadowOf(webView).getLastLoadedUrl()));
    }

    /**
     * Depth-first search in child order that returns the first WebView found, or null, which
     * launch prints as "null".
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
