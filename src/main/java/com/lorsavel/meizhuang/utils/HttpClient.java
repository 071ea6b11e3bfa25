/*
 * Static wrappers over android-async-http that forward each call almost unchanged. Most methods
 * use one shared AsyncHttpClient, which runs the request in the background and reports through the
 * given handler. syncDownload and postSync use a shared SyncHttpClient, which runs the request on
 * the calling thread. Each method returns the library's RequestHandle, which callers can use to
 * cancel the request. Some post overloads log the URL, and one also logs the parameters, through
 * CustomLog before sending.
 */
package com.lorsavel.meizhuang.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * HttpClient封装了android-async-http的请求方法。
 */
public class HttpClient {
	/**
	 * Every asynchronous wrapper shares this single client, so a setting changed through
	 * getHttpClient affects all later requests.
	 */
	private static AsyncHttpClient asyncHttp = new AsyncHttpClient();
	//带查询参数get
	public static RequestHandle get(String urlString, RequestParams params, ResponseHandlerInterface res) {
		return asyncHttp.get(urlString, params,res);
	}
	//无查询参数get
	public static RequestHandle get(Context context, String url, ResponseHandlerInterface responseHandler) {
		return asyncHttp.get(context, url, responseHandler);
	}
	//带查询参数get
	public static RequestHandle get(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		return asyncHttp.get(context, url, params, responseHandler);
	}
	//带查询参数get
	public static RequestHandle get(Context context, String url, Header[] headers, RequestParams params, ResponseHandlerInterface responseHandler) {
		return asyncHttp.get(context, url, headers, params, responseHandler);
	}
	
	//无查询参数post
	public static RequestHandle post(String urlString, ResponseHandlerInterface res) {
		return asyncHttp.post(urlString,res);
	}
	//带查询参数post
	public static RequestHandle post(String urlString, RequestParams params, ResponseHandlerInterface res) {
		CustomLog.i("http url", urlString);
		return asyncHttp.post(urlString,params,res);
	}
	//带查询参数post
	public static RequestHandle post(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		CustomLog.i("http request", url);
		// params must not be null, because toString() is called on it here; every parameter value
		// ends up in the log.
		CustomLog.i("http request", params.toString());
		return asyncHttp.post(context, url, params, responseHandler);
	}
	
	//带请求体post
	public static RequestHandle post(Context context, String url, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
		return asyncHttp.post(context, url, entity, contentType, responseHandler);
	}

	//带查询参数post
	public static RequestHandle post(Context context, String url, Header[] headers, RequestParams params, String contentType, ResponseHandlerInterface responseHandler) {
		return asyncHttp.post(context, url, headers, params, contentType, responseHandler);
	}
	//带请求体post
	public static RequestHandle post(Context context, String url, Header[] headers, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
		return asyncHttp.post(context, url, headers, entity, contentType, responseHandler);
	}
	
	
	/**
	 * This is a plain GET; the binary handler decides how the response body is handled.
	 */
	public static RequestHandle download(final String url,BinaryHttpResponseHandler res) {
		return asyncHttp.get(url,res);
	}
	
	/**
	 * Requests on this client block the calling thread until the handler has run, so it belongs on
	 * a background thread.
	 */
	private static SyncHttpClient syncHttp = new SyncHttpClient();
	/**
	 * <br>功能简述:同步下载
	 * @param url
	 * @param res
	 * @return
	 */
	public static RequestHandle syncDownload(final String url,FileAsyncHttpResponseHandler res) {
		// Redirects are turned on for the shared sync client on every call, and the setting stays
		// on for later postSync calls too.
		syncHttp.setEnableRedirects(true);
		return syncHttp.get(url, res);
	}

	/**
	 * <br>功能简述:文件上传
	 * @param url
	 * @param params
	 * @param res
	 * @return
	 */
	public static RequestHandle upload(String url,RequestParams params, ResponseHandlerInterface res) {
		return asyncHttp.post(url,params,res);
	}

	/**
	 * Exposes the shared asynchronous client so callers can configure it once for every wrapper
	 * above.
	 */
	public static AsyncHttpClient getHttpClient(){
		return asyncHttp;
	}

	public static RequestHandle postSync(Context context, String url, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
		return syncHttp.post(context, url, entity, contentType, responseHandler);
	}
}
