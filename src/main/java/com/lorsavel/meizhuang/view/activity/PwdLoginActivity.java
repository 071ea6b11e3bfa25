/*
 * Password login screen: it reads the account and password, checks them with the inherited
 * validators, sends a login request, and on success saves the returned token with the credentials
 * in the shared account info. After saving, it broadcasts login success, closes the code-login
 * screen if that screen is open, logs into IM and finishes. The public static handler lets other
 * screens close this one by posting HANDLER_CLOSE_VIEW. It is created in onCreate and cleared in
 * onDestroy, so it exists only while an instance is alive. The top-bar and text buttons open the
 * register, forgot-password and verification-code screens.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.account.bean.LoginInfo;
import com.lorsavel.meizhuang.protocol.account.response.LoginResp;
import com.lorsavel.meizhuang.utils.BroadCastUtil;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.utils.IMManager;
import com.lorsavel.meizhuang.utils.UserConfigUtil;

/**
 * 账号密码登陆界面
 * 
 */
public class PwdLoginActivity extends DefaultAccountActivity implements
		View.OnClickListener {
	/** TopBar上按钮的响应 */
	private TextView backBtn;
	private TextView registerBtn;
	private TextView titleText;
	/** 登录界面按钮 */
	// 登陆按钮
	private TextView loginBtn;
	// 忘记密码按钮
	private TextView forgetPwdBtn;
	// 使用验证码按钮
	private TextView useVertifyCodeBtn;
	private EditText accountEdit;
	private EditText pwdEdit;

	/** 关闭页面的handler */
	public static Handler handler;
	/**
	 * The only message what-value that the callback acts on; any other value passes through with
	 * no effect.
	 */
	public static final int HANDLER_CLOSE_VIEW = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_login);
		// 初始化topbar
		backBtn = (TextView) findViewById(R.id.common_title_bar_left);
		backBtn.setOnClickListener(this);
		registerBtn = (TextView) findViewById(R.id.common_title_bar_right);
		registerBtn.setText(R.string.register);
		registerBtn.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.common_title_bar_middle);
		titleText.setText(R.string.login);
		// 初始化该页面
		// 登陆按钮
		loginBtn = (TextView) findViewById(R.id.activity_pwd_login_login_btn);
		loginBtn.setOnClickListener(this);
		// 使用验证码按钮
		useVertifyCodeBtn = (TextView) findViewById(R.id.activity_pwd_login_use_veritfy_code_btn);
		useVertifyCodeBtn.setOnClickListener(this);
		// 忘记密码按钮
		forgetPwdBtn = (TextView) findViewById(R.id.activity_pwd_login_forget_pwd_btn);
		forgetPwdBtn.setOnClickListener(this);
		// 账号输入框
		accountEdit = (EditText) findViewById(R.id.activity_pwd_login_account_edit);
		// 密码输入框
		pwdEdit = (EditText) findViewById(R.id.activity_pwd_login_pwd_edit);
		// 初始化handler
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg != null) {
					switch (msg.what) {
					case HANDLER_CLOSE_VIEW:
						finish();
						break;
					default:
						break;
					}
				}
				// Returning false leaves the message unconsumed, so Handler's own handleMessage
				// still runs after this callback.
				return false;
			}
		});
		// 加入管理模块
		MainApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Other screens check the handler for null before they post to it.
		handler = null;
		// 删除管理模块
		MainApplication.deleteActivity(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_title_bar_left:
			finish();
			break;
		case R.id.common_title_bar_right:
			Intent toRegisterIntent = new Intent();
			toRegisterIntent.setClass(this, RegisterActivity.class);
			startActivity(toRegisterIntent);
			break;
		// 处理页面按钮
		case R.id.activity_pwd_login_login_btn:
			onClickLogin();
			break;
		case R.id.activity_pwd_login_forget_pwd_btn:
			Intent forgetIntent = new Intent();
			forgetIntent.setClass(this, ForgetPwdActivity.class);
			startActivity(forgetIntent);
			break;
		case R.id.activity_pwd_login_use_veritfy_code_btn:
			Intent vertifyIntent = new Intent();
			vertifyIntent.setClass(this, VertifyCodeLoginActivity.class);
			startActivity(vertifyIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing when either inherited check fails. Account and password are final because the
	 * asynchronous callback stores them only after the server accepts them.
	 */
	private void onClickLogin() {
		final String pwd = pwdEdit.getText().toString();
		final String account = accountEdit.getText().toString();
		if (isAccountValid(account) && isPwdValid(pwd)) {
			LoginInfo loginInfo = new LoginInfo(1,
					account, pwd);
			// The callback dismisses the dialog before any branch, so it closes on success, on
			// server rejection and on transport failure alike.
			loadProgressDialog();
			ProtocolInteractUtil.login(this, loginInfo,
					new ProtocolInteractUtil.RequestListener() {
						@Override
						public void onResult(boolean isSucess, int requestCode,
								Object result, String resultInfo) {
							dismissProgressDialog();
							// A failed transport, or a result of any other type, falls through to
							// the last branch.
							if (isSucess && result instanceof LoginResp) {
								LoginResp loginResp = (LoginResp) result;
								int statusCode = DataParseUtil
										.parseActivedInt(loginResp
												.getStatusCode());
								if (statusCode == StatusCode.REQUEST_OK) {
									String token = loginResp.getRespBody()
											.getToken();
									// Token, account and password are set on the shared
									// accountInfo first and then persisted, so the saved copy
									// already holds all three when the success broadcast goes out.
									MainApplication.accountInfo.setToken(token);
									MainApplication.accountInfo.setAccount(account);
									MainApplication.accountInfo.setPassword(pwd);
									UserConfigUtil.setAccountInfo(context,
											MainApplication.accountInfo);
									// 更新状态
									BroadCastUtil.noticeLoginSuccess(context);
									// 关闭验证码登录界面
									if(VertifyCodeLoginActivity.handler!=null){
										Message message = new Message();
										message.what = VertifyCodeLoginActivity.HANDLER_CLOSE_VIEW;
										VertifyCodeLoginActivity.handler.sendMessage(message);
									}
									// 登录IM
									IMManager.loginIM(context);
									finish();
								} else {
									// Any code but 200 is a failed login: the server's message, or
									// request_failed when it has none.
									mToast.show(loginResp.getStatusInfo() != null ? loginResp
											.getStatusInfo() : getString(R.string.request_failed));
								}
							} else {
								// The request code is appended to the failure text; for example,
								// code 404 gives the request_failed string followed directly by
								// 404.
								mToast.show(getString(R.string.request_failed)
										+ requestCode);
							}
						}
					});
		}
	}

}
