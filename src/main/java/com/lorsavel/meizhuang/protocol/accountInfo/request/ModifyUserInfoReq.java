/*
 * Request to change user information, carrying the UserInfo passed to its constructor. The field
 * has no getter or setter, so it stays fixed once built.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.UserInfo;

import java.io.Serializable;

/**
 * @Description: 修改用户信息
 */
public class ModifyUserInfoReq extends BaseRequest implements Serializable{

    private UserInfo userInfo;

    public ModifyUserInfoReq(UserInfo userInfo){
        super("");
        this.userInfo = userInfo;
    }
}
