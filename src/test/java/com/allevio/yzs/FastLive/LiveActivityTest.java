/*
 * Checks, under Robolectric with the app's backend running, that the page bridge's goLiveWatch
 * opens LiveActivity. It also checks that LiveActivity joins only once camera, microphone and
 * storage-read permissions are granted. A join shows up as a startLive entry under the GenseeLive
 * log tag, and the activity then finishes. A denial shows a message dialog whose OK button
 * finishes the activity without joining. The last test drives CheckPermissionImp directly to check
 * its explanation dialog and its denial message.
 */
package com.allevio.yzs.FastLive;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.allevio.yzs.AppTest;
import com.allevio.yzs.activity.Home;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveActivityTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The three permissions the tests grant, in the same order as the results in granted.
     */
    private final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    /**
     * Calls the ydwf bridge on a fresh Home and returns the intent that the call started.
     */
    private Intent goLiveWatch() {
        Home home = startHome(new Intent());
        ((Home.JavaScriptObject) bridge(home, "ydwf")).goLiveWatch("live.test", "123", "nick", "secret");
        return shadowOf(home).getNextStartedActivity();
    }

    private void assertJoined(LiveActivity live) {
        // The first GenseeLive entry carries every join field; the account, password and k fields
        // appear with empty values.
        assertEquals("startLive domain=live.test number=123 loginAccount= loginPwd= nickName=nick joinPwd=secret k= serviceType=WEBCAST",
                ShadowLog.getLogsForTag("GenseeLive").get(0).msg);
        assertTrue(live.isFinishing());
    }

    /**
     * Clicks the latest alert's positive button and runs the main looper so the click's handler
     * takes effect.
     */
    private static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void bridgeStartsTheLiveWhichJoinsWithPermission() {
        Intent intent = goLiveWatch();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        shadowOf(app).grantPermissions(permissions);
        assertJoined(Robolectric.buildActivity(LiveActivity.class, intent).setup().get());
    }

    @Test
    public void liveAsksForPermissionsAndJoinsWhenGranted() {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, goLiveWatch()).setup().get();
        // Without permissions, the activity requests them with code 10086, and the test reports
        // the result under that code.
        assertEquals(10086, shadowOf(live).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(permissions);
        live.onRequestPermissionsResult(10086, permissions, granted);
        assertJoined(live);
    }

    @Test
    public void liveDeniedShowsTheDenialAndItsOkFinishes() {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, goLiveWatch()).setup().get();
        // Only the second entry, RECORD_AUDIO, is denied, so the message names recording.
        live.onRequestPermissionsResult(10086, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("您拒绝了系统授权录音权限", message());
        assertFalse(live.isFinishing());
        pressOk();
        assertTrue(live.isFinishing());
        // No startLive line was logged, so the denial stopped the join.
        assertTrue(ShadowLog.getLogsForTag("GenseeLive").isEmpty());
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void checkPermissionImpExplainsOnTheSecondCheckAndTheFirstDenialPicksTheMessage() {
        // The activity is only constructed, not set up, and serves only as the checker's host.
        CheckPermissionImp imp = new CheckPermissionImp(Robolectric.buildActivity(LiveActivity.class).get());
        List<Boolean> answers = new ArrayList<>();
        String[] camera = {Manifest.permission.CAMERA};
        // The first check answers at once, with false, since nothing is granted.
        imp.check(camera, answers::add);
        assertEquals(1, answers.size());
        // The second check for the same permission shows an explanation and holds back its answer
        // until OK is pressed, which then answers false.
        imp.check(camera, answers::add);
        assertEquals(1, answers.size());
        assertEquals("想要访问您的相机。", message());
        pressOk();
        assertEquals(List.of(false, false), answers);

        // CAMERA is the first denied entry, so the message names the camera.
        imp.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("您拒绝了系统授权摄像头权限", message());
    }
}
