/*
 * Lists the fee items for one home and starts a WeChat payment for the item the user picks. Each
 * time the screen resumes it fetches the item list (request code 1), and a list adapter writes the
 * chosen position into index. The pay button posts that item's rateId with the home's ids to get a
 * prepay order (request code 2). OnResponse turns that reply into a PayReq and sends it to the
 * WeChat SDK, and the result arrives later as the PAYWINXIN broadcast, which closes the screen on
 * success. Both requests share one C2BHttpRequest, and OnResponse tells the replies apart by
 * request code.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welrinia.alive.adapter.FacePayListAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.FaceHousing;
import com.welrinia.alive.vo.RsFacePayList;
import com.welrinia.alive.vo.RsFacePayVo;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付界面
 */
@SuppressLint("NewApi")
public class FacePayList extends MBaseActivity implements View.OnClickListener, HttpListener {

    public static final String PAYWINXIN = "BROADCASTVAR_PAYWINXIN";
    private ListView message_listView1;
    private FaceHousing faceHousing;
    private String communityId;

    private FacePayListAdapter myadapter;

    private String onResponseResult;

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(PAYWINXIN)) {
                // errCode defaults to 2 when absent, so only 0 (success, which finishes the
                // screen) and -2 (cancel) have any effect.
                int code = intent.getIntExtra("errCode", 2);
                switch (code) {
                    case 0:// 支付成功
                        ToastUtil.showMessage(getApplicationContext(), "支付成功");
                        finish();
                        break;
                    case -2:// 用户取消支付
                        ToastUtil.showMessage(getApplicationContext(), "取消支付");
                        break;

                }

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.face_paylist_layout);
        // The intent must carry a FaceHousing under "faceHousing"; it supplies communityId here
        // and the home ids for the pay request.
        faceHousing = (FaceHousing) getIntent().getSerializableExtra("faceHousing");
        communityId = faceHousing.getCommunityId();
        initView();
        // Created during onCreate, before onResume calls initData, so the first list request
        // always has a client.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        c2BHttpRequest.setShow(true);
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(PAYWINXIN);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fee list is re-requested every time the screen comes back to the front, not only at
        // creation.
        initData();
    }

    // 请求缴费项目列表
    private void initData() {
        String timestamp = System.currentTimeMillis() + "";
        // The key is derived from communityId and the timestamp, and both go in the query string
        // with it; code 1 sends the reply to the list branch of OnResponse.
        String fkey = c2BHttpRequest.getKey(communityId, timestamp);
        String getUrl = "http://pay.example:8080/cloud-talk/appwxPay/queryComRate" + "?communityId=" + communityId + "&fkey=" + fkey + "&timestamp="
                + timestamp;
        c2BHttpRequest.getHttpResponse(getUrl, 1);
    }

    private void initView() {
        message_listView1 = (ListView) findViewById(R.id.message_listView1);
        message_listView1.setOnItemClickListener(new myOnitemClick());
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.lv_zhifu).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lv_zhifu:

                // Paying needs a loaded, non-empty list, because the chosen item's id is read from
                // it below.
                if (rsFacePayList == null || rsFacePayList.getData() == null || rsFacePayList.getData().size() == 0) {
                    ToastUtil.showMessage1(this, "当前没有消息数据！", 300);
                    break;
                }
                RequestParams params = new RequestParams();
                String userId = PrefrenceUtils.getStringUser("userId", this);
                String timestamp = System.currentTimeMillis() + "";
                // This request is keyed on the user id; a null id becomes the string "null"
                // through concatenation.
                String fkey = c2BHttpRequest.getKey(userId + "", timestamp);
                params.addBodyParameter("fkey", fkey);
                params.addBodyParameter("timestamp", timestamp);
                params.addBodyParameter("userId", userId);
                params.addBodyParameter("communityId", faceHousing.getCommunityId());
                params.addBodyParameter("blockId", faceHousing.getBlockId());
                params.addBodyParameter("cellId", faceHousing.getCellId());
                params.addBodyParameter("unitId", faceHousing.getUnitId());
                // index is set by the adapter callback and starts at 0, so the first item is paid
                // if the user never picks one.
                params.addBodyParameter("rateId", rsFacePayList.getData().get(index).getId());
                params.addBodyParameter("platForm", "1");
                c2BHttpRequest.setShow(true);
                // Code 2 sends the reply to the branch that builds the WeChat PayReq.
                c2BHttpRequest.postHttpResponse("http://pay.example:8080/cloud-talk//appwxPay/genPrePayId", params, 2);
                break;
            case R.id.regis_back:
                finish();
                break;

            default:
                break;
        }
    }

    RsFacePayList rsFacePayList;

    @Override
    public void OnResponse(String result, int requestCode) {
        onResponseResult = result;
        System.out.println("OnResopnseresult:" + onResponseResult + "//");
        // Any exception while parsing or building the request is caught and dropped, so a bad
        // reply leaves the screen as it was.
        try {
            if (onResponseResult != null) {
                switch (requestCode) {
                    case 1: // 物业费用列表
                        rsFacePayList = DataPaser.json2Bean(onResponseResult, RsFacePayList.class);
                        // Only code "101" counts as success; any other code, or an unparsable
                        // reply, shows nothing.
                        if (rsFacePayList != null && "101".equals(rsFacePayList.getCode())) {
                            if (rsFacePayList.getData() == null || rsFacePayList.getData().size() == 0) {
                                ToastUtil.showMessage1(this, "当前没有消息数据！", 300);
                            } else {

                                // A new adapter is made on each load, and its listener stores the
                                // tapped position in this activity's index field.
                                myadapter = new FacePayListAdapter(this);
                                myadapter.setListener(new FacePayListAdapter.FacePayListAdapterListener() {

                                    @Override
                                    public void getChoicedata(int index) {
                                        FacePayList.this.index = index;
                                    }

                                });
                                myadapter.setList(rsFacePayList.getData());
                                message_listView1.setAdapter(myadapter);
                            }
                        }
                        break;
                    case 2:
                        RsFacePayVo rsRights = DataPaser.json2Bean(onResponseResult, RsFacePayVo.class);
                        if (rsRights != null) {
                            msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
                            PayReq request = new PayReq();
                            request.appId = "YOUR_WX_APP_ID";
                            request.partnerId = "YOUR_WX_PARTNER_ID";
                            // preId, nonceStr, timestamp and sign all come from the server's map
                            // and are copied into the request unchanged.
                            request.prepayId = rsRights.getMap().getPreId();
                            request.nonceStr = rsRights.getMap().getNonceStr();
                            request.timeStamp = rsRights.getMap().getTimestamp();
                            request.packageValue = "com.welrinia.alive";
                            request.sign = rsRights.getMap().getSign();
                            request.extData = "app data"; // optional

                            // 发起支付前先调用IWXAPI.registerApp将应用注册到微信
                            Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
                            msgApi.registerApp("YOUR_WX_APP_ID");
                            // The outcome does not return here; the PAYWINXIN broadcast delivers
                            // it to the receiver above.
                            msgApi.sendReq(request);
                        }
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    private IWXAPI msgApi = null;
    private C2BHttpRequest c2BHttpRequest;
    /**
     * Position of the chosen fee item in rsFacePayList's data, written only by the adapter
     * listener.
     */
    private int index = 0;

    /**
     * Row taps do nothing here; item choice reaches the activity through the adapter's
     * getChoicedata callback instead.
     */
    public class myOnitemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }
}
