/*
 * Builds the review submission request for one product within one order, carrying the CommentInfo
 * the user filled in. All three arguments are stored unchecked, and the CommentInfo is held by
 * reference.
 */
package com.lorsavel.meizhuang.protocol.order.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.order.bean.CommentInfo;

import java.io.Serializable;

/**
 * @Description: 提交商品评论
 */
public class CommitGoodsCommentReq extends BaseRequest implements Serializable {

    private String goodsId;
    private String orderId;
    private CommentInfo commentInfo;

    public CommitGoodsCommentReq(String goodsId, String orderId, CommentInfo commentInfo) {
        super("");
        this.goodsId = goodsId;
        this.orderId = orderId;
        this.commentInfo = commentInfo;
    }
}
