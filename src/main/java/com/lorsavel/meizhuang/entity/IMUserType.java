/*
 * String codes for the kinds of chat participant: user, customer service, merchant and agent. The
 * constant names differ from their values; for example, TYPE_SHOP holds "merchant".
 */
package com.lorsavel.meizhuang.entity;

public class IMUserType {
	/**
	 * 用户
	 */
	public static final String TYPE_USER = "user";
	
	/**
	 * 客服
	 */
	public static final String TYPE_SERVICE = "support";
	
	/**
	 * 商户
	 */
	public static final String TYPE_SHOP = "merchant";
	
	/**
	 * 代理商
	 */
	public static final String TYPE_STORE = "agent";
	
}
