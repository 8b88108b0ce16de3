/*
 * Receives WeChat Pay's result. onCreate and onNewIntent hand the delivering intent to the WeChat
 * API, which calls onResp. onResp rebroadcasts the result code and closes the screen, and onReq
 * does nothing.
 */
package com.welrinia.alive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：以广播 BROADCASTVAR_PAYWINXIN（errCode：0 成功，-2 取消）通知支付界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String PAYWINXIN = "BROADCASTVAR_PAYWINXIN";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second argument is the WeChat app id; the api object created here is reused by
        // onNewIntent, so onCreate must run first.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() on the newest callback when the existing activity is reused
        // rather than recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(PAYWINXIN);
        // resp.errCode is passed on unchanged under the key "errCode", so receivers read it as an
        // int.
        intent.putExtra("errCode", resp.errCode);
        // The broadcast goes out before finish, so the result reaches any receiver registered for
        // PAYWINXIN even though this screen closes at once.
        sendBroadcast(intent);
        finish();
    }
}
