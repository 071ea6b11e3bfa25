/*
 * Keeps one Toast for the whole process and reuses it for every message.
 */
package com.lorsavel.meizhuang.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局唯一的提示框：新的提示替换正在显示的提示，而不是排队
 */
public class CustomToast {

    /**
     * Created lazily under the class lock, so concurrent first calls still produce a single
     * instance.
     */
    private static CustomToast instance = null;

    private Toast toast;

    private CustomToast(Context context) {
        // Uses the application context, so the long-lived singleton keeps no Activity alive. The
        // Context given on the first call is the one kept, and later callers' contexts are
        // ignored.
        toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
    }

    public static synchronized CustomToast getInstance(Context context) {
        if (instance == null) {
            instance = new CustomToast(context);
        }
        return instance;
    }

    public void show(String text) {
        toast.setText(text);
        toast.show();
    }
}
