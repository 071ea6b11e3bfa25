/*
 * Collects a review before it is sent inside CommitGoodsCommentReq. The class has setters only, so
 * the client writes it and never reads it back.
 */
package com.lorsavel.meizhuang.protocol.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 提交的商品评论
 */
public class CommentInfo implements Serializable {

    private String content;
    /**
     * An int score, while the Comment read back holds a float.
     */
    private int starCount;// 评分
    private List<String> images;// 评论图片(上传后的realPath)

    public void setContent(String content) {
        this.content = content;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    /**
     * Stores the list reference itself, so a later change to the list changes what is sent.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }
}
