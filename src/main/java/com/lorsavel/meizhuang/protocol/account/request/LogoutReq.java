/*
 * Logout request with no fields of its own, so its JSON holds only the protocol head and its
 * token.
 */
package com.lorsavel.meizhuang.protocol.account.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

public class LogoutReq extends BaseRequest implements Serializable {
    public LogoutReq() {
        super("");
    }
}
