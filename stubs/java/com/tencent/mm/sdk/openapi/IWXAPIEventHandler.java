// Stand-in for the WeChat Open SDK's com.tencent.mm.sdk.openapi.IWXAPIEventHandler:
// what the app's wxapi activity implements to get WeChat's answer.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}
