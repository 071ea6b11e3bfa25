/*
 * Splits a raw payment result string into three fields: resultStatus, result and memo. A null or
 * empty input, or a missing key, leaves that field null.
 */
package com.lorsavel.meizhuang.protocol.order.bean;

import android.text.TextUtils;

/**
 * 支付宝支付结果，解析 resultStatus={..};memo={..};result={..}
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * Example: "resultStatus={s};memo={m};result={a;b}" splits into three parts, and result
     * becomes "a;b". The ';' inside it stays because no key follows it.
     */
    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // result中可能含有';'，只在下一个键之前分割
        for (String part : rawResult.split(";(?=(resultStatus|memo|result)=\\{)")) {
            // A repeated key overwrites the earlier value, and a part with an unknown key is
            // ignored. "resultStatus=" can't match the "result=" check, since the character after
            // "result" differs.
            if (part.startsWith("resultStatus=")) {
                resultStatus = getValue(part, "resultStatus=");
            } else if (part.startsWith("result=")) {
                result = getValue(part, "result=");
            } else if (part.startsWith("memo=")) {
                memo = getValue(part, "memo=");
            }
        }
    }

    /**
     * Drops the key, then strips one pair of braces only when both are present. So "memo={x}"
     * gives "x", while "memo=x" stays "x" and "{x" keeps its brace.
     */
    private String getValue(String part, String key) {
        String value = part.substring(key.length());
        if (value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
