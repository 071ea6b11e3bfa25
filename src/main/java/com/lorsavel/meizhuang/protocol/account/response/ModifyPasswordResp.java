/*
 * Password-change response whose body returns a token, with the same shape as the login and
 * register responses and only a getter for it.
 */
package com.lorsavel.meizhuang.protocol.account.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

/**
 * @Description: 修改密码
 */
public class ModifyPasswordResp extends BaseResponse implements Serializable {

    private ModifyPasswordRespBody respBody;

    public ModifyPasswordRespBody getRespBody() {
        return respBody;
    }

    public class ModifyPasswordRespBody {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
