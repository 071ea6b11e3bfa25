/*
 * Request that adds, modifies or deletes one address, pairing the Address with an operation code
 * from the nested ReqType constants.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.bean.Address;

import java.io.Serializable;

/**
 * @Description: 增量更新地址
 */
public class OperateAddressReq extends BaseRequest implements Serializable{

    private Address address;
    private int reqType;// 1:add;2:modify;3:delete

    /**
     * Codes for reqType. The constructor and setter do not check against them, so any int is
     * accepted and kept as given.
     */
    public class ReqType{
        public static final int add = 1;
        public static final int modify = 2;
        public static final int delete = 3;
    }
    /**
     * Both values are stored unchanged, and a null address is accepted.
     */
    public OperateAddressReq(Address address,int reqType){
        super("");
        this.address = address;
        this.reqType = reqType;
    }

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
