/*
 * Serializable holder for the locally saved login state, with one plain getter and setter per
 * string and no validation. Callers decide whether the stored token counts as logged in.
 */
package com.lorsavel.meizhuang.entity;

import java.io.Serializable;

/**
 * 本地保存的登录信息
 */
public class AccountInfo implements Serializable {

    /**
     * token 登录凭证，为空表示未登录
     */
    private String token;
    /**
     * account 账号（手机号）
     */
    private String account;
    /**
     * password 密码，验证码登录时为空
     */
    private String password;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
