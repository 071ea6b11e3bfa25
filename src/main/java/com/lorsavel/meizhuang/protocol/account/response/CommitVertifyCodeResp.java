/*
 * Response to submitting a verification code. Beyond the base response it may carry a body whose
 * only value is an authCode string, read through getRespBody and then getAuthCode.
 */
package com.lorsavel.meizhuang.protocol.account.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

/**
 * @Description:  提交验证码
 */
public class CommitVertifyCodeResp extends BaseResponse implements Serializable{

    private CommitVertifyCodeRespBody respBody;

    public class CommitVertifyCodeRespBody implements Serializable{
        private String authCode;

        public String getAuthCode() {
            return authCode;
        }
    }

    public CommitVertifyCodeRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(CommitVertifyCodeRespBody respBody) {
        this.respBody = respBody;
    }
}
