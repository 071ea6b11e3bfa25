/*
 * Turns the app's account, goods, order, same-city and misc calls into form posts to the shop
 * server. Each public method checks its own arguments first; if a check fails it tells the
 * listener with StatusCode.REQUEST_LOCAL_ERROR and a null payload, and nothing is sent. Otherwise
 * it builds a request object, serializes it through getReqPacket, wraps the JSON with getParams,
 * and posts it via HttpClient with a DefaultHttpResponseHandler that carries the endpoint's
 * response class, the context and the listener. The class holds no per-call state; the only thing
 * shared between calls is the class lock taken by the two synchronized helpers.
 */
package com.lorsavel.meizhuang.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.lorsavel.meizhuang.exception.SerializeException;
import com.lorsavel.meizhuang.protocol.account.bean.LoginInfo;
import com.lorsavel.meizhuang.protocol.account.request.CheckAccountReq;
import com.lorsavel.meizhuang.protocol.account.request.CommitVertifyCodeReq;
import com.lorsavel.meizhuang.protocol.account.request.ForgetPasswordReq;
import com.lorsavel.meizhuang.protocol.account.request.GetVertifyCodeReq;
import com.lorsavel.meizhuang.protocol.account.request.LoginReq;
import com.lorsavel.meizhuang.protocol.account.request.LogoutReq;
import com.lorsavel.meizhuang.protocol.account.request.ModifyPasswordReq;
import com.lorsavel.meizhuang.protocol.account.request.RegisterReq;
import com.lorsavel.meizhuang.protocol.account.response.CheckAccountResp;
import com.lorsavel.meizhuang.protocol.account.response.CommitVertifyCodeResp;
import com.lorsavel.meizhuang.protocol.account.response.ForgetPasswordResp;
import com.lorsavel.meizhuang.protocol.account.response.GetVertifyCodeResp;
import com.lorsavel.meizhuang.protocol.account.response.LoginResp;
import com.lorsavel.meizhuang.protocol.account.response.LogoutResp;
import com.lorsavel.meizhuang.protocol.account.response.ModifyPasswordResp;
import com.lorsavel.meizhuang.protocol.account.response.RegisterResp;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.CartRecordInfo;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.UserInfo;
import com.lorsavel.meizhuang.protocol.accountInfo.request.GetAddressListReq;
import com.lorsavel.meizhuang.protocol.accountInfo.request.GetCartListReq;
import com.lorsavel.meizhuang.protocol.accountInfo.request.GetCollectionListReq;
import com.lorsavel.meizhuang.protocol.accountInfo.request.GetMCMoneyDetailReq;
import com.lorsavel.meizhuang.protocol.accountInfo.request.GetUserCenterInfoReq;
import com.lorsavel.meizhuang.protocol.accountInfo.request.GetUserInfoReq;
import com.lorsavel.meizhuang.protocol.accountInfo.request.ModifyUserInfoReq;
import com.lorsavel.meizhuang.protocol.accountInfo.request.OperateAddressReq;
import com.lorsavel.meizhuang.protocol.accountInfo.request.OperateCartExtraReq;
import com.lorsavel.meizhuang.protocol.accountInfo.request.OperateCartReq;
import com.lorsavel.meizhuang.protocol.accountInfo.request.OperateCollectionReq;
import com.lorsavel.meizhuang.protocol.accountInfo.response.GetAddressListResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.GetCartListResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.GetCollectionListResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.GetMCMoneyDetailResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.GetUserCenterInfoResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.GetUserInfoResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.ModifyUserInfoResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.OperateAddressResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.OperateCartExtraResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.OperateCartResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.OperateCollectionResp;
import com.lorsavel.meizhuang.protocol.bean.Address;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.SearchInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.SortInfo;
import com.lorsavel.meizhuang.protocol.goods.request.GetDailyRecommendReq;
import com.lorsavel.meizhuang.protocol.goods.request.GetGoodsCategoryReq;
import com.lorsavel.meizhuang.protocol.goods.request.GetGoodsCommentReq;
import com.lorsavel.meizhuang.protocol.goods.request.GetGoodsDetailReq;
import com.lorsavel.meizhuang.protocol.goods.request.GetGoodsIndexReq;
import com.lorsavel.meizhuang.protocol.goods.request.GetIndexDataReq;
import com.lorsavel.meizhuang.protocol.goods.request.GetStoreInfoReq;
import com.lorsavel.meizhuang.protocol.goods.request.SearchGoodsListReq;
import com.lorsavel.meizhuang.protocol.goods.response.GetDailyRecommendResp;
import com.lorsavel.meizhuang.protocol.goods.response.GetGoodsCategoryResp;
import com.lorsavel.meizhuang.protocol.goods.response.GetGoodsCommentResp;
import com.lorsavel.meizhuang.protocol.goods.response.GetGoodsDetailResp;
import com.lorsavel.meizhuang.protocol.goods.response.GetGoodsIndexResp;
import com.lorsavel.meizhuang.protocol.goods.response.GetIndexDataResp;
import com.lorsavel.meizhuang.protocol.goods.response.GetStoreInfoResp;
import com.lorsavel.meizhuang.protocol.goods.response.SearchGoodsLisResp;
import com.lorsavel.meizhuang.protocol.order.bean.CommentInfo;
import com.lorsavel.meizhuang.protocol.order.bean.CommitOrderParam;
import com.lorsavel.meizhuang.protocol.order.bean.PreOrderGoodsInfo;
import com.lorsavel.meizhuang.protocol.order.bean.PreOrderType;
import com.lorsavel.meizhuang.protocol.order.request.CommitGoodsCommentReq;
import com.lorsavel.meizhuang.protocol.order.request.CommitGroupOrderReq;
import com.lorsavel.meizhuang.protocol.order.request.CommitOrderReq;
import com.lorsavel.meizhuang.protocol.order.request.CommitPayTypeReq;
import com.lorsavel.meizhuang.protocol.order.request.GetGoodsDeliverInfoReq;
import com.lorsavel.meizhuang.protocol.order.request.GetGroupOrderInfo;
import com.lorsavel.meizhuang.protocol.order.request.GetGroupOrderListReq;
import com.lorsavel.meizhuang.protocol.order.request.GetOrderGoodsReq;
import com.lorsavel.meizhuang.protocol.order.request.GetOrderInfoReq;
import com.lorsavel.meizhuang.protocol.order.request.GetOrderListReq;
import com.lorsavel.meizhuang.protocol.order.request.GetPayParamsReq;
import com.lorsavel.meizhuang.protocol.order.request.ModifyGroupOrderInfoReq;
import com.lorsavel.meizhuang.protocol.order.request.ModifyOrderInfoReq;
import com.lorsavel.meizhuang.protocol.order.request.ModifyPreviewOrderReq;
import com.lorsavel.meizhuang.protocol.order.request.PreviewOrderReq;
import com.lorsavel.meizhuang.protocol.order.response.CommitGoodsCommentResp;
import com.lorsavel.meizhuang.protocol.order.response.CommitGroupOrderResp;
import com.lorsavel.meizhuang.protocol.order.response.CommitOrderResp;
import com.lorsavel.meizhuang.protocol.order.response.GetGoodsDeliverInfoResp;
import com.lorsavel.meizhuang.protocol.order.response.GetGroupOrderInfoResp;
import com.lorsavel.meizhuang.protocol.order.response.GetGroupOrderListResp;
import com.lorsavel.meizhuang.protocol.order.response.GetOrderGoodsResp;
import com.lorsavel.meizhuang.protocol.order.response.GetOrderInfoResp;
import com.lorsavel.meizhuang.protocol.order.response.GetOrderListResp;
import com.lorsavel.meizhuang.protocol.order.response.GetPayParamsResp;
import com.lorsavel.meizhuang.protocol.order.response.ModifyGroupOrderInfoResp;
import com.lorsavel.meizhuang.protocol.order.response.ModifyOrderInfoResp;
import com.lorsavel.meizhuang.protocol.order.response.ModifyPreviewOrderResp;
import com.lorsavel.meizhuang.protocol.order.response.PreviewOrderResp;
import com.lorsavel.meizhuang.protocol.other.bean.CityInfo;
import com.lorsavel.meizhuang.protocol.other.request.CommitFeedbackReq;
import com.lorsavel.meizhuang.protocol.other.request.CommitLocationReq;
import com.lorsavel.meizhuang.protocol.other.request.GetExpressInfoReq;
import com.lorsavel.meizhuang.protocol.other.request.GetImAccountInfoReq;
import com.lorsavel.meizhuang.protocol.other.request.GetSystemInfoReq;
import com.lorsavel.meizhuang.protocol.other.request.UploadPictureReq;
import com.lorsavel.meizhuang.protocol.other.response.CommitFeedbackResp;
import com.lorsavel.meizhuang.protocol.other.response.CommitLocationResp;
import com.lorsavel.meizhuang.protocol.other.response.GetExpressInfoResp;
import com.lorsavel.meizhuang.protocol.other.response.GetImAccountInfoResp;
import com.lorsavel.meizhuang.protocol.other.response.GetSystemInfoResp;
import com.lorsavel.meizhuang.protocol.other.response.UploadPictureResp;
import com.lorsavel.meizhuang.protocol.sameCity.request.GetGroupGoodsInfoReq;
import com.lorsavel.meizhuang.protocol.sameCity.request.GetSameCityDataReq;
import com.lorsavel.meizhuang.protocol.sameCity.request.GetSameCityRecommendReq;
import com.lorsavel.meizhuang.protocol.sameCity.request.GetShopInfoReq;
import com.lorsavel.meizhuang.protocol.sameCity.request.SearchShopListReq;
import com.lorsavel.meizhuang.protocol.sameCity.response.GetGroupGoodsInfoResp;
import com.lorsavel.meizhuang.protocol.sameCity.response.GetSameCityDataResp;
import com.lorsavel.meizhuang.protocol.sameCity.response.GetSameCityRecommendResp;
import com.lorsavel.meizhuang.protocol.sameCity.response.GetShopInfoResp;
import com.lorsavel.meizhuang.protocol.sameCity.response.SearchShopListResp;
import com.lorsavel.meizhuang.utils.CustomLog;
import com.lorsavel.meizhuang.utils.HttpClient;
import com.lorsavel.meizhuang.utils.MD5Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Holder of static request methods only; apart from the URL constant it has no fields, so calls
 * never depend on what earlier calls did.
 */
