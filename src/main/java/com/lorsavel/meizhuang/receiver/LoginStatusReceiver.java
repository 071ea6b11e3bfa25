/*
 * Abstract broadcast receiver for login-status notices: onReceive passes each Intent to the
 * subclass's handlerData and drops the Context. The two constants give the action string and the
 * extra key.
 */
package com.lorsavel.meizhuang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 通知用户登录状态接收者
 */
public abstract class LoginStatusReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTICE_LOGIN_STATUS = "action_notice_login_status";
    public static final String DATA_IS_LOGIN = "data_is_login";

    @Override
    public void onReceive(Context context, Intent intent) {
        handlerData(intent);
    }

    /**
     * 处理数据
     */
    public abstract void handlerData(Intent intent);
}
