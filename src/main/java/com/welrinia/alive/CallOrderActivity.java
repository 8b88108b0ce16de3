/*
 * Shows a unit's call order as a draggable list and saves a new order when an "update" broadcast
 * arrives. initData fetches the list (request code 1), and OnResponse builds a DragListAdapter
 * plus a baseline string of record ids. The receiver rebuilds the same kind of string from the
 * adapter's current order and posts it (code 2) only if it differs from the baseline. The add
 * button opens a dialog whose getChoiceData registers a new user (code 3). A successful save or
 * registration calls initData again, which refreshes both the list and the baseline.
 */
package com.welrinia.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.AddOldMachineDialog;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.popuwindow.HelpPopuWindow;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.view.drag.DragListAdapter;
import com.welrinia.alive.view.drag.DragListView;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.RsCallOrder;
import com.lidroid.xutils.http.RequestParams;

import java.security.SecureRandom;

/**
 * 叫号屏
 *
 */
public class CallOrderActivity extends MBaseActivity implements View.OnClickListener, HttpListener, AddOldMachineDialog.onCheckedChanged {

    private DragListView message_listView1;

    private DragListAdapter myadapter;
    private C2BHttpRequest c2BHttpRequest;// c2b
    AddOldMachineDialog dialog;
    /**
     * Holds the most recently parsed list reply; the adapter is built from its data list.
     */
    RsCallOrder rsCallOrder;
    private String onResponseResult;
    /**
     * Both strings join record ids with a trailing "|", e.g. ids 3, 1, 2 give "3|1|2|". The Init
     * string comes from the last loaded list, the other from the adapter's current order, and
     * equal strings mean nothing needs saving.
     */
    private String CALLORDERSTR = "";
    private String CALLORDERSTRInit = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.call_order_laout);
        initView();
        this.c2BHttpRequest = new C2BHttpRequest(this, this);
        this.c2BHttpRequest.setShow(true);
        initData();
        // Registered after the first load is requested and unregistered in onDestroy; a broadcast
        // before the list arrives finds myadapter null and is ignored.
        registerReceiver(this.receiver, new IntentFilter(updateData));
    }

    /**
     * 加载叫号顺序列表
     */
    private void initData() {

        String unitId = PrefrenceUtils.getStringUser("UNITID", this);

        String time = System.currentTimeMillis() + "";
        String key = this.c2BHttpRequest.getKey(unitId, time);
        this.c2BHttpRequest.setShow(true);
        this.c2BHttpRequest.getHttpResponse("http://talk-server.example:8080/cloud-talk/appcity/getUnitCallOrderLst.do" + "?" + "UNITID" + "=" + unitId + "&" + "FKEY" + "=" + key + "&" + "TIMESTAMP" + "=" + time, 1);
    }


    /**
     * Action string for the receiver; any broadcast sent to this activity with this action
     * triggers an order save.
     */
    public static String updateData = "update";

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(updateData)) {
                if (myadapter != null) {
                    RequestParams requestParams = new RequestParams();
                    // RID and UNITID read the same "UNITID" preference, so the key below is
                    // derived from the unit id.
                    String RID = PrefrenceUtils.getStringUser("UNITID", getApplicationContext());
                    String UNITID = PrefrenceUtils.getStringUser("UNITID", getApplicationContext());
                    String USERID = PrefrenceUtils.getStringUser("userId", getApplicationContext());
                    String time = System.currentTimeMillis() + "";
                    // 更新数据
                    String key = c2BHttpRequest.getKey(RID, time);

                    CALLORDERSTR = "";
                    for (RsCallOrder.CallOrder lst : myadapter.getCallOrders()) {
                        CALLORDERSTR += lst.getRID() + "|";
                    }

                    // An unchanged order returns here, before any request is built.
                    if (CALLORDERSTRInit.equals(CALLORDERSTR)) {
                        return;
                    }

                    if (CALLORDERSTR == null || CALLORDERSTR.equals("null")) {
                        return;
                    }

                    requestParams.addBodyParameter("RID", RID);
                    requestParams.addBodyParameter("UNITID", UNITID);
                    requestParams.addBodyParameter("CALLORDERSTR", CALLORDERSTR);
                    requestParams.addBodyParameter("USERID", USERID);
                    requestParams.addBodyParameter("FKEY", key);
                    requestParams.addBodyParameter("TIMESTAMP", time);
                    // The loading dialog is hidden for this background save; initData switches it
                    // back on for later loads.
                    c2BHttpRequest.setShow(false);// 隐藏ldialog
                    c2BHttpRequest.postHttpResponse("http://talk-server.example:8080/cloud-talk/appcity/editUnitCallOrder.do", requestParams, 2);

                }
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.receiver);
    }

    /**
     * 初始化控件
     */
    private void initView() {

        message_listView1 = findViewById(R.id.message_listView1);

        findViewById(R.id.shiyongzhinan).setOnClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.add_lrj).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.shiyongzhinan:
                new HelpPopuWindow(this, v, 1);
                break;
            case R.id.add_lrj:
                // The dialog reports its choice through getChoiceData, which this activity
                // implements.
                dialog = new AddOldMachineDialog(this, R.style.dialog);
                dialog.setOnCheckedChanged(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;

            default:
                break;
        }
    }

    @Override
    public void OnResponse(String result, int requestCode) {
        // The raw reply is kept in a field and printed before the null check.
        this.onResponseResult = result;
        System.out.println("CallOrder:result:" + this.onResponseResult);
        if (this.onResponseResult == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                this.rsCallOrder = DataPaser.json2Bean(this.onResponseResult, RsCallOrder.class);

                if (this.rsCallOrder != null) {
                    if ("101".equals(this.rsCallOrder.getCode())) {
                        // An empty list only shows a toast; the previous adapter and
                        // CALLORDERSTRInit stay as they were, so the old list remains on screen.
                        if (this.rsCallOrder.getData() == null || this.rsCallOrder.getData().size() == 0) {
                            ToastUtil.showMessage1(this, getResources().getString(R.string.no_data), 300);
                        } else {
                            // Rebuilt on every successful load, so after a save reloads the list,
                            // the saved order becomes the new baseline.
                            CALLORDERSTRInit = "";
                            for (RsCallOrder.CallOrder lst : this.rsCallOrder.getData()) {
                                CALLORDERSTRInit += lst.getRID() + "|";
                            }

                            this.myadapter = new DragListAdapter(this, this.rsCallOrder.getData());
                            this.message_listView1.setAdapter(this.myadapter);
                        }
                    }
                }

                break;
            case 2:
                BaseModel vo = DataPaser.json2Bean(this.onResponseResult, BaseModel.class);
                if (vo != null) {
                    if ("101".equals(vo.getCode())) {
                        // Reloading after a successful save refreshes the baseline, so the same
                        // order is not posted again.
                        initData();
                        ToastUtil.showMessage(this, vo.getMsg());
                    } else {
                        ToastUtil.showMessage(this, vo.getMsg());
                    }

                }
                break;
            case 3:
                vo = DataPaser.json2Bean(this.onResponseResult, BaseModel.class);
                if (vo != null) {
                    if ("101".equals(vo.getCode())) {
                        this.c2BHttpRequest.setShow(false);
                        initData();
                        ToastUtil.showMessage(this, getResources().getString(R.string.add_ok));

                    } else {
                        ToastUtil.showMessage(this, vo.getMsg());
                    }
                }

                break;

        }


    }

    @Override
    public void getChoiceData(String type, String TEL, String name, String code) {


        String UNITID = PrefrenceUtils.getStringUser("UNITID", this);
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID", this);

        RequestParams requestParams = new RequestParams();
        String time = System.currentTimeMillis() + "";
        // The key is derived from the entered name, which is also sent as USERNAME and REALNAME.
        String key = this.c2BHttpRequest.getKey(name, time);
        requestParams.addBodyParameter("FKEY", key);
        requestParams.addBodyParameter("TIMESTAMP", time);
        requestParams.addBodyParameter("USERNAME", name);
        // The password is a random 64-bit value in hex, up to 16 characters, e.g. -1 gives
        // "ffffffffffffffff"; this code neither stores nor shows it.
        requestParams.addBodyParameter("PASSWORD", Long.toHexString(new SecureRandom().nextLong()));
        requestParams.addBodyParameter("UNITID", UNITID);
        requestParams.addBodyParameter("COMMUNITYID", COMMUNITYID);
        requestParams.addBodyParameter("BLOCKID", BLOCKID);
        // TYPE and REGISTERBY are fixed values, while the dialog's type argument goes into
        // USERTYPE.
        requestParams.addBodyParameter("TYPE", "OLD");
        requestParams.addBodyParameter("REGISTERBY", "1");
        requestParams.addBodyParameter("USERTYPE", type);
        requestParams.addBodyParameter("MOBILE", TEL);
        requestParams.addBodyParameter("REALNAME", name);
        this.c2BHttpRequest.postHttpResponse("http://talk-server.example:8080/cloud-talk/appcity/register.do", requestParams, 3);
    }


}
