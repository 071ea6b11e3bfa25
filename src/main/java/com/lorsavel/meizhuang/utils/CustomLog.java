/*
 * Writes info-level log lines only when Constants.PRINTLOG is true; otherwise the call does
 * nothing.
 */
package com.lorsavel.meizhuang.utils;

import android.util.Log;

public class CustomLog {

    public static void i(String tag, String msg) {
        if (Constants.PRINTLOG) {
            Log.i(tag, msg);
        }
    }
}
