/*
 * Registration response that carries a token in its respBody, wrapped in a non-static inner class
 * in the same way as the login response.
 */
package com.lorsavel.meizhuang.protocol.account.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

/**
 * @Description: 注册
 */
public class RegisterResp extends BaseResponse implements Serializable {

    private RegisterRespBody respBody;

    public RegisterRespBody getRespBody() {
        return respBody;
    }

    public class RegisterRespBody {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
