/*
 * Passes info-level messages straight to the Android log under the caller's tag.
 */
package com.android.dewatering.video.tools;

import android.util.Log;

public class Logger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
