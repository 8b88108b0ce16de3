// Stand-in for the WeChat open SDK (billing, not rebuilt): WeChat's answer, handed to the app's entry activity.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    /** 0 paid; any other value not paid. */
    public int errCode;
}
