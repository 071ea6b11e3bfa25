/*
 * Response to changing a cart record's attributes. Instead of the full list, its body returns only
 * the checked item count and total price, the same summary fields as the cart list response.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

/**
 * @Description: 修改购物车记录属性
 */
public class OperateCartExtraResp extends BaseResponse implements Serializable {

    private OperateCartExtraRespBody respBody;

    public OperateCartExtraRespBody getRespBody() {
        return respBody;
    }

    public class OperateCartExtraRespBody {

        private int checkCount;// 选中商品数量
        private float totalPrice;// 选中商品总价

        public int getCheckCount() {
            return checkCount;
        }

        public float getTotalPrice() {
            return totalPrice;
        }
    }
}
