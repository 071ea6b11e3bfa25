/*
 * Request for the personal center's basic information, with no fields added to BaseRequest.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

/**
 * @Description:  获取个人中心的基本信息
 */
public class GetUserCenterInfoReq extends BaseRequest implements Serializable{

    public GetUserCenterInfoReq(){
        super("");
    }
}
