/*
 * Checks the file chooser Home opens for a page's file input: picking from the album, taking a
 * camera photo, cancelling, and how storage permission is asked for, granted or refused. The
 * chooser is opened straight through the WebView's chrome client with answered::add as the
 * callback, so answered holds each delivered value in order, null included.
 */
package com.allevio.yzs.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.allevio.yzs.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UploadTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One entry per chooser use; a cancelled chooser adds null.
     */
    private final List<Uri[]> answered = new ArrayList<>();
    private Home home;

    /** The page's file input opens the chooser; returns the chooser's dialog. */
    private AlertDialog choose() {
        WebView webView = webView(home);
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, answered::add, null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void chooserReturnsTheAlbumPictureOrTheCameraPhotoOrNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // Registers an app for ACTION_IMAGE_CAPTURE so that the camera item finds something to
        // start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        home = startHome(new Intent());

        shadowOf(choose()).clickOnItem(0);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = File.createTempFile("picked", ".jpg");
        // Replays the album's result with the picture's file URI, which must arrive unchanged as
        // the first value.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(Uri.fromFile(picture), answered.get(0)[0]);

        shadowOf(choose()).clickOnItem(1);
        Intent capture = shadowOf(home).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The generated JPEG_ file name is cut off so only the provider authority and the photos
        // path are compared.
        assertEquals("content://com.allevio.yzs.fileProvider/photos/", output.toString().replaceFirst("JPEG_.*", ""));
        // The camera returns no data; the answer should be a file URI for a photo that now exists
        // on disk.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals("file", answered.get(1)[0].getScheme());
        assertTrue(new File(answered.get(1)[0].getPath()).exists());

        choose().cancel();
        // Idling runs the cancel handling, which should deliver null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(answered.get(2));
    }

    @Test
    public void grantingTheAlbumPermissionStillDeliversThePicture() throws Exception {
        home = startHome(new Intent());
        shadowOf(choose()).clickOnItem(0);
        // Without storage, the album item asks for it under request code 100 and starts the pick
        // only after the granted result is replayed.
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File picture = File.createTempFile("picked", ".jpg");
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(Uri.fromFile(picture), answered.get(0)[0]);
    }

    @Test
    public void deniedPermissionShowsTheTipThatNamesItOrTheRetryToast() {
        home = startHome(new Intent());
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Denied under code 100 with no rationale to show, the settings tip naming storage is
        // expected; denied under code 200 with a rationale, the retry toast is expected instead.
        home.onRequestPermissionsResult(100, storage, denied);
        assertEquals("请在-设置-权限管理-中，允许【yzs】使用【存储】权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        home.onRequestPermissionsResult(200, storage, denied);
        assertEquals("权限获取失败，无法使用该功能！请重试！", ShadowToast.getTextOfLatestToast());

        // Once a rationale is set, choosing the album shows the tip directly and asks for nothing.
        shadowOf(choose()).clickOnItem(0);
        assertEquals("请在-设置-权限管理-中，允许【yzs】使用【存储】权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(home).getLastRequestedPermission());
    }
}
