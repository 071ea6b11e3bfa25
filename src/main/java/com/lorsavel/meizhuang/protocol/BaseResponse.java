/*
 * Common response envelope holding the status code and message as strings; each subclass adds its
 * own respBody field for the payload.
 */
package com.lorsavel.meizhuang.protocol;

import java.io.Serializable;

/**
 * 应答公共部分：{statusCode, statusInfo, respBody}，respBody由各个子类定义
 */
public class BaseResponse implements Serializable {

    private String statusCode;// 200:成功 201~299:业务错误 302:账号在其他端登录
    private String statusInfo;// 提示信息

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }
}
