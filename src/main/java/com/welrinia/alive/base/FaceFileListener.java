/*
 * Callback that carries an upload's result text together with its status code.
 */
package com.welrinia.alive.base;

/**
 * 图片上传结果：status 为 1 表示上传成功，其它为失败；可能在任意线程回调
 */
public interface FaceFileListener {
    void OnResponse(String result, int status);
}
