/*
 * Checks the work Home does at start: the version check with its update sheet and download, the
 * storage permission this needs, the network check, the safe domain list and emptying the cache
 * folders. Backend answers are set in answers. The tests wait on request counts, dialog items and
 * started activities because these results arrive after startHome returns. Whether the
 * introduction follows depends on the ydwf_sharedinfo preferences, which firstLaunch clears.
 */
package com.allevio.yzs.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.allevio.yzs.AppTest;
import com.squareup.okhttp.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartChecksTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private void firstLaunch() {
        // Clearing these preferences makes the next start count as a first launch, the only start
        // after which the introduction is expected.
        app.getSharedPreferences("ydwf_sharedinfo", 0).edit().clear().commit();
    }

    /** Waits until the backend has served this many requests, and the app has handled the answers. */
    private void settle(int requests) throws Exception {
        waitFor(() -> server.getRequestCount() >= requests);
        // Reaching the count only means the requests were served; the short sleep gives the app
        // time to read the answers before the queued main-looper tasks are run.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void newerVersionWithStorageShowsTheSheetAndInstallsTheDownload() throws Exception {
        // Drops any answer set for the version path, so the check sees version 1.1 and offers the
        // update.
        answers.remove("/api/version.json");
        shadowOf(app).grantPermissions(storage);
        Home home = startHome(new Intent());
        waitFor(() -> dialogItem("立即更新") != null);
        assertTrue(dialogItem("最新版本:1.1\r\n更新内容:\r\n修复已知问题").isShown());
        dialogItem("立即更新").performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content URI, not a file URI, is expected for the package to install, and update.apk in
        // external storage must match the served bytes.
        assertEquals("content", install.getData().getScheme());
        byte[] served = Files.readAllBytes(Paths.get("stubs/backend/update/yzs.apk"));
        assertArrayEquals(served, Files.readAllBytes(new File(android.os.Environment.getExternalStorageDirectory(), "update.apk").toPath()));
    }

    @Test
    public void grantingStorageShowsTheSheetAndGivingUpMovesOn() throws Exception {
        answers.remove("/api/version.json");
        firstLaunch();
        Home home = startHome(new Intent());
        waitFor(() -> shadowOf(home).getLastRequestedPermission() != null);
        // On a first launch without storage, Home asks for it under request code 3000; the test
        // replays a granted result itself.
        assertEquals(3000, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(storage);
        home.onRequestPermissionsResult(3000, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> dialogItem("放弃更新") != null);
        // Earlier started activities are cleared so that the one read next is started by the
        // give-up click: the introduction, since this is a first launch.
        shadowOf(home).clearNextStartedActivities();
        dialogItem("放弃更新").performClick();
        assertEquals(Introduction.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedStorageShowsTheSettingsTipAndAFailedDownloadClosesTheProgress() throws Exception {
        answers.remove("/api/version.json");
        // With a rationale to show, Home should show the settings tip instead of asking, so no
        // permission request is recorded.
        for (String permission : storage) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        Home home = startHome(new Intent());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("请在-设置-权限管理-中，允许【yzs】使用【存储】权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(home).getLastRequestedPermission());

        shadowOf(app).grantPermissions(storage);
        answers.put("/update/yzs.apk", new MockResponse().setResponseCode(404));
        // A second Home, now with storage, meets a 404 for the package; the progress dialog taken
        // after the click must then close by itself.
        startHome(new Intent());
        waitFor(() -> dialogItem("立即更新") != null);
        dialogItem("立即更新").performClick();
        android.app.ProgressDialog progress = (android.app.ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void olderOrMissingVersionMovesOnToTheIntroductionOnTheFirstLaunchOnly() throws Exception {
        // Neither record may offer an update: {} has no version at all, and the backend's record
        // has VERSION_NUM lowered from 2 to 1.
        String older = new String(Files.readAllBytes(Paths.get("stubs/backend/api/version.json")), "UTF-8").replace("\"VERSION_NUM\": 2", "\"VERSION_NUM\": 1");
        for (String record : new String[]{"{}", older}) {
            answers.put("/api/version.json", new MockResponse().setBody(record));
            firstLaunch();
            for (boolean first : new boolean[]{true, false}) {
                int served = server.getRequestCount();
                Home home = startHome(new Intent());
                // Each start should make two requests before its outcome is read; only the first
                // start after firstLaunch may open the introduction.
                settle(served + 2);
                Intent started = shadowOf(home).getNextStartedActivity();
                assertEquals(record, first, started != null && started.getComponent().getClassName().equals(Introduction.class.getName()));
                assertNull(dialogItem("立即更新"));
            }
        }
    }

    @Test
    public void withoutNetworkTheSheetOffersToCheckAgainOrToExit() {
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Home home = startHome(new Intent());
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        dialogItem("我已经连接网络").performClick();
        // With no active network the sheet appears at once. Asking to check again replaces it with
        // a new sheet, and only the exit item finishes Home.
        assertNotSame(sheet, ShadowDialog.getLatestDialog());
        assertFalse(home.isFinishing());
        dialogItem("退出程序").performClick();
        assertTrue(home.isFinishing());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void safeDomainsJoinTheListAndAFailureOffersToAskAgain() throws Exception {
        Home home = startHome(new Intent());
        // The list is private, so reflection reads the very list Home fills, and the test waits
        // for the share host to join it.
        Field field = Home.class.getDeclaredField("safe_domainList");
        field.setAccessible(true);
        List<String> safeDomains = (List<String>) field.get(home);
        waitFor(() -> safeDomains.contains("https://app.sharehost.example/"));

        // A FLAG false answer should show the retry item; clicking it must send another request
        // and bring the item back.
        answers.put("/api/safedomain.json", new MockResponse().setBody("{\"FLAG\": false}"));
        startHome(new Intent());
        waitFor(() -> dialogItem("重新获取") != null);
        int served = server.getRequestCount();
        dialogItem("重新获取").performClick();
        waitFor(() -> server.getRequestCount() > served && dialogItem("重新获取") != null);
    }

    @Test
    public void startCleansTheCacheFolders() throws Exception {
        File[] caches = {app.getCacheDir(), app.getExternalCacheDir()};
        // Puts a nested folder and a file in both the internal and the external cache, and start
        // must leave both empty.
        for (File cache : caches) {
            new File(cache, "old/page").mkdirs();
            new File(cache, "old.tmp").createNewFile();
        }
        startHome(new Intent());
        for (File cache : caches) {
            assertEquals(0, cache.list().length);
        }
    }
}
