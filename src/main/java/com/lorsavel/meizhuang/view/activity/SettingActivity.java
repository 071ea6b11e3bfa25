/*
 * Routes each row of the settings screen to its own action. These open address management,
 * feedback or about screens, launch SetNewPwdAcitivity in change-password mode for the signed-in
 * account, clear the image disk cache, or sign out. Cache clearing runs on a shared thread pool
 * and reports back to the UI thread through handler, which closes the progress dialog and
 * confirms. Signing out asks for confirmation first, then calls the logout request. On success it
 * blanks and saves the stored credentials, broadcasts the logout, leaves the IM server and closes
 * the screen.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.account.response.LogoutResp;
import com.lorsavel.meizhuang.utils.BroadCastUtil;
import com.lorsavel.meizhuang.utils.Constants;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.utils.DialogUtils;
import com.lorsavel.meizhuang.utils.IMManager;
import com.lorsavel.meizhuang.utils.UserConfigUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 返回
     */
    private TextView backBtn;
    /**
     * 右上角按钮
     */
    private TextView rightBtn;
    /**
     * 中间标题
     */
    private TextView titleText;
    /**
     * 收货地址
     */
    private RelativeLayout deliveryAddressLayout;
    /**
     * 修改密码
     */
    private RelativeLayout modifyPwdLayout;
    /**
     * 清除缓存
     */
    private RelativeLayout clearCacheLayout;
    /**
     * 反馈建议
     */
    private RelativeLayout feedbackLayout;
    /**
     * 关于美妆
     */
    private RelativeLayout aboutLayout;
    /**
     * 退出登录
     */
    private TextView logoutBtn;

    /**
     * Message code the cache worker posts when done, and the only case handler acts on.
     */
    private final int HANDLER_TYPE_CLEAR_CACHE = 1;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        //初始化handler
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_TYPE_CLEAR_CACHE:
                        dismissProgressDialog();
                        mToast.show("清除成功");
                        break;
                }
                // Returning false lets Handler.handleMessage run after this callback as well.
                return false;
            }
        });
        // Added to MainApplication's activity list here and removed in onDestroy.
        MainApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.deleteActivity(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // 返回
        backBtn = (TextView) findViewById(R.id.common_title_bar_left);
        backBtn.setOnClickListener(this);
        // 右侧按钮
        rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
        rightBtn.setVisibility(View.GONE);
        // 居中标题
        titleText = (TextView) findViewById(R.id.common_title_bar_middle);
        titleText.setText(R.string.activity_setting_title);
        // 收货地址
        deliveryAddressLayout = (RelativeLayout) findViewById(R.id.activity_setting_delivery_layout);
        deliveryAddressLayout.setOnClickListener(this);
        // 修改密码
        modifyPwdLayout = (RelativeLayout) findViewById(R.id.activity_setting_modify_pwd_layout);
        modifyPwdLayout.setOnClickListener(this);
        // 清除缓存
        clearCacheLayout = (RelativeLayout) findViewById(R.id.activity_setting_clear_cache_layout);
        clearCacheLayout.setOnClickListener(this);
        // 反馈建议
        feedbackLayout = (RelativeLayout) findViewById(R.id.activity_setting_feedback_layout);
        feedbackLayout.setOnClickListener(this);
        // 关于美妆
        aboutLayout = (RelativeLayout) findViewById(R.id.activity_setting_about_layout);
        aboutLayout.setOnClickListener(this);
        // 退出登录
        logoutBtn = (TextView) findViewById(R.id.activity_setting_logout_btn);
        logoutBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_setting_delivery_layout:
                Intent addressIntent = new Intent();
                // The data_mode extra opens AddressManagerActivity in its address-management mode.
                addressIntent.putExtra("data_mode", AddressManagerActivity.MODE_TYPE_ADDRESS_MANANGER);
                addressIntent.setClass(context, AddressManagerActivity.class);
                startActivity(addressIntent);
                break;
            case R.id.activity_setting_modify_pwd_layout:
                onClickModifyPwd();
                break;
            case R.id.activity_setting_clear_cache_layout:
                onClickClearCache();
                break;
            case R.id.activity_setting_feedback_layout:
                Intent intent = new Intent();
                intent.setClass(context,FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_setting_about_layout:
                Intent aboutIntent = new Intent();
                aboutIntent.setClass(context, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.activity_setting_logout_btn:
                onClickLogout();
                break;
            case R.id.common_title_bar_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 清除缓存
     */
    private void onClickClearCache() {
        //清除缓存
        loadProgressDialog();
        // Clearing the disk cache is file work, so it runs off the UI thread while the progress
        // dialog shows.
        Constants.cachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                ImageLoader.getInstance().clearDiskCache();
                try {
                    // The one-second pause keeps the dialog up at least that long, even when the
                    // cache is already small.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Sent from finally, so the dialog closes and "清除成功" appears even if the sleep
                    // is interrupted.
                    Message msg = new Message();
                    msg.what = HANDLER_TYPE_CLEAR_CACHE;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 修改密码点击事件
     */
    private void onClickModifyPwd() {
        Intent intent = new Intent();
        intent.setClass(context, SetNewPwdAcitivity.class);
        // Passes the signed-in account and TYPE_MODIFY_PWD, so SetNewPwdAcitivity shows the
        // change-password title and uses the modify requests.
        intent.putExtra(SetNewPwdAcitivity.DATA_ACCOUNT, MainApplication.accountInfo.getAccount());
        intent.putExtra(SetNewPwdAcitivity.DATA_TYPE, SetNewPwdAcitivity.TYPE_MODIFY_PWD);
        startActivity(intent);
    }

    /**
     * 退出登录
     */
    private void onClickLogout() {
        // Only the dialog's sure callback starts the logout; cancel does nothing and the user
        // stays signed in.
        DialogUtils.createStandardDialog("退出登录", "确定要退出登录吗", "退出", R.color.red, context, new DialogUtils.StandardDialogListener() {
            @Override
            public void sure() {
                loadProgressDialog();
                ProtocolInteractUtil.logout(context, new ProtocolInteractUtil.RequestListener() {
                    @Override
                    public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                        // The dialog is dismissed before any branch, so it closes whatever the
                        // result.
                        dismissProgressDialog();
                        if (status && reqResult instanceof LogoutResp) {
                            LogoutResp resp = (LogoutResp) reqResult;
                            int realStatusCode = DataParseUtil
                                    .parseActivedInt(resp.getStatusCode());
                            if (realStatusCode == StatusCode.REQUEST_OK) {
                                //退出成功
                                MainApplication.accountInfo.setToken("");
                                MainApplication.accountInfo.setAccount("");
                                MainApplication.accountInfo.setPassword("");
                                UserConfigUtil.setAccountInfo(context, MainApplication.accountInfo);
                                BroadCastUtil
                                        .noticeLogoutSuccess(context);
                                //退出登录IM账号
                                IMManager.logoutIMServer();
                                finish();
                            } else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN
                                    && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                                String respInfo = resp.getStatusInfo();
                                mToast.show(respInfo != null ? respInfo
                                        : getString(R.string.request_failed));
                            }
                        } else {
                            // When the call itself fails, the callback's statusCode is appended to
                            // the generic failure text.
                            mToast.show(getString(R.string.request_failed)
                                    + statusCode);
                        }
                    }
                });
            }

            @Override
            public void cancel() {

            }
        });

    }
}
