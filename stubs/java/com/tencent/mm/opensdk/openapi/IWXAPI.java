// Stand-in for the WeChat open SDK (billing, not rebuilt): the app's handle on WeChat.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands the request to WeChat; its answer comes back to the app's wxapi entry activity. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer from the intent the entry activity was started with. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
