/*
 * Downloads an update file to update.apk in the external storage root and advances a progress
 * dialog by the bytes written.
 */
package com.allevio.yzs.update;

import android.app.ProgressDialog;
import android.os.Environment;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 下载更新
 */
public class UpdateManager {

    /**
     * 把 url 的更新文件下载到外部存储，进度显示在 pd 中
     */
    public static File getFileFromServer(String url, ProgressDialog pd) throws IOException {
        // execute blocks until the reply arrives, so callers must run this off the main thread.
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            throw new IOException("下载失败 " + response.code());
        }
        // The dialog's maximum is the declared body length in bytes, the same unit as the running
        // total passed to setProgress.
        pd.setMax((int) response.body().contentLength());
        File file = new File(Environment.getExternalStorageDirectory(), "update.apk");
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int total = 0;
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
            // Example: if each read fills the 1024-byte buffer, a 3000-byte body reports 1024,
            // 2048, then 3000.
            total += len;
            pd.setProgress(total);
        }
        out.close();
        in.close();
        return file;
    }
}
