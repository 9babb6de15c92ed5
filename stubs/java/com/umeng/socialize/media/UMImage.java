/*
 * Stand-in for Umeng's share SDK (not served by any registry here): an image to share, by its URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
