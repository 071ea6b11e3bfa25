/*
 * Builds the category request, passing an empty string to BaseRequest and adding no fields.
 */
package com.lorsavel.meizhuang.protocol.goods.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

public class GetGoodsCategoryReq extends BaseRequest implements Serializable {

    public GetGoodsCategoryReq() {
        super("");
    }
}
