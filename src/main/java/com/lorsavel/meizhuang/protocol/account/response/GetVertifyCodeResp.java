package com.lorsavel.meizhuang.protocol.account.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

/**
 * @Description:  获取短信验证码
 */
public class GetVertifyCodeResp extends BaseResponse implements Serializable{
}
