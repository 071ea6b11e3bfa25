/*
 * Add or remove cart response whose body class has no fields, so only the inherited status code
 * and message carry a result.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

/**
 * @Description: 添加/删除购物车记录
 */
public class OperateCartResp extends BaseResponse implements Serializable {

    private OperateCartRespBody respBody;

    public OperateCartRespBody getRespBody() {
        return respBody;
    }

    public class OperateCartRespBody {
    }
}
