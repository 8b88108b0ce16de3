/*
 * Sends GET and POST requests through RequestUtil.requestOnSession and hands each response body,
 * or null on failure, to one listener along with the caller's int tag. The GET and POST methods
 * add a PLATFORM=0 parameter, may show a loading dialog before sending, and pass through
 * disposeResponse, which dismisses the dialog before notifying the listener. request() skips both
 * the dialog and the PLATFORM parameter and calls the listener directly.
 */
package com.welrinia.alive.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welrinia.alive.util.Util;

/**
 * 访问网络接口
 */
@SuppressLint("NewApi")
public class C2BHttpRequest {

    private static final String TAG = "MusicRead.C2BHttpRequest";
    private HttpListener listener;
    public static final int NETWORK_SUCCESS = 101;
    public static final int NETWORK_FAIL = 102;
    public static int RES_OK = 1;
    public static int RES_ERROR = 2;
    public static int RES_OUT = 3;
    private Activity context;
    /**
     * Only written, never read; each callback uses the type captured at its own call, so
     * overlapping requests on one instance keep their own tags.
     */
    private int type;
    String httpUrl;
    /**
     * Turned off with setShow(false) before a request; it has no effect when context is null.
     */
    private boolean isShow = true;// 默认显示 加载动画
    private String url = "";

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public C2BHttpRequest(Activity context, HttpListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * context stays null with this constructor, so showLoad never opens a dialog.
     */
    public C2BHttpRequest(HttpListener listener) {
        this.listener = listener;
    }

    /**
     * Appends time and a fixed suffix to the device id, treating null as "", and returns the
     * MD5Util digest of the result.
     */
    public static String getKey(String deviceid, String time) {
        if (deviceid == null)
            deviceid = "";

        return MD5Util.MD5Encode(deviceid + time + ",YOUR_SECRET_SALT,");
    }

    /**
     * Post请求
     * @param baseUrl
     * @param param
     * @param type
     */
    public void postHttpResponse(String baseUrl, RequestParams param, final int type) {
        // param must be non-null, since the platform flag is added to it before sending.
        param.addBodyParameter("PLATFORM", "0");// 操作系统 0为android

        this.type = type;
        showLoad();

        RequestUtil.requestOnSession(HttpRequest.HttpMethod.POST, baseUrl, param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                disposeResponse(NETWORK_SUCCESS, responseInfo.result, type);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                disposeResponse(NETWORK_FAIL, null, type);
            }
        });
    }

    /**
     * Get请求
     * @param url
     * @param type
     */
    public void getHttpResponse(String url, final int type) {
        this.url = url + "&PLATFORM=0";
        System.out.println("C2BHttp:url:" + this.url);
        this.type = type;
        showLoad();

        RequestUtil.requestOnSession(HttpRequest.HttpMethod.GET, this.url, null,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        disposeResponse(NETWORK_SUCCESS, responseInfo.result,
                                type);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        disposeResponse(NETWORK_FAIL, null, type);
                    }
                });
    }

    private void showLoad() {
        if (isShow && context != null) {
            Util.showLoadDialog(context, "加载中...");
        }
    }

    /**
     * 对请求结果进行处理
     * @param status
     * @param content
     * @param type
     */
    private void disposeResponse(int status, String content, final int type) {
        // Runs for every outcome, even when no dialog was shown.
        Util.dismissLoadDialog();
        switch (status) {
            case NETWORK_SUCCESS:
                // Any exception the listener throws is caught and dropped here, so it never
                // reaches the HTTP callback.
                try {
                    if (content == null) {
                        listener.OnResponse(null, type);
                    }
                    else {
                        listener.OnResponse(content, type);
                        System.out.println("C2BHttp:result:" + content);
                    }
                } catch (Exception e1) {
                    // ignored
                }
                break;
            case NETWORK_FAIL:
                try {
                    listener.OnResponse(null, type);
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 103:
                try {
                    listener.OnResponse(null, type);
                } catch (Exception e) {
                    // ignored
                }
                break;

        }
    }

    /**
     * 接口调用
     * @param url
     * @param key
     * @param resultCode
     */
    public void request(String url, String key, final int resultCode) {
        // With a null or empty key the url is sent unchanged; otherwise "a/b" with key "k=1"
        // becomes "a/b?k=1".
        if (TextUtils.isEmpty(key))
        {
            httpUrl = url;
        }
        else
        {
            httpUrl = url + "?" + key;
        }

        // Unlike the other request methods, no body is sent, no dialog is shown, and a listener
        // exception is not caught.
        RequestUtil.requestOnSession(HttpRequest.HttpMethod.POST, httpUrl, null, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                listener.OnResponse(responseInfo.result, resultCode);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                listener.OnResponse(null, resultCode);
            }
        });
    }

}
