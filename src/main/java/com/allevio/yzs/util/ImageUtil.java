/*
 * Builds a gallery pick intent and turns the pick's result into a file path.
 */
package com.allevio.yzs.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 从相册选择图片
 */
public class ImageUtil {

    public static Intent choosePicture() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * 选中图片的文件路径，取不到时返回 null
     */
    public static String retrievePath(Context context, Intent pickIntent, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        // file: URIs already carry the path; content: URIs are looked up through the MediaStore
        // DATA column, and any other scheme gives null.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme())) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        // Only the first row is read; an empty cursor gives null, and the cursor is closed either
        // way.
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }
}
