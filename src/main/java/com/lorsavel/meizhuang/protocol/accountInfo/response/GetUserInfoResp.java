/*
 * User profile response whose body wraps one UserInfo object; the same bean type is also returned
 * by the modify user info response.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.UserInfo;

import java.io.Serializable;

/**
 * @Description: 获取用户资料
 */
public class GetUserInfoResp extends BaseResponse implements Serializable {

    private GetUserInfoRespBody respBody;

    public GetUserInfoRespBody getRespBody() {
        return respBody;
    }

    public class GetUserInfoRespBody {

        private UserInfo userInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }
}
