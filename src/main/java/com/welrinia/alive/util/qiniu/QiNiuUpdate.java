/*
 * Uploads a JPEG file as a multipart form to the upload URL held in Http and reports the result to
 * a FaceFileListener. The OkHttp call is queued asynchronously, so OnResponse runs on an OkHttp
 * worker thread, not the main thread. It gets 1 for an HTTP 2xx response and 0 for a network
 * failure or any other status.
 */
package com.welrinia.alive.util.qiniu;

import com.welrinia.alive.base.FaceFileListener;
import com.welrinia.alive.base.Http;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传图片到七牛（表单上传：key 和 file），完成后通过 FaceFileListener 回调
 */
public class QiNiuUpdate {

    /**
     * One static client shared by all instances, so connections and threads are pooled across
     * uploads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final FaceFileListener listener;

    public QiNiuUpdate(FaceFileListener listener) {
        this.listener = listener;
    }

    public void uploadImg2QiNiu(File file, final String key) {
        // The key is sent as its own form field and also as the file name of the file part.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", key)
                .addFormDataPart("file", key, RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        client.newCall(new Request.Builder().url(Http.QINIU_UPDATE_URL).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.OnResponse(e.getMessage(), 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full and passed on even for a non-2xx status, so the
                // listener sees the server's error text.
                String result = response.body().string();
                listener.OnResponse(result, response.isSuccessful() ? 1 : 0);
            }
        });
    }
}
