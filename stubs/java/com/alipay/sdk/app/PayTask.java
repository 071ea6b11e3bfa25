// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (a billing SDK: it answers unpaid).
// pay() returns at once "resultStatus={6001};memo={用户中途取消};result={}" (the user cancelled).
// Only test code may switch it: PayTask.setResultStatusForTest("9000") makes pay() answer
// "resultStatus={9000};memo={};result={}"; setResultStatusForTest(PayTask.UNPAID) switches back.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The default result status: the user cancelled, nothing paid. */
    public static final String UNPAID = "6001";

    private static volatile String resultStatus = UNPAID;

    /** For tests only; app code never calls it. */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = resultStatus;
        String memo = UNPAID.equals(status) ? "用户中途取消" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
