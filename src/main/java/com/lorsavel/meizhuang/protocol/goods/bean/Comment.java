/*
 * Carries one product review from a server response: reviewer avatar and name, text, time string,
 * image URLs and a score. The class has only getters, so its fields can only be filled by
 * reflection or deserialization, and any missing field stays null or 0.
 */
package com.lorsavel.meizhuang.protocol.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品评论
 */
public class Comment implements Serializable {

    private String avatar;// 评论人头像
    private String name;// 评论人
    private String content;
    private String time;
    private List<String> images;// 评论图片
    /**
     * A float here, while the submitted CommentInfo uses an int score, so a review read back can
     * hold a fractional score.
     */
    private float starCount;// 评分

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public List<String> getImages() {
        return images;
    }

    public float getStarCount() {
        return starCount;
    }
}
