/*
 * Checks runtime permissions on Android 6.0 and later. It asks the system for permissions the user
 * can still be prompted for. For a permission denied before, it shows a non-cancelable dialog
 * pointing the user to the settings screen. The dialog reports back through ICallBack with code 0,
 * and goToAppSetting reports code 1. The context passed in must be an Activity, since it is cast
 * for the requests and for UI-thread work.
 */
package com.allevio.yzs.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.allevio.yzs.R;
import com.allevio.yzs.constants.MyConstant;

public class PermissionManager {

    /**
     * Keeps only the most recently shown dialog.
     */
    private AlertDialog dialog;

    /**
     * 显示指引用户到权限设置界面的提示
     */
    public void showDialogTipUserGoToAppSettting(String permission_name, final Context context, final ICallBack callBack) {
        // show must run on the UI thread, which is why checkPermission posts this call through
        // runOnUiThread.
        dialog = new AlertDialog.Builder(context)
                .setTitle("权限不可用")
                .setMessage(String.format("请在-设置-权限管理-中，允许【%s】使用【%s】权限",
                        context.getString(R.string.app_name), permission_name))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.call(0, null);
                    }
                }).setCancelable(false).show();
    }


    /**
     * 1.首先要选判断Android sdk版本是否大于23,
     * 2如果大于23 ，则执行6.0动态权限的检查，否则直接返回已授权
     * 3每个权限执行前，应该先检查是否具有该权限
     * 4.如果未授权，执行请求授权
     *
     * @return false 未授权，true 已授权
     */
    public boolean checkPermission(String[] permission, int requestCode, Context context, ICallBack callBack) {
        boolean ret = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean toRequestPermission = false;
            for (String per : permission) {
                int result = ContextCompat.checkSelfPermission(context, per);
                // A permission that is not granted and has no rationale to show (first request, or
                // permanently denied) is marked for a system request. One that is not granted but
                // has a rationale (denied once before) falls to the branch below and shows the
                // settings dialog. A granted permission matches neither branch.
                if (result != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, per)) {
                    toRequestPermission = true;
                } else if (result == PackageManager.PERMISSION_DENIED) {//被拒绝过，提示去设置
                    final String name = MyConstant.GetCHPermission(per);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDialogTipUserGoToAppSettting(name, context, callBack);
                        }
                    });
                    // One dialog is posted per such permission, so two previously denied
                    // permissions bring up two dialogs.
                    ret = false;
                }
            }
            if (toRequestPermission) {
                // Requests the whole array, including permissions already granted; the answer
                // comes to the activity's onRequestPermissionsResult with requestCode.
                ActivityCompat.requestPermissions((Activity) context, permission, requestCode);
            }
            // Example: with one permission never asked and another denied once, both the system
            // request and a dialog happen, and false is returned. Below API 23 nothing is checked
            // and true comes back.
            if (toRequestPermission) return false;
        }
        return ret;
    }

    /**
     * 构造应用设置界面的 Intent，并回调
     */
    public void goToAppSetting(Context context, ICallBack callBack) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:" URI with this app's package name, the form the app-details settings
        // screen uses to pick the app.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        callBack.call(1, null);
    }

}
