/*
 * Groups the runtime permissions used by each feature, and looks up a Chinese display name for
 * each permission.
 */
package com.allevio.yzs.constants;

import android.Manifest;

/**
 * 动态权限分组
 */
public class MyConstant {

    //读写存储
    public static final String[] storage_rw_permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //从相册选择图片
    public static final String[] img_permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
    //拍照
    public static final String[] photo_permissions = {Manifest.permission.CAMERA};
    //应用所需权限，从设置返回时检查 permissions[0]
    public static final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * 权限的中文名
     */
    public static String GetCHPermission(String permission) {
        // Read and write storage share one name; a permission not listed here comes back
        // unchanged, so a non-null input always gives a non-null name.
        if (Manifest.permission.CAMERA.equals(permission)) {
            return "相机";
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "存储";
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return "麦克风";
        }
        return permission;
    }
}
