/*
 * Response to a profile edit, returning a UserInfo in its body with exactly the same shape as the
 * get user info response.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.UserInfo;

import java.io.Serializable;

/**
 * @Description: 修改用户资料
 */
public class ModifyUserInfoResp extends BaseResponse implements Serializable {

    private ModifyUserInfoRespBody respBody;

    public ModifyUserInfoRespBody getRespBody() {
        return respBody;
    }

    public class ModifyUserInfoRespBody {

        private UserInfo userInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }
}
