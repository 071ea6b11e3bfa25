package com.lorsavel.meizhuang.protocol.account.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

/**
 * @Description:  验证用户名
 */
public class CheckAccountResp extends BaseResponse implements Serializable{
}
