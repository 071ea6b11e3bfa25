/*
 * Registration screen: the user enters an account, requests a verification code, then submits the
 * account, password and code. Requesting a code sends a TO_REGISTER request, and on success starts
 * a 60-second countdown. The countdown runs on the instance handler through a self-reposting
 * runnable and keeps the code button unclickable until it ends. A successful registration stores
 * the token and credentials the same way a login does, broadcasts login success, closes both login
 * screens through their static handlers if they are alive, logs into IM and finishes. onDestroy
 * removes the pending runnable, so the countdown stops with the screen.
 */
package com.lorsavel.meizhuang.view.activity;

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
import com.lorsavel.meizhuang.protocol.account.request.GetVertifyCodeReq;
import com.lorsavel.meizhuang.protocol.account.response.GetVertifyCodeResp;
import com.lorsavel.meizhuang.protocol.account.response.RegisterResp;
import com.lorsavel.meizhuang.utils.BroadCastUtil;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.utils.IMManager;
import com.lorsavel.meizhuang.utils.UserConfigUtil;

public class RegisterActivity extends DefaultAccountActivity implements
		View.OnClickListener {
	/** 页面控件 */
	// TopBar上按钮的响应
	private TextView backBtn;
	private TextView rightBtn;
	private TextView titleText;
	// 注册界面控件
	private EditText accountEdit;
	private EditText vertifyCodeEdit;
	private EditText pwdEdit;
	private TextView getVertifyBtn;
	private TextView registerBtn;
	
	/**
	 * Created in onCreate on the UI thread; it schedules the countdown runnable and applies each
	 * tick to the code button.
	 */
	private Handler handler;
	//handler常量
	private static final int HANDLER_TIMER = 1;
	/** 定时循环器 */
	private int remainTime = 60;
	/**
	 * Each run sends one tick and reposts itself 1000 ms later. Traced from 60: the first run, one
	 * second after startTimer, sends 59; the sixtieth run sends 0, which restores the button,
	 * resets remainTime and stops reposting.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = HANDLER_TIMER;
			remainTime --;
			msg.arg1 = remainTime;
			handler.sendMessage(msg);
			// 60s内的逻辑
			if(remainTime < 1){
				remainTime = 60;
				handler.removeCallbacks(this);
			}else{
				handler.postDelayed(this, 1000);
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// 初始化topbar
		backBtn = (TextView) findViewById(R.id.common_title_bar_left);
		backBtn.setOnClickListener(this);
		rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
		rightBtn.setText(R.string.login);
		rightBtn.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.common_title_bar_middle);
		titleText.setText(R.string.register);
		// 初始化界面
		accountEdit = (EditText) findViewById(R.id.activity_register_account_edit);
		vertifyCodeEdit = (EditText) findViewById(R.id.activity_register_vertify_code_edit);
		pwdEdit = (EditText) findViewById(R.id.activity_register_pwd_edit);
		getVertifyBtn = (TextView) findViewById(R.id.activity_register_get_vertify_btn);
		getVertifyBtn.setOnClickListener(this);
		registerBtn = (TextView) findViewById(R.id.activity_register_register_btn);
		registerBtn.setOnClickListener(this);
		// 初始化handler
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == HANDLER_TIMER) {
					int time = msg.arg1;
					// An arg1 above 0 shows the remaining seconds and blocks clicks; 0 shows the
					// resend text and allows a new request.
					if (time > 0) {//显示的是时间
						getVertifyBtn.setText(time+"秒");
						getVertifyBtn.setClickable(false);
					} else {
						getVertifyBtn.setText(R.string.resend_vertify_code);
						getVertifyBtn.setClickable(true);
					}
				}
				return false;
			}
		});
		MainApplication.addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_bar_left:
		// Both top-bar buttons only close this screen; the right one, labelled login, does not
		// start a login screen.
		case R.id.common_title_bar_right:
			finish();
			break;
		case R.id.activity_register_get_vertify_btn:
			onClickGetVerify();
			break;
		case R.id.activity_register_register_btn:
			onClickRegister();
			break;
		default:
			break;
		}
	}

	private void onClickGetVerify() {
		String account = accountEdit.getText().toString();
		// Only the account is checked here; an invalid account sends nothing.
		if (isAccountValid(account)) {
			loadProgressDialog();
			ProtocolInteractUtil.getVertifyCode(this, GetVertifyCodeReq.ReqType.TO_REGISTER, account,
					new ProtocolInteractUtil.RequestListener() {
						@Override
						public void onResult(boolean isSucess, int requestCode,
								Object result, String resultInfo) {
							dismissProgressDialog();
							if (isSucess && result instanceof GetVertifyCodeResp) {
								GetVertifyCodeResp vertifyResp = (GetVertifyCodeResp) result;
								int statusCode = DataParseUtil
										.parseActivedInt(vertifyResp.getStatusCode());
								if (statusCode == StatusCode.REQUEST_OK) {
									mToast.show("发送验证码成功");
									// The countdown starts only after the server confirms the code
									// was sent, so a rejected request leaves the button usable.
									startTimer();
								} else if (statusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && statusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
									mToast.show(vertifyResp.getStatusInfo() != null ? vertifyResp
													.getStatusInfo() : getString(R.string.request_failed));
								}
							} else {
								mToast.show(getString(R.string.request_failed)
										+ requestCode);
							}
						}
					});
		}
	}

	/** 开始定时器 */
	private void startTimer() {
		// The first tick arrives after one second; the button stays clickable until that tick.
		handler.postDelayed(runnable, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending countdown, so the runnable stops posting ticks for this screen's
		// button once it is destroyed.
		handler.removeCallbacks(runnable);
		MainApplication.deleteActivity(this);
	}

	private void onClickRegister() {
		final String pwd = pwdEdit.getText().toString();
		final String account = accountEdit.getText().toString();
		String vertifyCode = vertifyCodeEdit.getText().toString();
		// All three inputs must pass the inherited checks before any request is sent.
		if (isAccountValid(account) && isPwdValid(pwd)
				&& isVertifyCodeValid(vertifyCode)) {
			loadProgressDialog();
			ProtocolInteractUtil.register(this, account, pwd,
					vertifyCode, new ProtocolInteractUtil.RequestListener() {
						@Override
						public void onResult(boolean isSucess, int requestCode,
								Object result, String resultInfo) {
							dismissProgressDialog();
							if (isSucess && result instanceof RegisterResp) {
								RegisterResp registerResp = (RegisterResp) result;
								int statusCode = DataParseUtil
										.parseActivedInt(registerResp
												.getStatusCode());
								if (statusCode == StatusCode.REQUEST_OK) {
									String token = registerResp.getRespBody()
											.getToken();
									// Same order as login: update the shared account info, persist
									// it, then broadcast, so the saved credentials already exist
									// when the broadcast goes out.
									MainApplication.accountInfo.setToken(token);
									MainApplication.accountInfo.setAccount(account);
									MainApplication.accountInfo.setPassword(pwd);
									UserConfigUtil.setAccountInfo(context,
											MainApplication.accountInfo);
									// 更新状态
									BroadCastUtil.noticeLoginSuccess(RegisterActivity.this);
									// 关闭登录界面
									if(PwdLoginActivity.handler!=null){
										Message message = new Message();
										message.what = PwdLoginActivity.HANDLER_CLOSE_VIEW;
										PwdLoginActivity.handler.sendMessage(message);
									}
									if(VertifyCodeLoginActivity.handler!=null){
										Message message = new Message();
										message.what = VertifyCodeLoginActivity.HANDLER_CLOSE_VIEW;
										VertifyCodeLoginActivity.handler.sendMessage(message);
									}
									// 登录IM
									IMManager.loginIM(context);
									finish();
								} else if (statusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && statusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
									mToast.show(registerResp.getStatusInfo() != null ? registerResp
											.getStatusInfo() : getString(R.string.request_failed));
								}
							} else {
								mToast.show(getString(R.string.request_failed)
										+ requestCode);
							}
						}
					});
		}
	}

}
