// Stand-in for the Alibaba IM SDK's com.alibaba.wxlib.util.SysUtil (process helpers).
// The in-memory IM stand-in runs in the app's own process: there is no separate TCMS service
// process, so this process is always the main one.
package com.alibaba.wxlib.util;

import android.content.Context;

public class SysUtil {

    public static void setApplication(Context context) {
        // Nothing to keep: the in-memory stand-in needs no context.
    }

    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }

    public static boolean isMainProcess() {
        return true;
    }
}
