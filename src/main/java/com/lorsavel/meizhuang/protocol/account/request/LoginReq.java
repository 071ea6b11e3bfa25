/*
 * Login request wrapping one LoginInfo, so the credentials sit nested under the loginInfo field
 * rather than as top-level fields.
 */
package com.lorsavel.meizhuang.protocol.account.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.account.bean.LoginInfo;

import java.io.Serializable;

/**
 * @Description: 用户登录
 */
public class LoginReq extends BaseRequest implements Serializable {

    private LoginInfo loginInfo;

    public LoginReq(LoginInfo loginInfo) {
        super("");
        this.loginInfo = loginInfo;
    }
}
