/*
 * Request body carrying a phone number, a verification code and a purpose code. The inherited
 * toJson serializes it together with its protocol head.
 */
package com.lorsavel.meizhuang.protocol.account.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.RequestConstant;

import java.io.Serializable;

public class CommitVertifyCodeReq extends BaseRequest implements Serializable {
    /**
     * Passes RequestConstant.COMMIT_VERTIFY_CODE up to BaseRequest. reqType is stored as given,
     * with no check that it is one of the ReqType values.
     */
    public CommitVertifyCodeReq(int reqType, String tel, String vertifyCode) {
        super(RequestConstant.COMMIT_VERTIFY_CODE);
        this.reqType = reqType;
        this.tel = tel;
        this.vertifyCode = vertifyCode;
    }

    private int reqType;
    private String tel;
    private String vertifyCode;

    /**
     * 1:注册账号</br>
     * 2:忘记密码</br>
     * 3:修改密码</br>
     */
    public static class ReqType implements Serializable {
        /**
         * These three purpose codes match the first three in GetVertifyCodeReq.ReqType, which also
         * has a fourth.
         */
        public static final int TO_REGISTER = 1;
        public static final int TO_FORGET_PWD = 2;
        public static final int TO_MODIFY_PWD = 3;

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

    public String getVertifyCode() {
        return vertifyCode;
    }

    public void setVertifyCode(String vertifyCode) {
        this.vertifyCode = vertifyCode;
    }
}
