/*
 * Contract for checking runtime permissions, asking the system for those not granted, and handling
 * the answer. CheckCallBack reports whether every checked permission is already granted.
 */
package com.allevio.yzs.FastLive;

import android.support.annotation.NonNull;

/**
 * 这里进行第一次处理，判断权限是否同意
 */
public interface CheckPermission
{
    boolean check(String[] args, CheckCallBack checkCallBack);

    void onPermissionRequests(String[] args, int requestCode);//发起权限请求

    void onRequestPermissionsResult(int requestCode,
                                                @NonNull String[] permissions,
                                                @NonNull int[] grantResults);//Activity中Override，对结果进行分析

    interface CheckCallBack
    {
        void callBack(boolean bl);
    }
}
