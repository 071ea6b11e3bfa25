// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (a billing SDK: it answers unpaid).
// pay() returns at once "resultStatus={6001};memo={用户中途取消};result={}" (the user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