public class ProtocolInteractUtil {

    /**
     * Endpoint used by the two methods that have no literal address of their own:
     * commitVertifyCode and getGoodsDetail. Changing it changes where both post.
     */
    private static final String REQUEST_URL = "";

    /**
     * Serializes a request for the public methods. On success it returns the JSON text. If toJson
     * throws SerializeException, it prints the stack trace, reports REQUEST_LOCAL_ERROR to the
     * listener (when there is one) and returns null. Callers test the result with
     * TextUtils.isEmpty and stop on null, so a failed serialization reaches the listener exactly
     * once, here, and is never followed by a post. Being static synchronized, it holds the class
     * lock, so two threads never serialize at the same time.
     */
    private synchronized static String getReqPacket(BaseRequest req, RequestListener listener) {
        String reqPacket = null;
        try {
            // reqPacket stays null until this assignment succeeds, which is what makes the null
            // return on failure work.
            reqPacket = req.toJson();
        } catch (SerializeException e) {
            e.printStackTrace();
            if (listener != null) {
                // The listener may be null. In that case a serialization failure is only visible
                // in the printed stack trace.
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "reqPacket can't be empty");
            }
        } finally {
            // 返回于finally中，任何异常都不会抛给调用者
            return reqPacket;
        }
    }

    /**
     * Builds the form body shared by every outgoing post. A null or empty packet gives a
     * RequestParams with no fields at all. Callers already skip the post in that case, so in the
     * shown code this only happens if the method is called from elsewhere. It is static
     * synchronized like getReqPacket, so both helpers share one lock on the class object.
     */
    public synchronized static RequestParams getParams(String reqPacket) {
        RequestParams params = new RequestParams();
        // TextUtils.isEmpty is true for both null and a zero-length string, so either case skips
        // the digest. MD5Utils is never called with a null packet.
        if (!TextUtils.isEmpty(reqPacket)) {
            // The digest is computed over the exact packet string placed in the reqPacket field.
            // Any change to the packet after this line would make the two fields disagree.
            String md5Code = MD5Utils.md5ToHex(reqPacket);

            // Two form fields travel with every request: the hex digest under md5Code and the raw
            // JSON under reqPacket. uploadPicture adds more fields to the same object afterwards.
            params.put("md5Code", md5Code);
            params.put("reqPacket", reqPacket);
            // Only the digest is logged, not the packet, so request contents such as passwords do
            // not reach the log through this line.
            CustomLog.i("http request:", md5Code);
        }
        return params;
    }

    /**
     * Callback for every method in this class. The methods take it as a raw type, so data arrives
     * as Object, and callers cast it to the response type they expect.
     */
    public interface RequestListener<T> {
        /**
         * For local failures this class always calls it with isSuccess false, code
         * StatusCode.REQUEST_LOCAL_ERROR, data null and a short message. Any other outcome comes
         * through the DefaultHttpResponseHandler the listener is handed to.
         */
        void onResult(boolean isSuccess, int code, T data, String msg);
    }

    /**
     * 验证码接口
     *
     * @param reqType 请求验证码类型
     * @param tel     手机号码
     */
    public static void getVertifyCode(Context context, int reqType, String tel, RequestListener listener) {
        // Only tel is validated; reqType goes to GetVertifyCodeReq as given. A null or empty tel
        // fails with the distinct message "param tel can't be empty", while most other methods use
        // the generic text.
        if (TextUtils.isEmpty(tel)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "param tel can't be empty");
            }
        } else {
            GetVertifyCodeReq req = new GetVertifyCodeReq(reqType, tel);
            // If serialization fails, getReqPacket has already told the listener, and the isEmpty
            // check below simply ends the call.
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                // The verify-code request is paired with GetVertifyCodeResp. The handler is given
                // that class together with the caller's listener.
                HttpClient.post("http://api.shop.example/api/user/code", params, new DefaultHttpResponseHandler(GetVertifyCodeResp.class, context, listener));
            }
        }
    }

    /**
     * 提交验证码
     *
     * @param context
     * @param reqType
     * @param tel
     * @param vertifyCode
     * @param listener
     */
    public static void commitVertifyCode(Context context, int reqType, String tel, String vertifyCode, RequestListener listener) {
        // Both tel and vertifyCode must be non-empty. For example, tel "138..." with vertifyCode
        // "" fails locally, and no request object is built.
        if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(vertifyCode)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            CommitVertifyCodeReq req = new CommitVertifyCodeReq(reqType, tel, vertifyCode);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                // Posts to the shared REQUEST_URL constant instead of a literal endpoint.
                HttpClient.post(REQUEST_URL, params, new DefaultHttpResponseHandler(CommitVertifyCodeResp.class, context, listener));
            }
        }
    }

    /**
     * 用户登录
     *
     * @param context
     * @param loginInfo
     * @param listener
     */
    public static void login(Context context, LoginInfo loginInfo, RequestListener listener) {
        // The null test on loginInfo comes first, so the two getters are never called on null.
        // Account and auth info must both be non-empty. Other LoginInfo fields are not checked
        // here.
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.getAccount()) || TextUtils.isEmpty(loginInfo.getAuthInfo())) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // The whole LoginInfo object goes to LoginReq, so what ends up in the packet is
            // decided by LoginReq's serialization, not by this method.
            LoginReq req = new LoginReq(loginInfo);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("https://api.shop.example/api/user/login", params, new DefaultHttpResponseHandler(LoginResp.class, context, listener));
            }
        }
    }

    /**
     * 注册
     *
     * @param account  用户账号
     * @param password 密码
     * @param authCode 验证码
     */
    public static void register(Context context, String account, String password, String authCode, RequestListener listener) {
        // All three strings are required. Each missing one gives the same generic message, so the
        // listener cannot tell which field was empty.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(authCode) || TextUtils.isEmpty(password)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // The constructor order is account, password, authCode, which differs from the order
            // of the checks above. Keep this order if the arguments change.
            RegisterReq req = new RegisterReq(account, password, authCode);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                // Registration pairs RegisterReq with RegisterResp. Any server result goes to the
                // same listener that would have received a local error.
                HttpClient.post("https://api.shop.example/api/user/register", params, new DefaultHttpResponseHandler(RegisterResp.class, context, listener));
            }
        }
    }

    /**
     * 检测账号
     *
     * @param account  用户账号
     * @param listener
     */
    public static void checkAccount(Context context, String account, RequestListener listener) {
        // Only account is required. A null or zero-length string fails locally, but a string of
        // spaces passes, because TextUtils.isEmpty does not trim.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(account)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // CheckAccountReq carries just the account, so this call sends the smallest packet of
            // the account group.
            CheckAccountReq req = new CheckAccountReq(account);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/user/check_phone", params, new DefaultHttpResponseHandler(CheckAccountResp.class, context, listener));
            }
        }
    }

    /**
     * 找回密码
     *
     * @param account  用户账号
     * @param password 密码
     * @param authCode 验证码
     */
    public static void forgetPassword(Context context, String account, String password, String authCode, RequestListener listener) {
        // Same three required fields as register. Password recovery still needs the auth code, so
        // callers normally obtain one through getVertifyCode before calling this.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(authCode) || TextUtils.isEmpty(password)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // Arguments are passed in account, password, authCode order, matching RegisterReq and
            // ModifyPasswordReq.
            ForgetPasswordReq req = new ForgetPasswordReq(account, password, authCode);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("https://api.shop.example/api/user/recover_password", params, new DefaultHttpResponseHandler(ForgetPasswordResp.class, context, listener));
            }
        }
    }

    /**
     * 用户改变密码
     *
     * @param account  用户账号
     * @param password 密码
     * @param authCode 验证码
     */
    public static void modifyPassword(Context context, String account, String password, String authCode, RequestListener listener) {
        // modifyPassword requires the same three fields as register and forgetPassword, auth code
        // included. The user cannot change the password with only account and password.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(authCode) || TextUtils.isEmpty(password)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // ModifyPasswordReq receives the same argument order as the other password requests.
            ModifyPasswordReq req = new ModifyPasswordReq(account, password, authCode);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("https://api.shop.example/api/user/modify_password", params, new DefaultHttpResponseHandler(ModifyPasswordResp.class, context, listener));
            }
        }
    }

    /**
     * 用户退出
     *
     * @param context
     * @param listener
     */
    public static void logout(Context context, RequestListener listener) {
        // Logout takes no input, so the only local failure possible is serialization. The listener
        // hears nothing locally unless toJson throws.
        LogoutReq req = new LogoutReq();
        String reqPacket = getReqPacket(req, listener);
        if (!TextUtils.isEmpty(reqPacket)) {
            RequestParams params = getParams(reqPacket);
            HttpClient.post("http://api.shop.example/api/user/sign_out", params, new DefaultHttpResponseHandler(LogoutResp.class, context, listener));
        }
    }

    /**
     * 获取首页模块数据
     *
     * @param context
     * @param listener
     */
    public static void getIndexData(Context context, RequestListener listener) {
        // The index data request has no parameters and no validation step. It goes straight to
        // serialization and posting.
        GetIndexDataReq req = new GetIndexDataReq();
        String reqPacket = getReqPacket(req, listener);
        if (!TextUtils.isEmpty(reqPacket)) {
            RequestParams params = getParams(reqPacket);
            HttpClient.post("http://api.shop.example/api/home/ad", params, new DefaultHttpResponseHandler(GetIndexDataResp.class, context, listener));
        }
    }

    /**
     * 获取每日推荐商品列表
     *
     * @param context
     * @param pageInfo
     * @param listener
     */
    public static void getDailyRecommend(Context context, PageInfo pageInfo, RequestListener listener) {
        // Only the PageInfo reference is checked. Its page number or size are passed as they are,
        // so a PageInfo with zero or negative values still reaches the server.
        if (pageInfo == null) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // The daily recommendation request wraps only the paging info.
            GetDailyRecommendReq req = new GetDailyRecommendReq(pageInfo);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/home/recommend", params, new DefaultHttpResponseHandler(GetDailyRecommendResp.class, context, listener));
            }
        }
    }

    /**
     * 获取商品分类数据
     *
     * @param context
     * @param listener
     */
    public static void getGoodsCategory(Context context, RequestListener listener) {
        // The category request takes no input, so it follows the same serialize-then-post path as
        // getIndexData.
        GetGoodsCategoryReq req = new GetGoodsCategoryReq();
        String reqPacket = getReqPacket(req, listener);
        if (!TextUtils.isEmpty(reqPacket)) {
            RequestParams params = getParams(reqPacket);
            HttpClient.post("http://api.shop.example/api/category", params, new DefaultHttpResponseHandler(GetGoodsCategoryResp.class, context, listener));
        }
    }

    /**
     * 搜索商品
     *
     * @param context
     * @param searchInfo
     * @param sortInfo
     * @param pageInfo
     * @param listener
     */
    public static void searchGoodsList(Context context, SearchInfo searchInfo, SortInfo sortInfo, PageInfo pageInfo, RequestListener listener) {
        // All three objects must be non-null, but their contents are not examined. A SearchInfo
        // with an empty key passes here, unlike searchShopList, which rejects an empty search key.
        if (searchInfo == null || sortInfo == null || pageInfo == null) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // The constructor takes search, sort and page info in the same order as this method's
            // parameters.
            SearchGoodsListReq req = new SearchGoodsListReq(searchInfo, sortInfo, pageInfo);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                // The response class is SearchGoodsLisResp, spelled as declared in the response
                // package.
                HttpClient.post("http://api.shop.example/api/goods/search", params, new DefaultHttpResponseHandler(SearchGoodsLisResp.class, context, listener));
            }
        }
    }

    /**
     * 获取商品基本信息
     *
     * @param context
     * @param goodsId  商品id
     * @param listener
     */
    public static void getGoodsIndex(Context context, String goodsId, RequestListener listener) {
        // goodsId must be non-empty. Its format is not checked, so any non-empty string is sent.
        if (TextUtils.isEmpty(goodsId)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // The basic goods info request carries only the goods id.
            GetGoodsIndexReq req = new GetGoodsIndexReq(goodsId);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/goods/info", params, new DefaultHttpResponseHandler(GetGoodsIndexResp.class, context, listener));
            }
        }
    }

    /**
     * 获取商品详情信息
     *
     * @param context
     * @param goodsId  商品id
     * @param listener
     */
    public static void getGoodsDetail(Context context, String goodsId, RequestListener listener) {
        // Same single-id check as getGoodsIndex, but this call goes to the shared REQUEST_URL
        // rather than a literal endpoint.
        if (TextUtils.isEmpty(goodsId)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // GetGoodsDetailReq is built from the same goodsId as GetGoodsIndexReq. Only the
            // endpoint and the response class differ.
            GetGoodsDetailReq req = new GetGoodsDetailReq(goodsId);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post(REQUEST_URL, params, new DefaultHttpResponseHandler(GetGoodsDetailResp.class, context, listener));
            }
        }
    }

    /**
     * 获取门店信息
     *
     * @param context
     * @param agentId  门店id
     * @param listener
     */
    public static void getStoreInfo(Context context, String agentId, RequestListener listener) {
        // The store is identified by agentId, the same value modifyPreviewOrder requires for
        // delivery types other than 1.
        if (TextUtils.isEmpty(agentId)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // GetStoreInfoReq wraps the single id. It is paired with GetStoreInfoResp when posted.
            GetStoreInfoReq req = new GetStoreInfoReq(agentId);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/agent/info", params, new DefaultHttpResponseHandler(GetStoreInfoResp.class, context, listener));
            }
        }
    }

    /**
     * 获取商品的评论列表
     *
     * @param context
     * @param goodsId  商品id
     * @param pageInfo 分页信息
     * @param listener
     */
    public static void getGoodsComment(Context context, String goodsId, PageInfo pageInfo, RequestListener listener) {
        // Both goodsId and pageInfo are required, so one comment page is fetched per call. The
        // page contents are not validated.
        if (TextUtils.isEmpty(goodsId) || pageInfo == null) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // The constructor takes goods id first, then paging.
            GetGoodsCommentReq req = new GetGoodsCommentReq(goodsId, pageInfo);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/goods/comments", params, new DefaultHttpResponseHandler(GetGoodsCommentResp.class, context, listener));
            }
        }
    }

    /**
     * 添加/取消购物车商品
     *
     * @param context
     * @param reqType             请求类型
     * @param shoppingCartIdLists 添加/取消的购物车id列表
     * @param listener
     */
    public static void operateCart(Context context, int reqType, List<String> shoppingCartIdLists, RequestListener listener) {
        // The list must be non-null with at least one element. Its elements are not inspected, so
        // a list like [""] passes, while an empty list fails locally.
        if (shoppingCartIdLists == null || shoppingCartIdLists.size() == 0) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // reqType picks the cart operation and is not range-checked here. An unknown value is
            // serialized and sent as is.
            OperateCartReq req = new OperateCartReq(reqType, shoppingCartIdLists);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/account/shopping_cart_operation", params, new DefaultHttpResponseHandler(OperateCartResp.class, context, listener));
            }
        }
    }

    /**
     * 获取购物车列表
     *
     * @param context
     * @param listener
     */
    public static void getCartList(Context context, RequestListener listener) {

        // No input, so the cart list fetch can only fail locally in serialization.
        GetCartListReq req = new GetCartListReq();
        String reqPacket = getReqPacket(req, listener);
        if (!TextUtils.isEmpty(reqPacket)) {
            RequestParams params = getParams(reqPacket);
            HttpClient.post("http://api.shop.example/api/account/shopping_cart_info", params, new DefaultHttpResponseHandler(GetCartListResp.class, context, listener));
        }
    }

    /**
     * 修改购物车记录属性
     *
     * @param context
     * @param goodsCartPropertyLists 购物车属性列表
     * @param listener
     */
    public static void operateCartExtra(Context context, List<CartRecordInfo> goodsCartPropertyLists, RequestListener listener) {
        // Uses the same non-empty list rule as operateCart. Each CartRecordInfo is sent as given,
        // with no checks on its fields.
        if (goodsCartPropertyLists == null || goodsCartPropertyLists.size() == 0) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // Unlike operateCart, this request has no reqType. It carries only the property list.
            OperateCartExtraReq req = new OperateCartExtraReq(goodsCartPropertyLists);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/account/property_operation", params, new DefaultHttpResponseHandler(OperateCartExtraResp.class, context, listener));
            }
        }
    }

    /**
     * 收藏操作
     *
     * @param context
     * @param reqType          请求类型
     * @param goodsIdCartLists 商品id列表
     * @param listener
     */
    public static void operateCollection(Context context, int reqType, List<String> goodsIdCartLists, RequestListener listener) {
        // Non-null, non-empty list required. For example, a list with two goods ids passes, and
        // null fails before any request object is created.
        if (goodsIdCartLists == null || goodsIdCartLists.size() == 0) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // The constructor order (reqType, list) matches this method's parameters.
            OperateCollectionReq req = new OperateCollectionReq(reqType, goodsIdCartLists);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/account/collection_operation", params, new DefaultHttpResponseHandler(OperateCollectionResp.class, context, listener));
            }
        }
    }

    /**
     * 获取商品收藏列表
     *
     * @param context
     * @param pageInfo 分页信息
     * @param listener
     */
    public static void getCollectionList(Context context, PageInfo pageInfo, RequestListener listener) {
        // Only the PageInfo reference is required for the collection list.
        if (pageInfo == null) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // GetCollectionListReq wraps the paging info alone.
            GetCollectionListReq req = new GetCollectionListReq(pageInfo);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/account/collection_goods", params, new DefaultHttpResponseHandler(GetCollectionListResp.class, context, listener));
            }
        }
    }

    /**
     * 预览订单
     *
     * @param context
     * @param preOrderList 即时购买的商品购物车列表
     * @param reqType      请求类型
     * @param listener
     */
    public static void previewOrder(Context context, PreOrderGoodsInfo preOrderList, int reqType, RequestListener listener) {
        // preOrderList is required only when reqType equals PreOrderType.TYPE_GO_PAY. For any
        // other reqType a null list passes and is handed to PreviewOrderReq. For example, the
        // TYPE_GO_PAY type with null fails locally, while another type with null is sent.
        if (reqType == PreOrderType.TYPE_GO_PAY && preOrderList == null) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // The constructor takes reqType before the goods list, the reverse of this method's
            // parameter order.
            PreviewOrderReq req = new PreviewOrderReq(reqType, preOrderList);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/order/preview", params, new DefaultHttpResponseHandler(PreviewOrderResp.class, context, listener));
            }
        }
    }

    /**
     * 预览订单费用
     *
     * @param context
     * @param addressId        送货地址id
     * @param deliverType      送货类型
     * @param agentId          门店id
     * @param redCoin          使用mc币数量
     * @param orderGoodsInfos  订单商品信息
     * @param preOrderListType 订单类型
     * @param listener
     */
    public static void modifyPreviewOrder(Context context, String addressId, int deliverType, String agentId, int redCoin, PreOrderGoodsInfo orderGoodsInfos, int preOrderListType, RequestListener listener) {
        // Three independent conditions. addressId must always be present. agentId is needed unless
        // deliverType is 1. orderGoodsInfos is needed only for TYPE_GO_PAY. Traced: addressId
        // "a1", deliverType 1, agentId null, a non-go-pay type and null goods pass. deliverType 2
        // with agentId "" fails. redCoin is never checked, so zero or negative values are sent.
        if (TextUtils.isEmpty(addressId) || (deliverType != 1 && TextUtils.isEmpty(agentId)) || (preOrderListType == PreOrderType.TYPE_GO_PAY && orderGoodsInfos == null)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // Argument order differs from the method signature: preOrderListType comes before
            // orderGoodsInfos here. Swapping them would not compile only if the types differ, so
            // keep this order when editing.
            ModifyPreviewOrderReq req = new ModifyPreviewOrderReq(addressId, deliverType, agentId, redCoin, preOrderListType, orderGoodsInfos);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/order/total", params, new DefaultHttpResponseHandler(ModifyPreviewOrderResp.class, context, listener));
            }
        }
    }

    /**
     * 检测门店送货/同城边界
     *
     * @param context
     * @param listener
     */
    public static void getGoodsDeliverInfo(Context context, RequestListener listener) {
        // No input. The delivery-boundary request is serialized and posted without local checks.
        GetGoodsDeliverInfoReq req = new GetGoodsDeliverInfoReq();

        String reqPacket = getReqPacket(req, listener);
        if (!TextUtils.isEmpty(reqPacket)) {
            RequestParams params = getParams(reqPacket);
            HttpClient.post("http://api.shop.example/api/order/delivery", params, new DefaultHttpResponseHandler(GetGoodsDeliverInfoResp.class, context, listener));
        }
    }

    /**
     * 创建订单
     *
     * @param context
     * @param commitOrderParam
     * @param commitOrderList
     * @param reqType
     * @param listener
     */
    public static void commitOrder(Context context, CommitOrderParam commitOrderParam,
                                   PreOrderGoodsInfo commitOrderList, int reqType, RequestListener listener) {
        // Same rule set as modifyPreviewOrder, applied through CommitOrderParam getters. The null
        // test on commitOrderParam comes first, so the getters are safe. addressId is always
        // required, storeId unless the deliver mode is 1, and commitOrderList only for
        // TYPE_GO_PAY.
        if (commitOrderParam == null || TextUtils.isEmpty(commitOrderParam.getAddressId())
                || (commitOrderParam.getDeliverMode() != 1
                && TextUtils.isEmpty(commitOrderParam.getStoreId())) || (reqType == PreOrderType.TYPE_GO_PAY && commitOrderList == null)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // Unpacks the param object field by field. MC deduction and invoice info are passed
            // without any check, and reqType and the goods list go last.
            CommitOrderReq req = new CommitOrderReq(commitOrderParam.getAddressId(), commitOrderParam.getDeliverMode(),
                    commitOrderParam.getStoreId(), commitOrderParam.getMCDeduction(), commitOrderParam.getInvoiceInfo()
                    , reqType, commitOrderList);

            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/order/create", params, new DefaultHttpResponseHandler(CommitOrderResp.class, context, listener));
            }
        }
    }

    /**
     * 提交支付方式
     *
     * @param context
     * @param payType
     * @param orderId
     * @param listener
     */
    public static void commitPayType(Context context, int payType, String orderId, RequestListener listener) {
        // orderId must be non-empty. payType is an int and is not checked, so any value is
        // accepted.
        if (TextUtils.isEmpty(orderId)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            CommitPayTypeReq req = new CommitPayTypeReq(orderId, payType);

            // 仅序列化请求，不发送
            getReqPacket(req, listener);
        }
    }

    /**
     * 获取支付所需参数
     *
     * @param context
     * @param payType
     * @param orderId
     * @param orderPrice
     * @param listener
     */
    public static void getPayInfo(Context context, int payType, String orderId, float orderPrice, RequestListener listener) {
        // Only orderId is validated. orderPrice is a float passed unchecked, so 0, negative values
        // or NaN still produce a request.
        if (TextUtils.isEmpty(orderId)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // The constructor order is orderId, orderPrice, payType, which differs from this
            // method's payType, orderId, orderPrice order.
            GetPayParamsReq req = new GetPayParamsReq(orderId, orderPrice, payType);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/pay/req", params, new DefaultHttpResponseHandler(GetPayParamsResp.class, context, listener));
            }
        }
    }

    /**
     * 查询订单列表
     *
     * @param context
     * @param reqType
     * @param pageInfo
     * @param listener
     */
    public static void getOrderList(Context context, int reqType, PageInfo pageInfo, RequestListener listener) {
        // The page info is required. reqType, which selects which orders to list, is passed
        // unchecked.
        if (pageInfo == null) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // GetOrderListReq takes reqType before the paging info, matching this method's order.
            GetOrderListReq req = new GetOrderListReq(reqType, pageInfo);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/order/search", params, new DefaultHttpResponseHandler(GetOrderListResp.class, context, listener));
            }
        }
    }

    /**
     * 获取订单详情
     *
     * @param context
     * @param orderId  订单id
     * @param listener
     */
    public static void getOrderInfo(Context context, String orderId, RequestListener listener) {
        // Fetches one order by id. An empty or null orderId fails locally.
        if (TextUtils.isEmpty(orderId)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // The order-details request carries only the order id.
            GetOrderInfoReq req = new GetOrderInfoReq(orderId);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/order/details", params, new DefaultHttpResponseHandler(GetOrderInfoResp.class, context, listener));
            }
        }
    }

    /**
     * 订单操作
     *
     * @param context
     * @param orderId  订单id
     * @param reqType  请求类型
     * @param listener
     */
    public static void modifyOrderInfo(Context context, String orderId, int reqType, RequestListener listener) {
        // The operation to apply is chosen by reqType, which is not validated. Only the order id
        // has to be non-empty.
        if (TextUtils.isEmpty(orderId)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // The constructor order (orderId, reqType) matches the parameters.
            ModifyOrderInfoReq req = new ModifyOrderInfoReq(orderId, reqType);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/order/operation", params, new DefaultHttpResponseHandler(ModifyOrderInfoResp.class, context, listener));
            }
        }
    }

    /**
     * 提交团购订单
     *
     * @param context
     * @param groupGoodsId 团购商品id
     * @param listener
     */
    public static void commitGroupOrder(Context context, String groupGoodsId, RequestListener listener) {
        // A group purchase needs only the group goods id. Any non-empty string is sent to the
        // group purchase endpoint.
        if (TextUtils.isEmpty(groupGoodsId)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // CommitGroupOrderReq wraps the single id. It is paired with CommitGroupOrderResp when
            // posted.
            CommitGroupOrderReq req = new CommitGroupOrderReq(groupGoodsId);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/group/purchase", params, new DefaultHttpResponseHandler(CommitGroupOrderResp.class, context, listener));
            }
        }
    }

    /**
     * 获取团购详情
     *
     * @param context
     * @param groupOrderId
     * @param listener
     */
    public static void getGroupOrderInfo(Context context, String groupOrderId, RequestListener listener) {
        // Group order details need a non-empty groupOrderId. This is the id of an order, not the
        // group goods id used by commitGroupOrder.
        if (TextUtils.isEmpty(groupOrderId)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // The request class here is GetGroupOrderInfo, used the same way as the Req classes
            // elsewhere.
            GetGroupOrderInfo req = new GetGroupOrderInfo(groupOrderId);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/group/order_info", params, new DefaultHttpResponseHandler(GetGroupOrderInfoResp.class, context, listener));
            }
        }
    }

    /**
     * 团购订单操作
     *
     * @param context
     * @param groupOrderId
     * @param reqType
     * @param listener
     */
    public static void modifyGroupOrderInfo(Context context, String groupOrderId, int reqType, RequestListener listener) {
        // Same shape as modifyOrderInfo, but for group orders: only the id is checked, and reqType
        // passes as given.
        if (TextUtils.isEmpty(groupOrderId)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // Arguments go in the order groupOrderId, reqType.
            ModifyGroupOrderInfoReq req = new ModifyGroupOrderInfoReq(groupOrderId, reqType);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/group/operation", params, new DefaultHttpResponseHandler(ModifyGroupOrderInfoResp.class, context, listener));
            }
        }
    }

    /**
     * 获取团购列表
     *
     * @param context
     * @param pageInfo
     * @param reqType
     * @param listener
     */
    public static void getGroupOrderList(Context context, PageInfo pageInfo, int reqType, RequestListener listener) {
        // Only pageInfo is checked. reqType goes through unvalidated.
        if (pageInfo == null) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // The constructor takes reqType first, although this method receives pageInfo first.
            GetGroupOrderListReq req = new GetGroupOrderListReq(reqType, pageInfo);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/group/search", params, new DefaultHttpResponseHandler(GetGroupOrderListResp.class, context, listener));
            }
        }
    }

    /**
     * 提交商品评论
     *
     * @param context
     * @param goodsId     商品id
     * @param orderId     订单id
     * @param commentInfo 评论信息
     * @param listener
     */
    public static void commitGoodsComment(Context context, String goodsId, String orderId, CommentInfo commentInfo,
                                          RequestListener listener) {
        // goodsId, orderId and commentInfo are all required, so a comment is always tied to both a
        // product and the order it came from. The fields inside commentInfo are not checked.
        if (TextUtils.isEmpty(goodsId) || TextUtils.isEmpty(orderId) || commentInfo == null) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // The constructor order (goodsId, orderId, commentInfo) matches the parameters.
            CommitGoodsCommentReq req = new CommitGoodsCommentReq(goodsId, orderId, commentInfo);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/goods/add_comments", params, new DefaultHttpResponseHandler(CommitGoodsCommentResp.class, context, listener));
            }
        }
    }

    /**
     * 获取订单中的商品列表
     *
     * @param context
     * @param orderId  订单id
     * @param listener
     */
    public static void getOrderGoodsList(Context context, String orderId, RequestListener listener) {
        // Lists the goods of one order. Only a non-empty orderId is required.
        if (TextUtils.isEmpty(orderId)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // GetOrderGoodsReq wraps the order id. The post is paired with GetOrderGoodsResp.
            GetOrderGoodsReq req = new GetOrderGoodsReq(orderId);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/order/comment_list", params, new DefaultHttpResponseHandler(GetOrderGoodsResp.class, context, listener));
            }
        }
    }

    /**
     * 获取同城首页数据
     *
     * @param context
     * @param listener
     */
    public static void getSameCityData(Context context, RequestListener listener) {
        // The same-city home data takes no input, so only serialization can fail locally.
        GetSameCityDataReq req = new GetSameCityDataReq();
        String reqPacket = getReqPacket(req, listener);
        if (!TextUtils.isEmpty(reqPacket)) {
            RequestParams params = getParams(reqPacket);
            HttpClient.post("http://api.shop.example/api/city/ad", params, new DefaultHttpResponseHandler(GetSameCityDataResp.class, context, listener));
        }
    }

    /**
     * 获取同城商家推荐列表
     *
     * @param context
     * @param pageInfo
     * @param listener
     */
    public static void getSameCityRecomend(Context context, PageInfo pageInfo, RequestListener listener) {
        // Requires a non-null PageInfo. The method name is spelled getSameCityRecomend, so callers
        // must use that exact spelling.
        if (pageInfo == null) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // GetSameCityRecommendReq wraps only the paging info.
            GetSameCityRecommendReq req = new GetSameCityRecommendReq(pageInfo);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/city/recommended", params, new DefaultHttpResponseHandler(GetSameCityRecommendResp.class, context, listener));
            }
        }
    }

    /**
     * 商家搜索
     *
     * @param context
     * @param pageInfo   分页信息
     * @param searchInfo 搜索关键字信息
     * @param listener
     */
    public static void searchShopList(Context context, SearchInfo searchInfo, PageInfo pageInfo, RequestListener listener) {
        // The null check on searchInfo comes before getSearchKey, so the getter is never called on
        // null. The search key must be non-empty, which is stricter than searchGoodsList. A key of
        // spaces still passes.
        if (pageInfo == null || searchInfo == null || TextUtils.isEmpty(searchInfo.getSearchKey())) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // The constructor takes pageInfo first, the reverse of this method's parameter order.
            SearchShopListReq req = new SearchShopListReq(pageInfo, searchInfo);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/shop/search", params, new DefaultHttpResponseHandler(SearchShopListResp.class, context, listener));
            }
        }
    }

    /**
     * 获取商家详情
     *
     * @param context
     * @param shopId   商家id
     * @param listener
     */
    public static void getShopInfo(Context context, String shopId, RequestListener listener) {
        // Shop details need a non-empty shopId, and nothing else is validated.
        if (TextUtils.isEmpty(shopId)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // GetShopInfoReq wraps the shop id. It is paired with GetShopInfoResp.
            GetShopInfoReq req = new GetShopInfoReq(shopId);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/shop/info", params, new DefaultHttpResponseHandler(GetShopInfoResp.class, context, listener));
            }
        }
    }

    /**
     * 获取团购商品详情
     *
     * @param context
     * @param groupGoodsId 团购商品id
     * @param listener
     */
    public static void getGroupGoodsInfo(Context context, String groupGoodsId, RequestListener listener) {
        // Group goods details need a non-empty groupGoodsId, the same kind of id commitGroupOrder
        // takes.
        if (TextUtils.isEmpty(groupGoodsId)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // The request carries only that id.
            GetGroupGoodsInfoReq req = new GetGroupGoodsInfoReq(groupGoodsId);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/shop/goods/info", params, new DefaultHttpResponseHandler(GetGroupGoodsInfoResp.class, context, listener));
            }
        }
    }

    /**
     * 获取用户个人资料
     *
     * @param context
     * @param listener
     */
    public static void getUserInfo(Context context, RequestListener listener) {
        // No parameters. The user info request is serialized and posted directly.
        GetUserInfoReq req = new GetUserInfoReq();
        String reqPacket = getReqPacket(req, listener);
        if (!TextUtils.isEmpty(reqPacket)) {
            RequestParams params = getParams(reqPacket);
            HttpClient.post("http://api.shop.example/api/account/user_info", params, new DefaultHttpResponseHandler(GetUserInfoResp.class, context, listener));
        }
    }

    /**
     * 修改用户资料
     *
     * @param context
     * @param userInfo 用户个人信息实体
     * @param listener
     */
    public static void modifyUserInfo(Context context, UserInfo userInfo, RequestListener listener) {
        // userInfo is checked for null before getNickName is called. A non-empty nickname is the
        // only field requirement, so other UserInfo fields may be empty and still be sent.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getNickName())) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // The whole UserInfo object goes into ModifyUserInfoReq, so every field it serializes
            // is sent, not just the nickname.
            ModifyUserInfoReq req = new ModifyUserInfoReq(userInfo);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/account/user_modify", params, new DefaultHttpResponseHandler(ModifyUserInfoResp.class, context, listener));
            }
        }
    }

    /**
     * 获取用户个人中心相关信息
     *
     * @param context
     * @param listener
     */
    public static void getUserCenterInfo(Context context, RequestListener listener) {
        // The user center info fetch has no input and no local validation.
        GetUserCenterInfoReq req = new GetUserCenterInfoReq();
        String reqPacket = getReqPacket(req, listener);
        if (!TextUtils.isEmpty(reqPacket)) {
            RequestParams params = getParams(reqPacket);
            HttpClient.post("http://api.shop.example/api/account/center_interface", params, new DefaultHttpResponseHandler(GetUserCenterInfoResp.class, context, listener));
        }
    }

    /**
     * 获取mc币明细列表
     *
     * @param context
     * @param listener
     */
    public static void getMCMoneyDetail(Context context, PageInfo pageInfo, RequestListener listener) {
        // Requires paging info. The surrounding doc block lists no pageInfo parameter, but the
        // method does take one and rejects null.
        if (pageInfo == null) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // GetMCMoneyDetailReq wraps the PageInfo alone.
            GetMCMoneyDetailReq req = new GetMCMoneyDetailReq(pageInfo);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/account/get_mc_coin", params, new DefaultHttpResponseHandler(GetMCMoneyDetailResp.class, context, listener));
            }
        }
    }

    /**
     * 获取用户收货地址列表
     *
     * @param context
     * @param listener
     */
    public static void getAddressList(Context context, RequestListener listener) {

        // The address list fetch takes no input. As with getCartList, only serialization can fail
        // locally.
        GetAddressListReq req = new GetAddressListReq();
        String reqPacket = getReqPacket(req, listener);
        if (!TextUtils.isEmpty(reqPacket)) {
            RequestParams params = getParams(reqPacket);
            HttpClient.post("http://api.shop.example/api/account/get_address", params, new DefaultHttpResponseHandler(GetAddressListResp.class, context, listener));
        }
    }

    /**
     * 收货地址操作
     *
     * @param context
     * @param reqType  请求类型
     * @param address  需要操作的地址信息
     * @param listener
     */
    public static void operateAddress(Context context, int reqType, Address address, RequestListener listener) {
        // Only the Address reference is checked. Its fields and reqType are passed unchecked, so
        // an Address with empty fields still reaches the server.
        if (address == null) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // The constructor takes address first, then reqType, the reverse of this method's
            // parameter order.
            OperateAddressReq req = new OperateAddressReq(address, reqType);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/account/address_operation", params, new DefaultHttpResponseHandler(OperateAddressResp.class, context, listener));
            }
        }
    }

    /**
     * 头像/图片上传
     *
     * @param context  上下文对象
     * @param type     图片类型
     * @param file     图片文件
     * @param listener 监听器
     */
    public static void uploadPicture(Context context, String type, File file, RequestListener listener) {
        // type must be non-empty and file non-null. Whether the file exists is not checked here;
        // that surfaces at params.put below.
        if (TextUtils.isEmpty(type) || file == null) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // UploadPictureReq is built with no arguments, so the packet does not carry type or
            // file. Those go as extra form fields next to md5Code and reqPacket, and the md5Code
            // digest covers only the packet.
            UploadPictureReq req = new UploadPictureReq();
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                try {
                    // RequestParams.put with a File declares FileNotFoundException, so a missing
                    // file is caught here before anything is posted.
                    params.put("file", file);
                    // type is added after the file. If the file put throws, type is never added,
                    // but the method returns anyway.
                    params.put("type", type);
                } catch (FileNotFoundException e) {
                    if (listener != null) {
                        // This local failure has its own message, separate from the generic
                        // empty-params text, so callers can tell a missing file apart from missing
                        // arguments.
                        listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "文件不存在");
                    }
                    // Returning here keeps a half-filled params object from being posted after the
                    // listener has already been told of the failure.
                    return;
                }

                // The params now hold md5Code, reqPacket, file and type, and the upload response
                // is parsed against UploadPictureResp.
                HttpClient.post("http://api.shop.example/api/upload/picture", params, new DefaultHttpResponseHandler(UploadPictureResp.class, context, listener));
            }
        }
    }

    /**
     * 获取IM账号信息
     *
     * @param context
     * @param listener 监听器
     */
    public static void getImAccontInfo(Context context, RequestListener listener) {
        // The IM account request has no parameters. The method is named getImAccontInfo, and
        // callers must use that spelling.
        GetImAccountInfoReq req = new GetImAccountInfoReq();
        String reqPacket = getReqPacket(req, listener);
        if (!TextUtils.isEmpty(reqPacket)) {
            RequestParams params = getParams(reqPacket);
            HttpClient.post("http://api.shop.example/api/im/get_account", params, new DefaultHttpResponseHandler(GetImAccountInfoResp.class, context, listener));
        }
    }

    /**
     * 提交反馈
     *
     * @param context
     * @param content  反馈内容
     * @param listener 监听器
     */
    public static void commitFeedback(Context context, String content, RequestListener listener) {
        // content must be non-null and non-empty. Whitespace-only feedback such as "   " passes,
        // because TextUtils.isEmpty does not trim.
        if (TextUtils.isEmpty(content)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // CommitFeedbackReq wraps the content string unchanged.
            CommitFeedbackReq req = new CommitFeedbackReq(content);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/feedback/add", params, new DefaultHttpResponseHandler(CommitFeedbackResp.class, context, listener));
            }
        }
    }

    /**
     * 上报地理位置信息
     *
     * @param context
     * @param lng      经度
     * @param lat      纬度
     * @param cityCode 城市代码
     * @param listener
     */
    public static void commitLocation(Context context, double lng, double lat, String cityName, String cityCode, String cltId, RequestListener listener) {
        // Only cityName and cityCode are required. lng and lat are doubles with no range check, so
        // 0.0 or NaN are sent, and cltId is passed on even when null or empty.
        if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(cityCode)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // A fresh CityInfo is built for each call. The city code is stored through setCityId,
            // so the server-side id field holds whatever code the caller passed.
            CityInfo cityInfo = new CityInfo();
            cityInfo.setCityId(cityCode);
            cityInfo.setCityName(cityName);
            // Coordinates, the built CityInfo and cltId are handed to CommitLocationReq in that
            // order.
            CommitLocationReq req = new CommitLocationReq(lng, lat, cityInfo, cltId);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/location/set", params, new DefaultHttpResponseHandler(CommitLocationResp.class, context, listener));
            }
        }
    }

    /**
     * 获取物流信息
     *
     * @param context
     * @param orderId
     * @param listener
     */
    public static void getExpressInfo(Context context, String orderId, RequestListener listener) {
        // Tracking info is looked up by order id, which must be non-empty.
        if (TextUtils.isEmpty(orderId)) {
            if (listener != null) {
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, null, "params can't be empty");
            }
        } else {
            // GetExpressInfoReq wraps the order id. It is paired with GetExpressInfoResp.
            GetExpressInfoReq req = new GetExpressInfoReq(orderId);
            String reqPacket = getReqPacket(req, listener);
            if (!TextUtils.isEmpty(reqPacket)) {
                RequestParams params = getParams(reqPacket);
                HttpClient.post("http://api.shop.example/api/express/info", params, new DefaultHttpResponseHandler(GetExpressInfoResp.class, context, listener));
            }
        }
    }

    /**
     * 获取系统信息
     *
     * @param context
     * @param listener
     */
    public static void getSystemInfo(Context context, RequestListener listener) {
        // The last of the parameterless calls. Like getIndexData, it goes straight from an empty
        // request object to serialization and post.
        GetSystemInfoReq req = new GetSystemInfoReq();
        String reqPacket = getReqPacket(req, listener);
        if (!TextUtils.isEmpty(reqPacket)) {
            RequestParams params = getParams(reqPacket);
            HttpClient.post("http://api.shop.example/api/system/info", params, new DefaultHttpResponseHandler(GetSystemInfoResp.class, context, listener));
        }
    }
}
