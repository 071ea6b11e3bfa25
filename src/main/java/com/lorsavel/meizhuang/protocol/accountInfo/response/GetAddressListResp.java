/*
 * Shipping address list response whose body holds Address objects. Because Address compares by id,
 * a selected address from elsewhere can be located in this list with indexOf or contains.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.bean.Address;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 获取收货地址列表
 */
public class GetAddressListResp extends BaseResponse implements Serializable {

    private GetAddressListRespBody respBody;

    public GetAddressListRespBody getRespBody() {
        return respBody;
    }

    public class GetAddressListRespBody {

        private List<Address> addressList;

        public List<Address> getAddressList() {
            return addressList;
        }
    }
}
