package com.lorsavel.meizhuang.protocol.order.bean;

/**
 * 订单列表中的订单：列表读取的字段都在OrderInfo中，服务端只需填写其中的摘要字段
 */
public class OrderSummaryInfo extends OrderInfo {
}
