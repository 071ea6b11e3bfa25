/*
 * Request body that carries one group-buy goods id. The id is fixed at construction, and the
 * superclass receives an empty string, as in the other request classes here.
 */
package com.lorsavel.meizhuang.protocol.order.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

public class CommitGroupOrderReq extends BaseRequest implements Serializable {
    //拼团商品id
    private String groupGoodsId;

    public CommitGroupOrderReq(String groupGoodsId) {
        super("");
        this.groupGoodsId = groupGoodsId;
    }
}
