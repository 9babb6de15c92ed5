package com.allevio.yzs.util;

import android.content.Context;
import android.net.ConnectivityManager;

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
            return connManager.getActiveNetworkInfo().isAvailable();
        }

        return false;
    }
}
