package com.lorsavel.meizhuang.protocol.other.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

/**
 * 意见反馈
 */
public class CommitFeedbackResp extends BaseResponse implements Serializable {
}
