/*
 * Cart list response whose body carries every cart record, plus summary figures for the checked
 * items: their count and their total price.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.CartRecordInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 获取购物车列表
 */
public class GetCartListResp extends BaseResponse implements Serializable {

    private GetCartListRespBody respBody;

    public GetCartListRespBody getRespBody() {
        return respBody;
    }

    public class GetCartListRespBody {

        private List<CartRecordInfo> cartRecordList;
        private int checkCount;// 选中商品数量
        /**
         * Held as a float, so a price such as 0.1 is not exact and display code needs to round it.
         */
        private float totalPrice;// 选中商品总价

        public List<CartRecordInfo> getCartRecordList() {
            return cartRecordList;
        }

        public int getCheckCount() {
            return checkCount;
        }

        public float getTotalPrice() {
            return totalPrice;
        }
    }
}
