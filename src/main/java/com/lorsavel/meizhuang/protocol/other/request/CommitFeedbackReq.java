/*
 * Builds the feedback request from the user's text, which is stored as given; empty or null text
 * is not rejected here.
 */
package com.lorsavel.meizhuang.protocol.other.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

/**
 * @Description: 提交反馈
 */
public class CommitFeedbackReq extends BaseRequest implements Serializable {

    private String content;// 反馈内容

    public CommitFeedbackReq(String content) {
        super("");
        this.content = content;
    }
}
