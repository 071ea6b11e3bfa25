/*
 * Logout response that adds nothing to the fields of BaseResponse.
 */
package com.lorsavel.meizhuang.protocol.account.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

public class LogoutResp extends BaseResponse implements Serializable{
}
