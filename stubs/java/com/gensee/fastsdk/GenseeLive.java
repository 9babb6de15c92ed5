/*
 * Stand-in for Gensee's live SDK (not served by any registry here). No live service is reached:
 * startLive logs the join it was asked for.
 */
package com.gensee.fastsdk;

import android.content.Context;
import android.util.Log;

import com.gensee.entity.InitParam;
import com.gensee.fastsdk.core.GSFastConfig;

public class GenseeLive {
    public static void startLive(Context context, GSFastConfig config, InitParam initParam) {
        Log.i("GenseeLive", "startLive " + initParam);
    }
}
