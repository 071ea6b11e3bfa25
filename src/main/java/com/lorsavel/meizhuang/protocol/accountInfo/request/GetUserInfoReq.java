/*
 * Request for the user's information; it adds no fields of its own to BaseRequest.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

/**
 * @Description:  获取用户信息
 */
public class GetUserInfoReq extends BaseRequest implements Serializable{

    public GetUserInfoReq(){
        super("");
    }
}
