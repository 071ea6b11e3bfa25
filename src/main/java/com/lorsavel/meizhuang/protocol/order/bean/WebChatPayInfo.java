/*
 * Holds the parameters a WeChat payment call needs: partner id, prepay id, nonce string,
 * timestamp, package value and signature. All are read-only Strings, so the timestamp is handed on
 * as text and is never parsed here.
 */
package com.lorsavel.meizhuang.protocol.order.bean;

import java.io.Serializable;

/**
 * 微信支付参数
 */
public class WebChatPayInfo implements Serializable {

    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String packagevalue;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackagevalue() {
        return packagevalue;
    }

    public String getSign() {
        return sign;
    }
}
