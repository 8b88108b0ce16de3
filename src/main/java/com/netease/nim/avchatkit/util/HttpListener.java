package com.netease.nim.avchatkit.util;

/**
 * Callback for all requests: content is the response body, or null on failure; type echoes the
 * caller's type or resultCode.
 */
public interface HttpListener {

    public void OnResponse(String content, int type);
}
