/*
 * Passes every request to one shared HttpUtils instance, handing the method, URL, parameters and
 * callback straight through.
 */
package com.welrinia.alive.base;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 发送网络请求，结果在主线程回调
 */
public class RequestUtil {

    private static final HttpUtils httpUtils = new HttpUtils();

    public static void requestOnSession(HttpRequest.HttpMethod method, String url, RequestParams params,
                                        RequestCallBack<String> callBack) {
        // The callback receives the response body as a String.
        httpUtils.send(method, url, params, callBack);
    }
}
