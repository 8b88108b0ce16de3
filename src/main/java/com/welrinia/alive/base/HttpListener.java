/*
 * Callback receiving a response string plus an integer type tag.
 */
package com.welrinia.alive.base;

public interface HttpListener {
    void OnResponse(String result, int type);
}
