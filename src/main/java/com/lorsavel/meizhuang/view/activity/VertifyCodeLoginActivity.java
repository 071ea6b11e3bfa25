/*
 * Logs the user in with an account and an SMS verification code. The get-code button checks the
 * account, requests a code and, on success, starts a 60-second countdown. The countdown is run by
 * a Runnable posted on the static handler, which relabels the button and disables it until the
 * count ends. The login button checks both fields and calls login. On success it saves the token
 * and account, announces the login, closes PwdLoginActivity, logs into IM and finishes. The static
 * handler also lets other screens close this one with HANDLER_CLOSE_VIEW.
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
import com.lorsavel.meizhuang.protocol.account.request.GetVertifyCodeReq;
import com.lorsavel.meizhuang.protocol.account.response.GetVertifyCodeResp;
import com.lorsavel.meizhuang.protocol.account.response.LoginResp;
import com.lorsavel.meizhuang.utils.BroadCastUtil;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.utils.IMManager;
import com.lorsavel.meizhuang.utils.UserConfigUtil;

/**
 * 验证码登录
 *
 */
public class VertifyCodeLoginActivity extends DefaultAccountActivity implements View.OnClickListener{
    
    /*------------------------------UI-------------------------------------------*/
    private TextView backBtn;
    private TextView rightBtn;
    private TextView titleText;
    
    private EditText accountEdit;
    private EditText vertifyCodeEdit;
    private TextView getVertifyBtn;
    private TextView loginBtn;
    private TextView pwdBtn;
    
    /**
     * Static so that other screens can post HANDLER_CLOSE_VIEW to close this one. Null once the
     * screen is destroyed; they check it first.
     */
    public static Handler handler;

    /**
     * Private because only the countdown Runnable posts it. arg1 carries the seconds left.
     */
    private static final int HANDLER_TIMER = 1;
    public static final int HANDLER_CLOSE_VIEW = 2;
    
    /**验证码剩余时间*/
    private int remainTime = 60;
    
    /**
     * 倒计时
     * Counts down the resend delay. Each tick first decrements, then sends the new value. Starting
     * from 60, the first tick after 1 s sends 59, and the 60th tick sends 0.
     */
    Runnable runnable=new Runnable(){

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = HANDLER_TIMER;
            
            remainTime--;
            msg.arg1 = remainTime;
            handler.sendMessage(msg);
            // At 0 the count resets to 60, so the next code request counts down from the full
            // delay. No new tick is posted, which ends the chain.
            if(remainTime < 1) {//停止计时
                remainTime = 60;
                handler.removeCallbacks(this);
            }else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertify_code_login);
        
        backBtn = (TextView) findViewById(R.id.common_title_bar_left);
        backBtn.setOnClickListener(this);
        
        rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
        rightBtn.setText(R.string.register);
        rightBtn.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.common_title_bar_middle);
        titleText.setText(R.string.login);
        
        //账号
        accountEdit = (EditText)findViewById(R.id.activity_vertify_code_login_account_edit);
        //验证码
        vertifyCodeEdit = (EditText)findViewById(R.id.activity_vertify_code_login_vertify_code_edit);
        //获取验证码按钮
        getVertifyBtn = (TextView)findViewById(R.id.activity_vertify_code_login_get_vertify_btn);
        getVertifyBtn.setOnClickListener(this);
        //登录按钮
        loginBtn = (TextView)findViewById(R.id.activity_vertify_code_login_login_btn);
        loginBtn.setOnClickListener(this);
        //使用账号和密码登录按钮
        pwdBtn = (TextView)findViewById(R.id.activity_vertify_code_login_use_acount_pwd_btn);
        pwdBtn.setOnClickListener(this);
        
        // Returning false lets the Handler's own handleMessage run too.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch(msg.what) {
                case HANDLER_CLOSE_VIEW:
                    finish();
                    break;
                case HANDLER_TIMER:
                    int time = msg.arg1;
                    // An arg1 of 59 shows "59秒" and blocks taps. An arg1 of 0 restores the resend
                    // label and makes the button tappable again.
                    if(time > 0) {
                        getVertifyBtn.setText(time + "秒");
                        getVertifyBtn.setClickable(false);
                    }else {
                        getVertifyBtn.setText(R.string.resend_vertify_code);
                        getVertifyBtn.setClickable(true);
                    }
                    break;
                }
                return false;
            }
        });
        
        MainApplication.addActivity(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending tick is removed before the field is nulled, so the Runnable does not run
        // against a closed screen.
        handler.removeCallbacks(runnable);
        handler = null;
        MainApplication.deleteActivity(this);
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.common_title_bar_left://返回按钮
            finish();
            break;
        case R.id.common_title_bar_right://点击注册
            Intent intent = new Intent();
            intent.setClass(this, RegisterActivity.class);
            startActivity(intent);
            break;
        case R.id.activity_vertify_code_login_get_vertify_btn://获取验证码
            onClickGetVerify();
            break;
        case R.id.activity_vertify_code_login_login_btn://点击登录按钮
            onClickLogin();
            break;
        // Password login just finishes this screen, returning to the screen below.
        case R.id.activity_vertify_code_login_use_acount_pwd_btn:
            finish();
            break;
        }
    }
    
    private void onClickLogin() {
        final String vertifyCode = vertifyCodeEdit.getText().toString();
        final String account = accountEdit.getText().toString();

        // If either check fails, no request is sent, and nothing more happens in this method.
        if(!isAccountValid(account)) {
            
        }else if(!isVertifyCodeValid(vertifyCode)) {
            
        }else {
            final LoginInfo loginInfo = new LoginInfo(2, account, vertifyCode);
            loadProgressDialog();
            
            ProtocolInteractUtil.login(this, loginInfo, new ProtocolInteractUtil.RequestListener() {
                @Override
                public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                    dismissProgressDialog();
                    if(status && reqResult instanceof LoginResp) {
                        LoginResp resp = (LoginResp)reqResult;
                        int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                        if(realStatusCode == StatusCode.REQUEST_OK) {
                            String token = resp.getRespBody().getToken();
                            
                            //保存信息到本地
                            MainApplication.accountInfo.setToken(token);
                            MainApplication.accountInfo.setAccount(account);
                            //验证码登录没有密码，因此密码设置为空
                            MainApplication.accountInfo.setPassword("");
                            UserConfigUtil.setAccountInfo(context, MainApplication.accountInfo);
                            //通知其它界面登录成功
                            BroadCastUtil.noticeLoginSuccess(context);
                            
                            // The password login screen is closed as well, so neither login screen
                            // remains once the user is logged in.
                            if(PwdLoginActivity.handler != null) {
                                Message message = new Message();
                                message.what = PwdLoginActivity.HANDLER_CLOSE_VIEW;
                                PwdLoginActivity.handler.sendMessage(message);
                            }
                            
                            // The IM login starts before this screen finishes.
                            IMManager.loginIM(context);
                            finish();
                        }else {
                            // Any code but 200 is a failed login: the server's message, or
                            // request_failed when it has none.
                            String respInfo = resp.getStatusInfo();
                            mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
                        }
                    }else {
                        mToast.show(getString(R.string.request_failed)+ statusCode);
                    }
                }
            });
        }
    }
    
    private void onClickGetVerify() {
        final String account = accountEdit.getText().toString();
        
        // No request is sent when the account check fails.
        if(isAccountValid(account)) {
            loadProgressDialog();
            ProtocolInteractUtil.getVertifyCode(this, GetVertifyCodeReq.ReqType.TO_VERTIFY_CODE_LOGIN, account, new ProtocolInteractUtil.RequestListener<GetVertifyCodeResp>() {
                @Override
                public void onResult(boolean status, int statusCode, GetVertifyCodeResp reqResult, String resultInfo) {
                    dismissProgressDialog();
                    if(status && reqResult instanceof GetVertifyCodeResp) {
                        GetVertifyCodeResp resp = reqResult;
                        int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                        if(realStatusCode == StatusCode.REQUEST_OK) {
                            //发送验证码成功
                            mToast.show("发送验证码成功");
                            
                            startTimer();
                        }else if(realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX){
                            String respInfo = resp.getStatusInfo();
                            mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
                        }
                    }else{
                        mToast.show(getString(R.string.request_failed)+ statusCode);
                    }
                }
            });
        }
        
    }
    
    private void startTimer() {
        // The first tick runs after 1 s, and each tick then schedules the next. A tick already
        // pending is taken off first, so a second send keeps one countdown. A reply that comes
        // after the screen closed starts none.
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }
}
