// Stand-in for the WeChat open SDK (billing, not rebuilt). No payment is made: every request is answered
// "not paid" (errCode -1), the way WeChat answers, by starting the app's <package>.wxapi.WXPayEntryActivity.
// Only a test's own call to answerNextPaid() makes the next answer "paid" (errCode 0).
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {

    private static final String ERR_CODE = "_standin_errCode";
    private static boolean nextPaid;

    /** For tests only: the next request is answered "paid". */
    public static synchronized void answerNextPaid() {
        nextPaid = true;
    }

    private static synchronized int answer() {
        int errCode = nextPaid ? 0 : -1;
        nextPaid = false;
        return errCode;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String pkg = context.getPackageName();
                Intent intent = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
                intent.putExtra(ERR_CODE, answer());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
