/*
 * Request for the coin detail list. Its only added field is the PageInfo given to the constructor,
 * stored as given with no null check.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;

import java.io.Serializable;

/**
 * @Description: 获取美妆币
 */
public class GetMCMoneyDetailReq extends BaseRequest implements Serializable{

    private PageInfo pageInfo;

    public GetMCMoneyDetailReq(PageInfo pageInfo){
        super("");
        this.pageInfo = pageInfo;
    }
}
