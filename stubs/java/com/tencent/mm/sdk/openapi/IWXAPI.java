// Stand-in for the WeChat Open SDK's com.tencent.mm.sdk.openapi.IWXAPI (a class here; a billing
// SDK: it answers unpaid). sendReq answers the way WeChat does: it starts the app's
// "<package>.wxapi.WXPayEntryActivity" with the result in the Intent, errCode -2 (cancelled);
// handleIntent then hands that result to the activity's IWXAPIEventHandler.onResp.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class IWXAPI {

    /** The errCode it answers: the user cancelled, nothing paid. */
    private static final int UNPAID = -2;

    private static final String EXTRA_ERR_CODE = "wxapi_errcode";

    private final Context context;

    IWXAPI(Context context) {
        this.context = context;
    }

    public void registerApp(String appId) {
    }

    public void sendReq(PayReq req) {
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
        intent.putExtra(EXTRA_ERR_CODE, UNPAID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, UNPAID);
        handler.onResp(resp);
    }
}
