/*
 * First step of password recovery: the user enters an account, and the server is asked whether it
 * exists. The inherited isAccountValid screens the text first, and only a valid account leads to a
 * request. On success the flow moves to SetNewPwdAcitivity in forget-password mode and this screen
 * closes.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.account.response.CheckAccountResp;
import com.lorsavel.meizhuang.utils.DataParseUtil;

public class ForgetPwdActivity extends DefaultAccountActivity implements
		View.OnClickListener {

	private TextView backBtn;
	private TextView titleText;
	private TextView rightBtn;
	private TextView nextBtn;
	private EditText accountEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		backBtn = (TextView) findViewById(R.id.common_title_bar_left);
		backBtn.setOnClickListener(this);
		rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
		rightBtn.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.common_title_bar_middle);
		titleText.setText(R.string.forget_pwd_title);
		nextBtn = (TextView) findViewById(R.id.activity_forget_pwd_next_btn);
		nextBtn.setOnClickListener(this);
		accountEdit = (EditText) findViewById(R.id.activity_forget_pwd_account_edit);

		// Registered with MainApplication here and removed again in onDestroy.
		MainApplication.addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_forget_pwd_next_btn:// 下一步
			String account = accountEdit.getText().toString();
			// Invalid input stops here, and no request is made.
			if (isAccountValid(account)) {
				checkAccountExist(account);
			}
			break;
		case R.id.common_title_bar_left:// 返回
			finish();
			break;
		default:
			break;
		}

	}
	
	/**
	 * 验证账号是否存在
	 * @param account
	 */
	private void checkAccountExist(final String account){
		// account is final so the callback can pass the same text to the next screen.
		loadProgressDialog();
		ProtocolInteractUtil.checkAccount(this,
				account, new ProtocolInteractUtil.RequestListener() {
					@Override
					public void onResult(boolean result, int statusCode, Object data,
							String errorMessage) {
						dismissProgressDialog();
						if (result && data instanceof CheckAccountResp) {
							CheckAccountResp resp = (CheckAccountResp) data;
							int status = DataParseUtil.parseActivedInt(resp
									.getStatusCode());
							// REQUEST_OK sends the account and TYPE_FORGET_PWD to the next screen,
							// and finish removes this screen so back does not return to it.
							if (status == StatusCode.REQUEST_OK) {
								//跳转
								Intent intent = new Intent();
								intent.setClass(context, SetNewPwdAcitivity.class);
								intent.putExtra(SetNewPwdAcitivity.DATA_ACCOUNT, account);
								intent.putExtra(SetNewPwdAcitivity.DATA_TYPE, SetNewPwdAcitivity.TYPE_FORGET_PWD);
								startActivity(intent);
								finish();
							} else if (status >= StatusCode.REQUESET_BUSINESS_ERROR_MIN
									&& status <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {// 请求返回错误
								// Statuses in the business-error range show the server's message;
								// any other status shows nothing.
								String info = resp.getStatusInfo();
								mToast.show(info == null ? getString(R.string.request_failed)
										: info);
							}
						} else {
							// A failed request, or a reply of an unexpected type, shows the
							// generic text followed by the callback's status code.
							mToast.show(getString(R.string.request_failed)
									+ statusCode);
						}
					}
				});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.deleteActivity(this);
	}
}
