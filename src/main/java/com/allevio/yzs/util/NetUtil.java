/*
 * Static network helpers. One asks the system whether an active network is available; the other
 * runs a blocking HTTP GET through OkHttp and returns the body as text.
 */
package com.allevio.yzs.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;

/**
 * @todo　　网络工具类
 */
public class NetUtil {
    /**
     * @todo　　判断网络是否可用
     */
    public static boolean isOpenNetwork(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager.getActiveNetworkInfo() != null) {
            // A null active network, meaning no connection, falls through to false.
            return connManager.getActiveNetworkInfo().isAvailable();
        }

        return false;
    }

    /**
     * @todo　　GET 请求，返回响应内容；param 不为空时作为查询参数
     */
    public static String HttpRequest(String url, String param) throws IOException {
        // param is appended after "?" as is, so it must already be an encoded query like
        // "a=1&b=2"; when it is null, the bare url is sent.
        Request request = new Request.Builder().url(param == null ? url : url + "?" + param).build();
        // execute blocks the calling thread. The body is read whatever the status code, so an
        // error page comes back as text instead of an exception.
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
