/*
 * Request for the system settings; it has no fields, and its constructor passes an empty string to
 * BaseRequest.
 */
package com.lorsavel.meizhuang.protocol.other.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

/**
 * 获取系统配置信息
 */
public class GetSystemInfoReq extends BaseRequest implements Serializable {

    public GetSystemInfoReq() {
        super("");
    }

}
