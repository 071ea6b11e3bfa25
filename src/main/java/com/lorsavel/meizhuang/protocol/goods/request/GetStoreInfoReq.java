/*
 * Builds the store info request, which holds one id and nothing else.
 */
package com.lorsavel.meizhuang.protocol.goods.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

/**
 * @Description: 门店信息
 */
public class GetStoreInfoReq extends BaseRequest implements Serializable {

    private String storeId;// 门店id

    /**
     * The argument is named agentId but ends up in storeId, so callers pass the store id here.
     */
    public GetStoreInfoReq(String agentId) {
        super("");
        this.storeId = agentId;
    }
}
