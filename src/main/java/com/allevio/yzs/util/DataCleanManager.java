/*
 * Deletes everything inside the app's internal or external cache directory but keeps the directory
 * itself.
 */
package com.allevio.yzs.util;

import android.content.Context;

import java.io.File;

/**
 * 清除应用缓存
 */
public class DataCleanManager {

    /** 清除内部缓存 /data/data/包名/cache */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /** 清除外部缓存 /mnt/sdcard/Android/data/包名/cache */
    public static void cleanExternalCache(Context context) {
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File directory) {
        // A null directory, or a plain file whose listFiles gives null, ends the recursion; each
        // directory is emptied first because only empty directories can be deleted.
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
