/*
 * Wraps one page of product reviews together with their average score and the total count. The
 * body is read-only and stays null if the response has none.
 */
package com.lorsavel.meizhuang.protocol.goods.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.goods.bean.Comment;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 商品评论列表
 */
public class GetGoodsCommentResp extends BaseResponse implements Serializable {

    private GetGoodsCommentRespBody respBody;

    public GetGoodsCommentRespBody getRespBody() {
        return respBody;
    }

    /**
     * A non-static inner class, so each body object belongs to an enclosing response instance.
     */
    public class GetGoodsCommentRespBody {

        private List<Comment> comments;
        /**
         * A float average, matching the float starCount of each Comment.
         */
        private float averScore;// 综合评价
        private int total;// 评论总数

        public List<Comment> getComments() {
            return comments;
        }

        public float getAverScore() {
            return averScore;
        }

        public int getTotal() {
            return total;
        }
    }
}
