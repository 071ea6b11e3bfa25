/*
 * Request for the IM account info; it has no fields, and its constructor passes an empty string to
 * BaseRequest.
 */
package com.lorsavel.meizhuang.protocol.other.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

/**
 * 获取IM账号信息
 */
public class GetImAccountInfoReq extends BaseRequest implements Serializable {

    public GetImAccountInfoReq() {
        super("");
    }

}
