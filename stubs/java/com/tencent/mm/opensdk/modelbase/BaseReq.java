// Stand-in for the WeChat open SDK (billing, not rebuilt): a request handed to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
