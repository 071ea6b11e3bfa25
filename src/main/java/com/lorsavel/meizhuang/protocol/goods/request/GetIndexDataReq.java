/*
 * Builds the homepage data request, giving BaseRequest an empty string and adding nothing else.
 */
package com.lorsavel.meizhuang.protocol.goods.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

public class GetIndexDataReq extends BaseRequest implements Serializable {

    public GetIndexDataReq() {
        super("");
    }
}
