/*
 * Turns the async HTTP client's text callbacks into one RequestListener.onResult call per
 * response. Bodies are parsed into the class the caller supplied, using GsonTranslator. If parsing
 * throws, the result becomes a local error with code -1. When the parsed object is a BaseResponse,
 * its status code is checked first, and code 302 logs the user out before the listener hears about
 * the response. The listener may be null, and then results are only logged.
 */
package com.lorsavel.meizhuang.protocol;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.utils.BroadCastUtil;
import com.lorsavel.meizhuang.utils.CustomLog;
import com.lorsavel.meizhuang.utils.GsonTranslator;
import com.lorsavel.meizhuang.utils.IMManager;
import com.lorsavel.meizhuang.utils.UserConfigUtil;

import org.apache.http.Header;

public class DefaultHttpResponseHandler<T> extends TextHttpResponseHandler {

    private Class<T> responseClass;
    private ProtocolInteractUtil.RequestListener listener;
    private Context context;

    public DefaultHttpResponseHandler(Class<T> responseClass, Context context, ProtocolInteractUtil.RequestListener listener) {
        this.responseClass = responseClass;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (throwable != null) {
            CustomLog.i("http result failed", responseClass.getName() + "," + throwable.getMessage());
        }
        try {

            T response = GsonTranslator.deserialize(responseString, responseClass);
            if (listener != null) {
                listener.onResult(false, statusCode, response, responseString);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                // Here the third argument is the raw body string rather than a parsed object, and
                // the fourth is the exception message.
                listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, responseString, ex.getMessage());
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Only a status of exactly 200 with a non-empty body is parsed. For example, a 204, or a
        // 200 with an empty body, goes to the else branch and reports failure with the raw body in
        // both text slots.
        if (statusCode == StatusCode.REQUEST_OK && !TextUtils.isEmpty(responseString)) {
            CustomLog.i("http result success", responseClass.getName() + "," + responseString);
            try {
                T response = GsonTranslator.deserialize(responseString, responseClass);
                //处理系统消息
                if (response != null && response instanceof BaseResponse) {
                    BaseResponse baseResponse = (BaseResponse) response;
                    // A null status code makes the string switch throw NullPointerException, which
                    // the catch below reports as a local error.
                    handlerSystemError(baseResponse.getStatusCode(), context);
                }
                if (listener != null) {
                    listener.onResult(true, statusCode, response, responseString);
                }
            } catch (Exception ex) {
                CustomLog.i("http result parase failed", responseClass.getName() + "," + responseString);
                ex.printStackTrace();
                if (listener != null) {
                    listener.onResult(false, StatusCode.REQUEST_LOCAL_ERROR, responseString, ex.getMessage());
                }
            }

        } else if (listener != null) {
            listener.onResult(false, statusCode, responseString, responseString);
        }
    }

    private void handlerSystemError(String errorCode, Context context) {
        // Any code other than 302 matches no case and leaves the session untouched.
        switch (errorCode) {
            case "302":
                //用户已经在其他端登录了
                MainApplication.accountInfo.setToken("");
                MainApplication.accountInfo.setAccount("");
                MainApplication.accountInfo.setPassword("");
                UserConfigUtil.setAccountInfo(context, MainApplication.accountInfo);

                BroadCastUtil.noticeLogoutSuccess(context);
                //退出im服务器
                IMManager.logoutIMServer();
                Toast.makeText(context, "您的账号已经在其他端登录", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
