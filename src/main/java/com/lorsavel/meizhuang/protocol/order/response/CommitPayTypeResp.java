/*
 * Adds no fields to BaseResponse, so callers read only the base class's content from it.
 */
package com.lorsavel.meizhuang.protocol.order.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

public class CommitPayTypeResp extends BaseResponse implements Serializable {

}
