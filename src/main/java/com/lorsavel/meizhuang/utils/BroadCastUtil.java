/*
 * Sends an implicit broadcast on one shared login-status action whose boolean extra is true after
 * login and false after logout, so a single receiver can handle both.
 */
package com.lorsavel.meizhuang.utils;

import android.content.Context;
import android.content.Intent;

public class BroadCastUtil {
    public static void noticeLoginSuccess(Context context){
        Intent intent = new Intent();
        intent.setAction("action_notice_login_status");
        intent.putExtra("data_is_login",true);
        context.sendBroadcast(intent);
    }

    public static void noticeLogoutSuccess(Context context){
        Intent intent = new Intent();
        intent.setAction("action_notice_login_status");
        intent.putExtra("data_is_login",false);
        context.sendBroadcast(intent);
    }
}
