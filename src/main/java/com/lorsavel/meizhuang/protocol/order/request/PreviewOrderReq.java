/*
 * Request that opens an order preview from either the shopping cart or a direct purchase, together
 * with the goods chosen for it.
 */
package com.lorsavel.meizhuang.protocol.order.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.order.bean.PreOrderGoodsInfo;

import java.io.Serializable;

public class PreviewOrderReq extends BaseRequest implements Serializable {
    private int orderType;//订单类型 0-购物车 1-立即购买
    private PreOrderGoodsInfo goodsInfo;// 商家及对应商品ID


    /**
     * orderType is expected to be PreOrderType.TYPE_SHOP_CART (0) or TYPE_GO_PAY (1). Any int is
     * stored without checking, and neither value can change after construction.
     */
    public PreviewOrderReq(int orderType, PreOrderGoodsInfo goodsInfo) {
        super("");
        this.orderType = orderType;
        this.goodsInfo = goodsInfo;
    }

}
