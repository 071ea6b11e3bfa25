/*
 * Response to an address change, echoing back in its body the Address and the operation code: 1 is
 * add, 2 is modify and 3 is delete, as in OperateAddressReq.ReqType.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.bean.Address;

import java.io.Serializable;

/**
 * @Description: 增量更新地址信息
 */
public class OperateAddressResp extends BaseResponse implements Serializable{

    private OperateAddressRespBody respBody;

    /**
     * Inner class bound to an enclosing response; its fields stay null or 0 until set.
     */
    public class OperateAddressRespBody{

        private Address address;
        private int reqType;// 1:add;2:modify;3:delete

        public Address getAddress() {
            return address;
        }

        public void setAddress(Address address) {
            this.address = address;
        }

        public int getReqType() {
            return reqType;
        }

        public void setReqType(int reqType) {
            this.reqType = reqType;
        }
    }

    public OperateAddressRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(OperateAddressRespBody respBody) {
        this.respBody = respBody;
    }
}
