/*
 * Endpoint table for the shop client. Each URL constant joins one shared base with a path, grouped
 * into catalog, same-city shop, account, location, cart, address, order, group purchase, feedback,
 * payment and upload sections. Three constants are bare digit strings rather than URLs and are
 * never joined with the base. Every value is a static final String built only from literals, so
 * Java treats them as compile-time constants and inlines them into the classes that use them. A
 * change here takes effect only once those classes are recompiled.
 */
package com.lorsavel.meizhuang.protocol;

/**
 * Holds only static constants, and callers read the fields directly. For example,
 * CommitVertifyCodeReq passes COMMIT_VERTIFY_CODE to its BaseRequest constructor. Paths under
 * account/ cover the user center, collections, user info, coin details, cart and address
 * operations. Order and group purchase paths use their own prefixes.
 */
public class RequestConstant {

    /**
     * Must end with a slash, because no path appended to it starts with one. For example,
     * GET_SYSTEM_INFO_URL is this value followed directly by system/info. Changing the scheme,
     * host or prefix here moves every URL constant in the class at once, but leaves the three
     * digit-string codes as they are. Group goods info uses shop/goods/info, which is a separate
     * path from the goods/info used for plain goods detail.
     */
    public static final String BASE_URL = "https://api.shop.example/api/";
    /**
     * 系统信息
     */
    public static final String GET_SYSTEM_INFO_URL = BASE_URL + "system/info";

    /**
     * 获取首页广告集合
     */
    public static final String GET_INDEX_DATA_URL = BASE_URL + "home/ad";

    /**
     * 获取首页分类
     */
    public static final String GET_GODDS_CATEGORIES_URL = BASE_URL + "category";

    /**
     * 获取首页每日推荐
     */
    public static final String GET_DAILY_RECOMMEND_URL = BASE_URL + "home/recommend";

    /**
     * 获取同城首页信息
     */
    public static final String GET_SAME_CITY_DATA_URL = BASE_URL + "city/ad";

    /**
     * 获取同城首页推荐信息
     */
    public static final String GET_SAME_CITY_RECOMMEND_URL = BASE_URL + "city/recommended";

    /**
     * 获取商品详情
     */
    public static final String GET_GOODS_INDEX_URL = BASE_URL + "goods/info";

    /**
     * A digit string, not a URL, and not built from BASE_URL. The goods detail URL itself is
     * GET_GOODS_INDEX_URL above. Like COMMIT_VERTIFY_CODE and COMMIT_PAY_TYPE_CODE, it is a plain
     * literal that a change to the base does not touch.
     */
    public static final String GET_GOODS_DETAIL_CODE = "1306";

    /**
     * 获取商品评论
     */
    public static final String GET_GOODS_COMMENT_URL = BASE_URL + "goods/comments";

    /**
     * 获取商品配送信息
     */
    public static final String GET_EXPRESS_INFO_URL = BASE_URL + "express/info";

    /**
     * 获取商品检索
     */
    public static final String SEARCH_GOODS_URL = BASE_URL + "goods/search";

    /**
     * 获取同城店铺信息
     */
    public static final String GET_SHOP_INFO_URL = BASE_URL + "shop/info";

    /**
     * 获取同城店铺搜索
     */
    public static final String SEARCH_SHOP_LIST_URL = BASE_URL + "shop/search";

    /**
     * 获取代理商店铺信息
     */
    public static final String GET_STORE_INFO_URL = BASE_URL + "agent/info";

    /*-----------------------------------账号系统------------------------------------------*/

    /**
     * 提交验证码
     */
    public static final String COMMIT_VERTIFY_CODE = "1002";

    /**
     * 获取验证码
     */
    public static final String GET_VERTIFY_URL = BASE_URL + "user/code";

    /**
     * 注册
     */
    public static final String REGISTER_URL = BASE_URL + "user/register";

    /**
     * 登录
     */
    public static final String LOGIN_URL = BASE_URL + "user/login";

    /**
     * 忘记密码
     */
    public static final String FORGET_PASSWORD_URL = BASE_URL + "user/recover_password";

    /**
     * 修改密码
     */
    public static final String MODIFY_PASSWORD_URL = BASE_URL + "user/modify_password";

    /**
     * 获取个人中心
     */
    public static final String GET_USER_CENTER_INFO_URL = BASE_URL + "account/center_interface";

    /**
     * 操作收藏
     */
    public static final String OPERATE_COLLECTION_URL = BASE_URL + "account/collection_operation";

