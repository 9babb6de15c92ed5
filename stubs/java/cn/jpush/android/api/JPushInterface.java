/*
 * Stand-in for JPush's Android client (not served by any registry here). No push service is reached:
 * each call logs what it was asked to do.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "setAlias " + sequence + " " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        Log.i(TAG, "deleteAlias " + sequence);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        Log.i(TAG, "setTags " + sequence + " " + tags);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Log.i(TAG, "deleteTags " + sequence + " " + tags);
    }

    public static void cleanTags(Context context, int sequence) {
        Log.i(TAG, "cleanTags " + sequence);
    }

    /**
     * Keeps the tags that can serve as tags: not empty, at most 40 characters, and made of letters,
     * digits and _!@#$&*+=.| only.
     */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<>();
        for (String tag : tags) {
            if (tag != null && tag.matches("[\\p{L}\\p{N}_!@#$&*+=.|]{1,40}")) {
                valid.add(tag);
            }
        }
        return valid;
    }
}
