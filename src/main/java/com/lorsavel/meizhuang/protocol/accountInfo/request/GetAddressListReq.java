/*
 * Request for the address list; it adds no fields of its own to BaseRequest.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

/**
 * @Description: 获取地址列表
 */
public class GetAddressListReq extends BaseRequest implements Serializable{

    public GetAddressListReq(){
        super("");
    }
}