    /**
     * 获取收藏列表
     */
    public static final String GET_COLLECTION_LIST_URL = BASE_URL + "account/collection_goods";

    /**
     * 获取用户信息
     */
    public static final String GET_USER_INFO_URL = BASE_URL + "account/user_info";

    /**
     * 修改用户信息
     */
    public static final String MODIFY_USER_INFO_URL = BASE_URL + "account/user_modify";

    /**
     * 获取IM账号
     */
    public static final String GET_IM_ACCOUNT_INFO_URL = BASE_URL + "im/get_account";


    /**
     * 获取用户美币详情
     */
    public static final String GET_MC_MONEY_DETAIL_URL = BASE_URL + "account/get_mc_coin";

    /*---------------------------------地址更新------------------------------------*/

    /**
     * 上传地址信息
     */
    public static final String COMMIT_LOCATION_URL = BASE_URL + "location/set";

    /*---------------------------------购物车------------------------------------*/

    /**
     * 获取购物车列表
     */
    public static final String GET_CART_LIST_URL = BASE_URL + "account/shopping_cart_info";

    /**
     * 操作购物车
     */
    public static final String OPERATE_CART_URL = BASE_URL + "account/shopping_cart_operation";

    /**
     * 操作购物车支持的附加功能
     */
    public static final String OPERATE_CART_EXTRA_URL = BASE_URL + "account/property_operation";

    /*-------------------------------地址------------------------*/

    /**
     * 操作地址
     */
    public static final String OPERATE_ADDRESS_URL = BASE_URL + "account/address_operation";

    /**
     * 获取地址列表
     */
    public static final String GET_ADDRESS_LIST_URL = BASE_URL + "account/get_address";

    /*-------------------------------订单------------------------*/

    /**
     * 获取订单集合
     */
    public static final String GET_ORDER_LIST_URL = BASE_URL + "order/search";

    /**
     * 获取订单商品集合
     */
    public static final String GET_ORDER_GOODS_URL = BASE_URL + "order/comment_list";

    /**
     * 获取订单详情
     */
    public static final String GET_ORDER_INFO_URL = BASE_URL + "order/details";

    /**
     * 操作订单
     */
    public static final String MODIFY_ORDER_INFO_URL = BASE_URL + "order/operation";

    /**
     * 获取物流信息
     */
    public static final String GET_GOODS_DELIVER_INFO_URL = BASE_URL + "order/delivery";

    /**
     * 获取拼团订单详情
     */
    public static final String GET_GROUP_ORDER_INFO_URL = BASE_URL + "group/order_info";

    /**
     * 获取拼团商品详情
     */
    public static final String GET_GROUP_GOODS_INFO_URL = BASE_URL + "shop/goods/info";
    /**
     * 获取拼团订单列表
     */
    public static final String GET_GROUP_ORDER_LIST_URL = BASE_URL + "group/search";

    /**
     * 修改拼团订单信息
     */
    public static final String MODIFY_GROUP_ORDER_INFO_URL = BASE_URL + "group/operation";

    /**
     * 提交反馈信息
     */
    public static final String COMMIT_FEEDBACK_URL = BASE_URL + "feedback/add";

    /**
     * 提交商品评论
     */
    public static final String COMMIT_GOODS_COMMETN_URL = BASE_URL + "goods/add_comments";

    /**
     * 提交订单预览
     */
    public static final String PREVIEW_ORDER_URL = BASE_URL + "order/preview";

    /**
     * 提交订单修改
     */
    public static final String MODIFY_PREVIEW_ORDER_URL = BASE_URL + "order/total";

    /**
     * 保存订单
     */
    public static final String COMMIT_ORDER_URL = BASE_URL + "order/create";

    /**
     * 提交支付方式
     */
    public static final String COMMIT_PAY_TYPE_CODE = "1205";

    /**
     * 获取支付信息
     */
    public static final String GET_PAY_INFO_URL = BASE_URL + "pay/req";

    /**
     * 提交拼团
     */
    public static final String COMMIT_GROUP_ORDER_URL = BASE_URL + "group/purchase";

    /**
     * 上传图片
     */
    public static final String UP_LOAD_PICTURE_URL = BASE_URL + "upload/picture";

    /**
     * 注册和找回密码验证用户是否存在
     */
    public static final String CHECK_ACCOUNT_URL = BASE_URL + "user/check_phone";

    /**
     * 退出登录
     */
    public static final String LOGOUT_URL = BASE_URL + "user/sign_out";
}
