/*
 * Receives a WeChat payment result. onCreate hands the launching intent to the WeChat API, which
 * delivers the response to onResp, and then the activity finishes at once. onResp forwards the
 * response's errCode to PayActivity's static handler as a WEB_CHAT_SDK_PAY_FLAG message in arg1.
 */
package com.lorsavel.meizhuang.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.lorsavel.meizhuang.view.activity.PayActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页面：微信支付结束后由微信启动，把结果码（errCode）交给 PayActivity 后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// PayActivity.mHandler is null once the pay screen is gone; the result is dropped then.
		if (PayActivity.mHandler != null) {
			Message msg = new Message();
			msg.what = PayActivity.WEB_CHAT_SDK_PAY_FLAG;
			msg.arg1 = resp.errCode;
			PayActivity.mHandler.sendMessage(msg);
		}
	}
}
