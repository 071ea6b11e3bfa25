package com.lorsavel.meizhuang;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Test only: makes the Alipay stand-in answer the result status a test sets (e.g. "9000", paid).
 * With none set, the stand-in answers as it is (unpaid).
 */
@Implements(PayTask.class)
public class ShadowPayTask {
    static String resultStatus;

    @RealObject
    private PayTask realTask;

    @Implementation
    protected String pay(String orderInfo, boolean isShowPayLoading) {
        if (resultStatus == null) {
            return reflector(PayTaskReflector.class, realTask).pay(orderInfo, isShowPayLoading);
        }
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }

    @ForType(PayTask.class)
    interface PayTaskReflector {
        @Direct
        String pay(String orderInfo, boolean isShowPayLoading);
    }
}
