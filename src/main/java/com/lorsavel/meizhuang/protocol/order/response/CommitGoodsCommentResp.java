/*
 * Adds no fields to BaseResponse, so it carries only what the base class holds.
 */
package com.lorsavel.meizhuang.protocol.order.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

public class CommitGoodsCommentResp extends BaseResponse implements Serializable {

}
