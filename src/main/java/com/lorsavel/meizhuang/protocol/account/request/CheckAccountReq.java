/*
 * Request carrying only the account to check, set once in the constructor and never exposed by a
 * getter.
 */
package com.lorsavel.meizhuang.protocol.account.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

/**
 * @Description: 验证用户名
 */
public class CheckAccountReq extends BaseRequest implements Serializable {

    private String account;

    public CheckAccountReq(String account) {
        super("");
        this.account = account;
    }
}
