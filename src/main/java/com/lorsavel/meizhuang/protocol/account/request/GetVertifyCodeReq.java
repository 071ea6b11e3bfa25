/*
 * Request body asking for a verification code to be sent to a phone number for a given purpose.
 * The inherited toJson serializes it together with its protocol head.
 */
package com.lorsavel.meizhuang.protocol.account.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

public class GetVertifyCodeReq extends BaseRequest implements Serializable {
    /**
     * Any int is accepted for reqType; ReqType lists the values 1 to 4.
     */
    public GetVertifyCodeReq(int reqType, String tel) {
        super("");
        this.reqType = reqType;
        this.tel = tel;
    }

    private int reqType;
    private String tel;

    /**
     * 1:注册账号</br>
     * 2:忘记密码</br>
     * 3:修改密码</br>
     * 4:验证码登录</br>
     */
    public static class ReqType implements Serializable {
        public static final int TO_REGISTER = 1;
        public static final int TO_FORGET_PWD = 2;
        public static final int TO_MODIFY_PWD = 3;
        /**
         * Code-based login exists only here, not among the commit request's purpose codes.
         */
        public static final int TO_VERTIFY_CODE_LOGIN = 4;
    }

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
