/*
 * Defines the group-order status codes and converts a code into a localized label read from the
 * app's string resources. Codes 1 to 4 match the list comment, and code 5 adds a deleted state
 * shown after a refund.
 */
package com.lorsavel.meizhuang.protocol.order.bean;

import android.content.Context;
import android.content.res.Resources;

import com.lorsavel.meizhuang.R;

/**
 * <b>项目名</b> :  MeiZhuang
 * <b>描述</b>   :  订单类型
 * <b>类属性</b> :
 */
public class GroupOrderType {

    // 团购订单类型  1.待使用 2.已使用  3.已退款 4.已过期
    public static final int TYPE_NO_USE = 1; //待使用
    public static final int TYPE_HAS_USED = 2; //已使用
    public static final int TYPE_MONEY_RETURN = 3; //已退款
    public static final int TYPE_HAS_TIME_OUT = 4; //已过期
    /**
     * This code lies outside the 1 to 4 range in the comment above, yet getTypeStatusTitle still
     * gives it its own label.
     */
    public static final int TYPE_HAS_DELETE = 5; //已经退款，删除状态展示


    /**
     * The context must be non-null, because getResources() is called before the switch. For
     * example, type 3 returns the money-return string, while an unknown code such as 0 hits
     * default and returns the empty string.
     */
    public static String getTypeStatusTitle(Context context, int type) {
        String groupOrderTypeStr = "";

        Resources res = context.getResources();
        switch (type) {
            case TYPE_NO_USE:
                groupOrderTypeStr = res.getString(R.string.group_order_list_type_no_use);
                break;
            case TYPE_HAS_USED:
                groupOrderTypeStr = res.getString(R.string.group_order_list_type_has_used);
                break;
            case TYPE_MONEY_RETURN:
                groupOrderTypeStr = res.getString(R.string.group_order_list_type_money_return);
                break;
            case TYPE_HAS_TIME_OUT:
                groupOrderTypeStr = res.getString(R.string.group_order_list_type_has_time_out);
                break;
            case TYPE_HAS_DELETE:
                groupOrderTypeStr = res.getString(R.string.group_order_list_type_has_delete);
                break;
            default:
                break;
        }
        return groupOrderTypeStr;
    }
}
