/*
 * Integer result codes: 200 is success, 201 to 299 is a business-error band, and -1 is a local
 * failure.
 */
package com.lorsavel.meizhuang.protocol;

public class StatusCode {
    /**
     * 请求成功
     */
    public static final int REQUEST_OK = 200;
    /**
     * 请求业务异常
     */
    public static final int REQUESET_BUSINESS_ERROR_MIN = 201;
    public static final int REQUESET_BUSINESS_ERROR_MAX = 299;

    public static final int REQUEST_LOCAL_ERROR = -1;//本地异常
}
