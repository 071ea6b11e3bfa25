/*
 * Request for an incremental cart change, carrying the list of cart records given to the
 * constructor. CartRecordInfo matches records by cartRecordId, so each entry is identified by that
 * id.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.CartRecordInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 购物车增量操作
 */
public class OperateCartExtraReq extends BaseRequest implements Serializable{

    private List<CartRecordInfo> cartRecordList;
    public OperateCartExtraReq(List<CartRecordInfo> cartRecordList){
        super("");
        this.cartRecordList = cartRecordList;
    }
}
