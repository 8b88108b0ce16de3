/*
 * Shows the confirm-payment screen for either a property bill or a shop order, and builds the
 * signed request parameters for the chosen case. The activity first reads the amount, mode and
 * order data from the launching intent and registers a receiver for the payment-result broadcast.
 * It then lays out one of two panels and starts a 15-minute countdown. Pressing confirm fills the
 * params field from that mode's data. A success broadcast runs onFinish, which deletes the ordered
 * goods from the cart, closes the order-confirmation activity and finishes this one.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrinia.alive.adapter.ImageLoadUtils;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.base.MyActivityManager;
import com.welrinia.alive.base.db.dao.ShopsCartDao;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.view.downview.CountdownView;
import com.welrinia.alive.vo.Detail;
import com.welrinia.alive.vo.OrderRequest;
import com.lidroid.xutils.http.RequestParams;

/**
 * 支付页面
 */
@SuppressLint("NewApi")
public class FacePayActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    /**
     * Action of the broadcast that carries the payment result in its errCode extra; the receiver
     * below listens only for this action.
     */
    public static final String PAYWINXIN = "BROADCASTVAR_PAYWINXIN";
    //支付方式
    private int selectIndex = 1;


    private TextView login_textView04;


    private ListView lv_face_pay;

    /**
     * Image-loader handle from ImageLoadUtils.initImageLoad, created in initData and passed back
     * to loadImage for the shop logo.
     */
    private Object[] imageLoadObj;

    private LinearLayout bill_layout;


    // 默认付款方式
    private ImageView cb_setdefault;
    private TextView tv_total_price;
    private RelativeLayout rel_wx_pay;


    //物管的支付参数
    private int index;//0 表示物业账单，其他表示商家订单
    /**
     * Amount as the string passed in the "price" extra; it is shown as-is after the ￥ sign and
     * sent unchanged as VAL for bills.
     */
    private String orderPrice;
    private String IMG;
    private String NAME;
    private String SHOPID;
    private LinearLayout o2o_layout;
    private TextView bill_price;
    private TextView tv_shangjia;
    /**
     * Shop order as JSON from the "data" extra; it is parsed only when confirm is pressed in shop
     * mode.
     */
    private String data;
    /**
     * Bill order number, read from the intent in initView only when index is 0, and sent as
     * ORDERNUM.
     */
    private String uuid;

    /**
     * Rebuilt on every confirm press; it holds the most recent signed parameter set.
     */
    private RequestParams params;

    /**
     * Parsed shop order. It stays set after confirm so that onFinish can delete its items from the
     * cart; for bills it stays null.
     */
    OrderRequest orderRequest;
    private ShopsCartDao shopsCartDao;


    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(PAYWINXIN)) {
                // A missing errCode defaults to 2, which matches neither case, so the broadcast is
                // ignored. Other codes, such as -1, are ignored as well.
                int code = intent.getIntExtra("errCode", 2);
                switch (code) {
                    case 0:// 支付成功
                        ToastUtil.showMessage(getApplicationContext(), "支付成功");
                        // Only a code of 0 leads to cart cleanup and closing the screen; a cancel
                        // (-2) leaves the user on this page.
                        onFinish();
                        break;
                    case -2:// 用户取消支付
                        ToastUtil.showMessage(getApplicationContext(), "取消支付");
                        break;

                }

            }

        }
    };

    private CountdownView mVCountDownTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.face_pay_activity_layout);
        // initData must run before initView, because initView reads index and orderPrice to choose
        // a panel and fill in the text.
        initData();
        initView();
    }

    protected void initView() {
        bill_layout = (LinearLayout) findViewById(R.id.bill_layout);
        lv_face_pay = (ListView) findViewById(R.id.lv_face_pay);
        o2o_layout = (LinearLayout) findViewById(R.id.o2o_layout);
        bill_price = (TextView) findViewById(R.id.bill_price);
        cb_setdefault = (ImageView) findViewById(R.id.cb_setdefault);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_shangjia = (TextView) findViewById(R.id.tv_shangjia);
        rel_wx_pay = (RelativeLayout) findViewById(R.id.rel_wx_pay);
        findViewById(R.id.regis_back).setOnClickListener(this);
        login_textView04 = (TextView) findViewById(R.id.login_textView04);
        login_textView04.setText("确认支付￥" + orderPrice);
        login_textView04.setOnClickListener(this);
        cb_setdefault.setOnClickListener(this);
        rel_wx_pay.setOnClickListener(this);
        mVCountDownTime = (CountdownView) findViewById(R.id.id_cv_home_count_down);
        // Bill mode only when index is exactly 0. A missing "index" extra gives -1, which selects
        // the shop panel.
        if (index == 0) {
            uuid = getIntent().getStringExtra("uuid");
            bill_layout.setVisibility(View.VISIBLE);
            o2o_layout.setVisibility(View.GONE);
            bill_price.setText("￥" + orderPrice);
        } else {
            // The logo URL is the fixed image path followed by the IMG extra.
            ImageLoadUtils.loadImage(imageLoadObj, "http://pay.example:8080/images/" + IMG, (ImageView) findViewById(R.id.head));
            tv_total_price.setText("￥" + orderPrice);
            tv_shangjia.setText(NAME);
        }


        mVCountDownTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // When the time runs out, the countdown view is only stopped; the page stays open
                // and confirm still works.
                mVCountDownTime.stop();
            }
        });
        // 15 × 60 × 1000 = 900000 ms, a 15-minute payment window.
        mVCountDownTime.start(15 * 60 * 1000);
    }

    protected void initData() {
        imageLoadObj = ImageLoadUtils.initImageLoad(this);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        // -1 when the extra is absent; only 0 is treated as a property bill.
        index = getIntent().getIntExtra("index", -1);
        orderPrice = getIntent().getStringExtra("price");
        NAME = getIntent().getStringExtra("NAME");
        IMG = getIntent().getStringExtra("IMG");
        data = getIntent().getStringExtra("data");
        SHOPID = getIntent().getStringExtra("SHOPID");
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(PAYWINXIN);
        // Registered here and unregistered in onDestroy, so results are received for the whole
        // life of the activity.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to the exit confirmation instead of closing at once; other keys keep
        // their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出
     */
    @SuppressLint("NewApi")
    private void onExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setTitle("支付：");
        builder.setMessage("确定退出支付吗");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button finishes the activity; the negative button just closes
                // the dialog.
                finish();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * CLICK
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_setdefault:// 设置默认付款方式
                // Toggles between 1 and 0 and swaps the checkbox drawable to match, so the image
                // always reflects selectIndex.
                if (selectIndex == 1) {
                    selectIndex = 0;
                    cb_setdefault.setBackground(getResources().getDrawable(R.drawable.checkbox_false));
                } else {
                    selectIndex = 1;
                    cb_setdefault.setBackground(getResources().getDrawable(R.drawable.checkbox_true));
                }

                break;
            case R.id.regis_back:
                onExit();
                break;
            case R.id.login_textView04:
                params = new RequestParams();
                params.addBodyParameter("USERID", PrefrenceUtils.getStringUser("userId", this));
                // USERID is already in the new params before this check, but nothing more is added
                // when no pay method is ticked.
                if (selectIndex == 0) {
                    ToastUtil.showMessage(getApplicationContext(), "请选择支付方式");
                    return;
                }
                if (index == 0) {
                    String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", this);
                    String timestamp = System.currentTimeMillis() + "";
                    // FKEY is derived from the community id and the same timestamp sent as
                    // TIMESTAMP. Concatenating with "" turns a null id into the text "null" rather
                    // than throwing.
                    String fkey = c2BHttpRequest.getKey(communityId + "", timestamp);
                    params.addBodyParameter("FKEY", fkey);
                    params.addBodyParameter("TIMESTAMP", timestamp);
                    params.addBodyParameter("OPERID", PrefrenceUtils.getStringUser("OPERID", this));
                    params.addBodyParameter("COMMUNITYID", communityId);
                    params.addBodyParameter("ORDERNUM", uuid);
                    params.addBodyParameter("VAL", orderPrice);
                    params.addBodyParameter("TYPE", "WY");
                    params.addBodyParameter("PAYTYPE", "W");
                    params.addBodyParameter("PLATFORM", "1");
                } else {
                    // A null result means the "data" JSON could not be parsed; the click then ends
                    // silently, with only USERID in params.
                    orderRequest = DataPaser.json2Bean(data, OrderRequest.class);
                    if (orderRequest == null) {
                        return;
                    }
                    // The pay type is forced to "W" on the order itself, and the order is then
                    // re-serialized into DATA.
                    orderRequest.getMaster().setPayType("W");
                    String timestamp = System.currentTimeMillis() + "";
                    String shopId = SHOPID;
                    // Shop orders are keyed on SHOPID instead of the community id; a null SHOPID
                    // again becomes "null".
                    String fkey = c2BHttpRequest.getKey(shopId + "", timestamp);
                    params.addBodyParameter("FKEY", fkey);
                    params.addBodyParameter("TIMESTAMP", timestamp);
                    params.addBodyParameter("DATA", DataPaser.bean2Json(orderRequest));
                    params.addBodyParameter("SHOPID", SHOPID);
                }
                break;
        }
    }

    @Override
    public void destroy() {
        // Required by HttpListener; it closes this activity.
        finish();

    }


    /**
     * 支付成功后清理购物车中已下单的商品并关闭页面
     */
    public void onFinish() {
        shopsCartDao = new ShopsCartDao(FacePayActivity.this);
        // For bills, or when confirm was never pressed, orderRequest is null and the cart is left
        // untouched.
        if (orderRequest != null) {
            for (Detail saleDetail : orderRequest.getDetail()) {
                shopsCartDao.deleteGood(saleDetail.getProdId()); // 删除订单中的商品
            }
        }

        // Closes the order-confirmation screen through the activity manager before finishing this
        // one.
        MyActivityManager.getInstance().killActivity(SaleDetailsConfirmOrderActivity.class);
        finish();
    }

    C2BHttpRequest c2BHttpRequest = null;

    @Override
    public void OnResponse(String result, int requestCode) {

    }
}
