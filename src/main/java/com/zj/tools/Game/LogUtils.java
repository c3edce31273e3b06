/*
 * Writes error-level messages to the Android log under one fixed tag.
 */
package com.zj.tools.Game;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "ZJGame";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
