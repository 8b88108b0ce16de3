// Replacement for xUtils 2's HttpUtils (the library is not served): sends the request with OkHttp
// and calls back on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    public static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Unlike xUtils 2, whose send is generic over the callback's result type and returns an
     * HttpHandler for the request, this stub takes only a String callback and returns nothing.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        Request.Builder request = new Request.Builder().url(url);
        if (method == HttpRequest.HttpMethod.POST) {
            request.post((params == null ? new RequestParams() : params).toBody());
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(new HttpException(e), e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                final boolean ok = response.isSuccessful();
                final int status = response.code();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.onSuccess(new ResponseInfo<String>(body));
                        } else {
                            callBack.onFailure(new HttpException(new IOException("HTTP " + status)), body);
                        }
                    }
                });
            }
        });
    }
}
