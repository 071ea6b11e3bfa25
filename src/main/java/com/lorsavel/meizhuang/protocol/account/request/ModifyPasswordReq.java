/*
 * Password-change request with the same three fields as the reset request, all set once in the
 * constructor and never exposed by getters.
 */
package com.lorsavel.meizhuang.protocol.account.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

/**
 * @Description: 修改密码
 */
public class ModifyPasswordReq extends BaseRequest implements Serializable {

    private String account;
    private String password;
    private String authCode;// 验证码

    public ModifyPasswordReq(String account, String password, String authCode) {
        super("");
        this.account = account;
        this.password = password;
        this.authCode = authCode;
    }
}
