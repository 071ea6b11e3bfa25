/*
 * Immutable credentials wrapped by LoginReq. loginType decides whether authInfo is read as a
 * password or a code, and loginType itself has no getter.
 */
package com.lorsavel.meizhuang.protocol.account.bean;

import java.io.Serializable;

/**
 * 登录信息
 */
public class LoginInfo implements Serializable {

    private int loginType;// 1:密码登录 2:验证码登录
    private String account;// 用户账号
    private String authInfo;// 密码或验证码

    public LoginInfo(int loginType, String account, String authInfo) {
        this.loginType = loginType;
        this.account = account;
        this.authInfo = authInfo;
    }

    public String getAccount() {
        return account;
    }

    public String getAuthInfo() {
        return authInfo;
    }
}
