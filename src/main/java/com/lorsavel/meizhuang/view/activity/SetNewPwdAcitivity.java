/*
 * Lets the user set a new password after confirming a verification code, in one of two modes
 * picked by the DATA_TYPE extra: forgotten password, the default, or password change. Getting a
 * code calls the server with a request type that matches the mode. On success it starts a
 * sixty-second countdown in which runnable ticks once a second and posts each remaining count to
 * handler, which writes it onto the code button. Confirming checks the code and password with the
 * inherited validators, then sends a forgetPassword or modifyPassword request for the account from
 * DATA_ACCOUNT. Each request shows a progress dialog and dismisses it first thing in its callback,
 * before the result is read.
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
import com.lorsavel.meizhuang.protocol.account.request.GetVertifyCodeReq;
import com.lorsavel.meizhuang.protocol.account.response.ForgetPasswordResp;
import com.lorsavel.meizhuang.protocol.account.response.GetVertifyCodeResp;
import com.lorsavel.meizhuang.protocol.account.response.ModifyPasswordResp;
import com.lorsavel.meizhuang.utils.BroadCastUtil;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.utils.UserConfigUtil;

/**
 * 设置新的密码
 */
public class SetNewPwdAcitivity extends DefaultAccountActivity implements
        View.OnClickListener {
    /**
     * The what value of the countdown message and the only one handler acts on.
     */
    private static final int HANDLER_TIMER = 1;

    public static final int TYPE_FORGET_PWD = 1;
    public static final int TYPE_MODIFY_PWD = 2;
    /**
     * Extra keys shared with callers such as SettingActivity, which sends the signed-in account
     * together with TYPE_MODIFY_PWD.
     */
    public static String DATA_ACCOUNT = "data_account";
    public static String DATA_TYPE = "data_type";
    private TextView backBtn;
    private TextView rightBtn;
    /**
     * 标题居中
     */
    private TextView titleText;
    /**
     * 类型
     */
    private int type;
    /**
     * 账号
     */
    private String account;
    /**
     * 验证码输入
     */
    private EditText vertifyCodeEdit;
    /**
     * 获取验证码
     */
    private TextView getVertifyBtn;
    /**
     * 密码输入
     */
    private EditText pwdEdit;
    /**
     * 确定
     */
    private TextView enSureBtn;

    private Handler handler;
    /**
     * Seconds left in the code countdown; runnable lowers it and puts it back to 60 once it
     * reaches zero, so each new send starts from a full minute.
     */
    private int remainTime = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_pwd);
        // 返回
        backBtn = (TextView) findViewById(R.id.common_title_bar_left);
        backBtn.setOnClickListener(this);
        // 右侧按钮
        rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
        rightBtn.setVisibility(View.GONE);
        // 居中标题
        titleText = (TextView) findViewById(R.id.common_title_bar_middle);
        // 验证码
        vertifyCodeEdit = (EditText) findViewById(R.id.activity_set_new_pwd_vertify_code_edit);
        // 获取验证码
        getVertifyBtn = (TextView) findViewById(R.id.activity_set_new_pwd_get_vertify_btn);
        getVertifyBtn.setOnClickListener(this);
        // 密码输入
        pwdEdit = (EditText) findViewById(R.id.activity_set_new_pwd_pwd_edit);
        // 确定
        enSureBtn = (TextView) findViewById(R.id.activity_set_new_pwd_ensure_btn);
        enSureBtn.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            account = intent.getStringExtra(DATA_ACCOUNT);
            // Any value other than TYPE_FORGET_PWD, including TYPE_MODIFY_PWD, takes the
            // change-password title here and the change-password requests later.
            type = intent.getIntExtra(DATA_TYPE, TYPE_FORGET_PWD);
            if (type == TYPE_FORGET_PWD) {
                titleText.setText(R.string.forget_pwd_title);
            } else {
                titleText.setText(R.string.set_new_pwd_modify_pwd);
            }
            // The handler is built on the thread running onCreate, so runnable's ticks and the
            // button updates both run on the UI thread.
            handler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == HANDLER_TIMER) {
                        int time = msg.arg1;
                        // While seconds remain the button shows, for example, "59秒" and ignores
                        // clicks; at zero it switches to the resend text and accepts clicks again.
                        if (time > 0) {
                            getVertifyBtn.setText(time + "秒");
                            getVertifyBtn.setClickable(false);
                        } else {
                            getVertifyBtn.setText(R.string.resend_vertify_code);
                            getVertifyBtn.setClickable(true);
                        }
                    }
                    // Returning false lets the Handler's own handleMessage run after this callback
                    // as well.
                    return false;
                }
            });
            MainApplication.addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so runnable does not fire after the screen is gone.
        handler.removeCallbacks(runnable);
        MainApplication.deleteActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Each button goes to its own handler; back simply closes without sending any request.
        switch (v.getId()) {
        case R.id.common_title_bar_left:
            finish();
            break;
        case R.id.activity_set_new_pwd_get_vertify_btn:
            onClickGetVerify();
            break;
        case R.id.activity_set_new_pwd_ensure_btn:
            onClickEnsure();
            break;
        default:
            break;
        }
    }

    /**
     * 确定点击事件
     */
    private void onClickEnsure() {
        final String pwd = pwdEdit.getText().toString();
        final String vertifyCode = vertifyCodeEdit.getText().toString();
        // Both checks come from DefaultAccountActivity, and the request is sent only when both
        // pass.
        if (isVertifyCodeValid(vertifyCode)
                && isPwdValid(pwd)) {
            loadProgressDialog();
            if (type == TYPE_FORGET_PWD) {
                ProtocolInteractUtil.forgetPassword(this, account, pwd,
                        vertifyCode, new ProtocolInteractUtil.RequestListener() {
                            @Override
                            public void onResult(boolean status,
                                    int statusCode, Object reqResult,
                                    String resultInfo) {
                                dismissProgressDialog();
                                // A true status with the expected response type means the call
                                // itself went through; the server's code inside the body is then
                                // parsed to decide the outcome.
                                if (status
                                        && reqResult instanceof ForgetPasswordResp) {
                                    ForgetPasswordResp resp = (ForgetPasswordResp) reqResult;
                                    int realStatusCode = DataParseUtil
                                            .parseActivedInt(resp
                                                    .getStatusCode());
                                    // On success the screen just closes; codes in the
                                    // business-error range show the server's message or a generic
                                    // failure text, and other codes produce no toast.
                                    if (realStatusCode == StatusCode.REQUEST_OK) {
                                        // 修改成功
                                        finish();
                                    } else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN
                                            && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                                        String respInfo = resp.getStatusInfo();
                                        mToast.show(respInfo != null ? respInfo
                                                : getString(R.string.request_failed));
                                    }
                                } else {
                                    // When the call itself fails, the callback's statusCode is
                                    // appended to the generic failure text.
                                    mToast.show(getString(R.string.request_failed)
                                            + statusCode);
                                }
                            }
                        });
            } else {
                // 修改密码
                ProtocolInteractUtil.modifyPassword(this, account, pwd,
                        vertifyCode, new ProtocolInteractUtil.RequestListener() {
                            @Override
                            public void onResult(boolean status,
                                    int statusCode, Object reqResult,
                                    String resultInfo) {
                                dismissProgressDialog();
                                if (status
                                        && reqResult instanceof ModifyPasswordResp) {
                                    ModifyPasswordResp resp = (ModifyPasswordResp) reqResult;
                                    int realStatusCode = DataParseUtil
                                            .parseActivedInt(resp
                                                    .getStatusCode());
                                    // A successful change returns a fresh token, which is stored
                                    // with the account and the new password in
                                    // MainApplication.accountInfo, saved through UserConfigUtil
                                    // and sent out with the login-success broadcast before this
                                    // screen closes.
                                    if (realStatusCode == StatusCode.REQUEST_OK) {
                                        // 则认为登录成功,则保存用户信息
                                        String token = resp.getRespBody()
                                                .getToken();
                                        MainApplication.accountInfo
                                                .setToken(token);
                                        MainApplication.accountInfo.setAccount(account);
                                        MainApplication.accountInfo.setPassword(pwd);
                                        UserConfigUtil.setAccountInfo(context,
                                                MainApplication.accountInfo);
                                        BroadCastUtil
                                                .noticeLoginSuccess(context);
                                        finish();
                                    } else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN
                                            && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                                        String respInfo = resp.getStatusInfo();
                                        mToast.show(respInfo != null ? respInfo
                                                : getString(R.string.request_failed));
                                    }
                                } else {
                                    mToast.show(getString(R.string.request_failed)
                                            + statusCode);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 获取验证码点击事件
     */
    private void onClickGetVerify() {
        loadProgressDialog();
        int reqType;
        // The request type tells the server which flow the code is for and follows the same mode
        // rule as the title.
        if (type == TYPE_FORGET_PWD) {
            reqType = GetVertifyCodeReq.ReqType.TO_FORGET_PWD;
        } else {
            reqType = GetVertifyCodeReq.ReqType.TO_MODIFY_PWD;
        }
        ProtocolInteractUtil.getVertifyCode(this, reqType, account,
                new ProtocolInteractUtil.RequestListener() {
                    @Override
                    public void onResult(boolean status, int statusCode,
                            Object reqResult, String resultInfo) {
                        dismissProgressDialog();
                        if (status && reqResult instanceof GetVertifyCodeResp) {
                            GetVertifyCodeResp resp = (GetVertifyCodeResp) reqResult;
                            int realStatusCode = DataParseUtil
                                    .parseActivedInt(resp.getStatusCode());
                            // Only a success code starts the countdown; on an error the button
                            // stays clickable so another request can be made.
                            if (realStatusCode == StatusCode.REQUEST_OK) {
                                // 则认为请求成功，开启定时按钮
                                mToast.show("发送验证码成功");
                                startTimer();
                            } else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN
                                    && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                                String respInfo = resp.getStatusInfo();
                                mToast.show(respInfo != null ? respInfo
                                        : getString(R.string.request_failed));
                            }
                        } else {
                            mToast.show(getString(R.string.request_failed)
                                    + statusCode);
                        }
                    }
                });
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
        // A tick already pending is taken off first, so a second send keeps one countdown.
        handler.removeCallbacks(runnable);
        // The first tick comes after one second: runnable lowers 60 to 59, posts it and reposts
        // itself, and after sixty ticks it sends 0, which re-enables the button.
        handler.postDelayed(runnable, 1000);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = HANDLER_TIMER;
            // The decrement comes before the send, so the first value shown is 59 and the last is
            // 0.
            remainTime--;
            msg.arg1 = remainTime;
            handler.sendMessage(msg);
            // At zero the counter is reset for the next send and the chain ends by not reposting,
            // while removeCallbacks clears any tick still queued.
            if (remainTime < 1) {
                remainTime = 60;
                handler.removeCallbacks(runnable);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };
}
