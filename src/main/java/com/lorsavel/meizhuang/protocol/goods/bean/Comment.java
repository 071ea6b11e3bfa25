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
    private float starCount;// 评分

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public float getStarCount() {
        return starCount;
    }

    public void setStarCount(float starCount) {
        this.starCount = starCount;
    }
}
