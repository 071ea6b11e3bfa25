package com.lorsavel.meizhuang.protocol.account.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

/**
 * @Description:  重置密码
 */
public class ForgetPasswordResp extends BaseResponse implements Serializable{
}
