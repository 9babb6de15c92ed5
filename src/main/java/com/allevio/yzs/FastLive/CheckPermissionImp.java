/*
 * Wraps an Activity to run Android runtime permission checks in two stages. check tests each
 * permission and reports through CheckCallBack; for a permission this instance has already found
 * missing, it first shows an explanation dialog. The caller is then expected to call
 * onPermissionRequests. The Activity forwards the system answer to onRequestPermissionsResult,
 * which either reports success through OnCallBack.callBack or shows a denial dialog whose button
 * calls errorCallBack. arrayMap keeps per-permission state across check calls on the same
 * instance.
 */
package com.allevio.yzs.FastLive;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.ArrayMap;

public class CheckPermissionImp implements CheckPermission
{
    private Activity mContext;
    /**
     * Per-permission counter: absent or 0 means check has not yet flagged it, 1 or more means an
     * earlier check already found it missing, which switches on the explanation dialog.
     */
    private ArrayMap<String, Integer> arrayMap;
    private int count = 0;
    private CheckCallBack checkCallBack = null;//通知调用者权限检查结果
    private OnCallBack onCallBack = null;//通知监听者权限问题

    public CheckPermissionImp(Activity context)
    {
        mContext = context;
        arrayMap = new ArrayMap<>();
    }

    /**
     * Stops at the first permission not granted and returns false; returns true only when every
     * permission in args is granted or the device is below API 23. The callback is kept in a field
     * so the dialog button can reach it later. Example: with CAMERA missing, the first call puts 0
     * then 1 in arrayMap and calls back false at once; a second call on this instance finds 1,
     * sets the camera message and shows the dialog, calling back false only when 确定 is pressed.
     */
    @Override
    public boolean check(String[] args, @NonNull CheckCallBack c)
    {
        this.checkCallBack = c;
        //判断版本是否为6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Stays true; a missing permission leaves through the return inside the loop instead.
            boolean bl=true;
            for (String permission : args)
            {
                //判断权限是否同意
                if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    //进行处理
                    if (permission.equals(Manifest.permission.CAMERA))
                    {
                        // A count of 1 or more selects the explanation text; otherwise the entry
                        // is created as 0 so the step below can move it to 1.
                        Integer intObject = arrayMap.get(permission);
                        if (intObject != null && intObject >= 1)
                            builder.setMessage("想要访问您的相机。");
                        else arrayMap.put(permission, 0);
                    } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE))
                    {
                        Integer intObject = arrayMap.get(permission);
                        if (intObject != null && intObject >= 1)
                            builder.setMessage("想要读写您的手机存储，为了帮您实现app的大部分功能。");
                        else arrayMap.put(permission, 0);
                    } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        Integer intObject = arrayMap.get(permission);
                        if (intObject != null && intObject >= 1)
                            builder.setMessage("想要读写您的手机存储，为了帮您实现app的大部分功能。");
                        else arrayMap.put(permission, 0);
                    } else if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION))
                    {
                        Integer intObject = arrayMap.get(permission);
                        if (intObject != null && intObject >= 1)
                            builder.setMessage("想要为您定位。");
                        else arrayMap.put(permission, 0);
                    } else if (permission.equals(Manifest.permission.RECORD_AUDIO))
                    {
                        Integer intObject = arrayMap.get(permission);
                        if (intObject != null && intObject >= 1)
                            builder.setMessage("想要访问录音权限。");
                        else arrayMap.put(permission, 0);
                    } else
                    {
                        Integer intObject = arrayMap.get(permission);
                        if (intObject != null && intObject >= 1)
                            builder.setMessage("想要访问相关权限，为了帮您实现相关功能。");
                        else arrayMap.put(permission, 0);
                    }
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The caller learns of the failure only after the user dismisses the
                            // explanation, not when the dialog opens.
                            checkCallBack.callBack(false);
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    //之前已请求过该权限时弹出说明对话框
                    if (arrayMap.get(permission) != null && arrayMap.get(permission) >= 1)
                    {
                        //弹出对话框
                        dialog.show();
                    } else
                    {
                        // Marks the permission so the next check call on this instance shows the
                        // dialog instead of calling back immediately.
                        arrayMap.put(permission, 1);
                        if (checkCallBack != null) checkCallBack.callBack(false);
                    }
                    // Later permissions in args are not examined in this call.
                    return false;
                }
            }
            checkCallBack.callBack(bl);
            return bl;
        }
        // Below API 23 permissions are granted at install time, so everything is reported as
        // granted.
        checkCallBack.callBack(true);
        return true;
    }

    @Override
    public void onPermissionRequests(String[] args, int requestCode)
    {
        // The system answers asynchronously through the Activity's onRequestPermissionsResult,
        // which must forward to this class.
        ActivityCompat.requestPermissions(mContext, args, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        boolean bl = grantResults.length > 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Indexes permissions by grantResults' length, so both arrays must line up. The first
        // denied entry picks the message and ends the loop; e.g. RECORD_AUDIO granted then CAMERA
        // denied shows the camera text. An empty grantResults array (an interrupted request) counts
        // as a denial.
        for (int i = 0; i < grantResults.length; i++)
        {
            if (permissions[i].equals(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_DENIED)
            {
                builder.setMessage("您拒绝了系统授权摄像头权限");
                bl = false;
                break;
            } else if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_DENIED)
            {
                builder.setMessage("您拒绝了系统授权读写手机存储权限");
                bl = false;
                break;
            } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_DENIED)
            {
                builder.setMessage("您拒绝了系统授权读写手机存储权限");
                bl = false;
                break;
            } else if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_DENIED)
            {
                builder.setMessage("您拒绝了系统授权定位权限");
                bl = false;
                break;
            } else if (permissions[i].equals(Manifest.permission.RECORD_AUDIO) && grantResults[i] == PackageManager.PERMISSION_DENIED)
            {
                builder.setMessage("您拒绝了系统授权录音权限");
                bl = false;
                break;
            } else if (grantResults[i] == PackageManager.PERMISSION_DENIED)
            {
                builder.setMessage("您拒绝了相关系统授权,相关权限没有打开，可能影响部分功能使用！");
                bl = false;
                break;
            }
        }
        // On success the requestCode is passed on so the listener can match it to its own request.
        if (!bl)
        {
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    // Runs after dismissal so the listener acts only once the user has seen the
                    // reason.
                    if (onCallBack != null) onCallBack.errorCallBack();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (onCallBack != null) onCallBack.callBack(requestCode);
    }

    /**
     * Must be set before the permission answer arrives; with none set, a denial is only shown and
     * a success is not reported.
     */
    public void setOnCallBack(OnCallBack c)
    {
        onCallBack = c;
    }

    public interface OnCallBack
    {
        void callBack(int requestCode);

        void errorCallBack();
    }
}
