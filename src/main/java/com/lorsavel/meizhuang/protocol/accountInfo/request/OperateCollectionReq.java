/*
 * Batch favorites request: one reqType applies to every id in idList, so adding and removing
 * cannot be mixed in a single call.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 添加/删除收藏记录
 */
public class OperateCollectionReq extends BaseRequest implements Serializable {

    private int reqType;// 1:添加(商品id) 2:删除(收藏记录id)
    private List<String> idList;

    public OperateCollectionReq(int reqType, List<String> idList) {
        super("");
        this.reqType = reqType;
        this.idList = idList;
    }
}
