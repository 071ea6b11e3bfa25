/*
 * Login response that adds a respBody holding a single token string to the inherited status code
 * and message.
 */
package com.lorsavel.meizhuang.protocol.account.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

/**
 * @Description: 用户登录
 */
public class LoginResp extends BaseResponse implements Serializable {

    private LoginRespBody respBody;

    public LoginRespBody getRespBody() {
        return respBody;
    }

    /**
     * A non-static inner class, so each body instance belongs to an enclosing LoginResp.
     */
    public class LoginRespBody {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
