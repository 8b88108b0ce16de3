/*
 * Starts a WeChat payment for either a property bill (index extra 0) or a shop order (any other
 * index). onCreate calls initData before initView because initView reads the price, name, image
 * and index that initData copies from the intent. Tapping confirm posts a signed request, and
 * OnResponse turns the returned prepay fields into a PayReq for the WeChat SDK. The payment result
 * comes back as a PAYWINXIN broadcast. On success, the broadcast handler removes the ordered goods
 * from the local cart and closes the order confirmation screen. The receiver is registered in
 * initData and unregistered in onDestroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrinia.alive.adapter.ImageLoadUtils;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.Http;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.base.MyActivityManager;
import com.welrinia.alive.base.db.dao.ShopsCartDao;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.view.downview.CountdownView;
import com.welrinia.alive.vo.Detail;
import com.welrinia.alive.vo.OrderRequest;
import com.welrinia.alive.vo.RsFacePayVo;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

@SuppressLint("NewApi")
public class PayActivity extends BaseActivity implements View.OnClickListener,
		HttpListener {

	/**
	 * Action that the receiver is registered for; a result broadcast must use this action and
	 * carry an int extra "errCode" to be handled.
	 */
	public static final String PAYWINXIN = "BROADCASTVAR_PAYWINXIN";
	private TextView tv_total_price, tv_shangjia;
	private CountdownView mVCountDownTime;
	private String SHOPID;
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(PAYWINXIN)) { // 微信支付结果
				// A missing errCode defaults to 2, which matches no case and is ignored. -1 is
				// also silent, -2 shows a cancel toast, and only 0 runs onFinish.
				int errCode = intent.getIntExtra("errCode", 2);
				switch (errCode) {
				case -1:
					break;
				case -2:
					ToastUtil.showMessage(getApplicationContext(), "取消支付");
					break;
				case 0:
					ToastUtil.showMessage(getApplicationContext(), "支付成功");
					onFinish();
					break;
				}
			}
		}
	};
	private TextView login_textView04, bill_price;
	C2BHttpRequest c2BHttpRequest = null;
	private RequestParams params;
	private ImageView cb_setdefault;
	private Object[] imageLoadObj;
	private RelativeLayout rel_wx_pay;
	/**
	 * selectIndex 1 means the payment option is ticked and 0 means unticked; it starts at 1, so
	 * the option is selected by default.
	 */
	private int selectIndex = 1, index;
	private LinearLayout bill_layout, o2o_layout;
	private String orderPrice, NAME, IMG, data, uuid;
	OrderRequest orderRequest;
	private ShopsCartDao shopsCartDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity_layout);
		initData();
		initView();
	}

	@SuppressLint("NewApi")
	protected void initView() {
		bill_layout = (LinearLayout) findViewById(R.id.bill_layout);
		o2o_layout = (LinearLayout) findViewById(R.id.o2o_layout);
		bill_price = (TextView) findViewById(R.id.bill_price);
		cb_setdefault = (ImageView) findViewById(R.id.cb_setdefault);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_shangjia = (TextView) findViewById(R.id.tv_shangjia);
		rel_wx_pay = (RelativeLayout) findViewById(R.id.rel_wx_pay);
		View regis_back = findViewById(R.id.regis_back);
		regis_back.setOnClickListener(this);
		login_textView04 = (TextView) findViewById(R.id.login_textView04);
		// orderPrice is already set because initData ran first; a missing "price" extra makes this
		// read "确认支付￥null".
		login_textView04.setText("确认支付￥" + orderPrice);
		login_textView04.setOnClickListener(this);
		cb_setdefault.setOnClickListener(this);
		rel_wx_pay.setOnClickListener(this);
		mVCountDownTime = (CountdownView) findViewById(R.id.id_cv_home_count_down);

		// A missing "index" extra defaults to -1, so it takes this shop branch like any non-zero
		// value.
		if (index != 0) {
			ImageLoadUtils.loadImage(imageLoadObj, "http://talkcloud.example:8080/images/"
					+ IMG, (ImageView) findViewById(R.id.head));
			tv_total_price.setText("￥" + orderPrice);
			tv_shangjia.setText(NAME);
		} else {
			// uuid is read only for bills and is later sent as ORDERNUM.
			uuid = getIntent().getStringExtra("uuid");
			bill_layout.setVisibility(View.VISIBLE);
			o2o_layout.setVisibility(View.GONE);
			bill_price.setText("￥" + orderPrice);
		}

		mVCountDownTime
				.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
					@Override
					public void onEnd(CountdownView cv) {
						mVCountDownTime.stop();
					}
				});
		// 15 × 60 × 1000 = 900000 ms. When it ends, the listener above only stops the view; the
		// payment is not cancelled.
		mVCountDownTime.start(15 * 60 * 1000L); // 15分钟支付倒计时

	}

	protected void initData() {
		imageLoadObj = ImageLoadUtils.initImageLoad(this);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		index = getIntent().getIntExtra("index", -1);
		orderPrice = getIntent().getStringExtra("price");
		NAME = getIntent().getStringExtra("NAME");
		IMG = getIntent().getStringExtra("IMG");
		data = getIntent().getStringExtra("data");
		SHOPID = getIntent().getStringExtra("SHOPID");
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction(PAYWINXIN); // 支付回调广播
		// Must stay paired with the unregisterReceiver call in onDestroy; without that call the
		// registered receiver would leak.
		registerReceiver(receiver, intentfilter);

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
		// Consuming the back key on ACTION_DOWN keeps the screen open until the dialog's confirm
		// button calls finish.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("NewApi")
	private void onExit() {

		AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("支付：");
		builder.setMessage("确定退出支付吗");

		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();

					}
				});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		builder.create().show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			onExit();
			break;
		case R.id.login_textView04:

			// Fresh params on each tap, so repeated taps do not stack duplicate fields.
			params = new RequestParams();
			String userId = PrefrenceUtils.getStringUser("userId", this);
			params.addBodyParameter("USERID", userId);
			// An unticked option (selectIndex 0) stops here with a toast before anything is sent.
			if (selectIndex == 0) {
				ToastUtil.showMessage(getApplicationContext(), "请选择支付方式");
				return;
			}
			if (index == 0) {
				String COMMUNITYID = PrefrenceUtils.getStringUser(
						"COMMUNITYID", this);
				// The current time in milliseconds is sent as TIMESTAMP and combined with
				// COMMUNITYID to compute FKEY. A null COMMUNITYID becomes the text "null" through
				// the "" + concatenation.
				String MOBILE = System.currentTimeMillis() + "";
				String fKey = C2BHttpRequest.getKey("" + COMMUNITYID, MOBILE);
				params.addBodyParameter("FKEY", fKey);// 验证码
				params.addBodyParameter("TIMESTAMP", MOBILE);
				params.addBodyParameter("OPERID",
						PrefrenceUtils.getStringUser("OPERID", this));
				params.addBodyParameter("COMMUNITYID", COMMUNITYID);
				params.addBodyParameter("ORDERNUM", uuid);
				params.addBodyParameter("VAL", orderPrice);
				params.addBodyParameter("TYPE", "WY");

				params.addBodyParameter("PAYTYPE", "W");
				params.addBodyParameter("PLATFORM", "1");
				// Both branches use request type 1, and OnResponse treats their replies the same
				// way.
				c2BHttpRequest.postHttpResponse(Http.EAPPWINXINPAY, params, 1);
				return;
			}

			// If the intent's "data" JSON does not parse, nothing is sent and no message appears.
			// The parsed order is kept in the field so onFinish can clear its goods from the cart.
			orderRequest = DataPaser.json2Bean(data, OrderRequest.class);
			if (orderRequest != null) {
				orderRequest.getMaster().setPayType("W");
				String MOBILE = System.currentTimeMillis() + "";
				String fKey = C2BHttpRequest.getKey("" + SHOPID, MOBILE);
				params.addBodyParameter("FKEY", fKey);// 验证码
				params.addBodyParameter("TIMESTAMP", MOBILE);
				String jsonData = DataPaser.bean2Json(orderRequest);
				params.addBodyParameter("DATA", jsonData);
				params.addBodyParameter("SHOPID", SHOPID);
				c2BHttpRequest.postHttpResponse(Http.ADDORDER, params, 1);

			}

			break;
		// Flips selectIndex between 1 and 0 and swaps the checkbox drawable to match.
		case R.id.cb_setdefault:
			if (selectIndex == 1) {
				selectIndex = 0;
				cb_setdefault.setBackground(getResources().getDrawable(
						R.drawable.checkbox_false));
			} else {
				selectIndex = 1;
				cb_setdefault.setBackground(getResources().getDrawable(
						R.drawable.checkbox_true));
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void OnResponse(String onResponseResult, int index) {
		// 预支付订单交给微信，结果由 PAYWINXIN 广播返回
		RsFacePayVo rsRights = DataPaser.json2Bean(onResponseResult, RsFacePayVo.class);
		// A null parse is reported as a network problem; a reply without the prepay map shows the
		// server's message instead.
		if (rsRights == null || rsRights.getMap() == null) {
			ToastUtil.showMessage(getApplicationContext(), rsRights == null ? "请检查网络连接！" : rsRights.getMsg());
			return;
		}
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		PayReq request = new PayReq();
		request.appId = "YOUR_WX_APP_ID";
		request.partnerId = "YOUR_WX_PARTNER_ID";
		request.prepayId = rsRights.getMap().getPreId();
		request.nonceStr = rsRights.getMap().getNonceStr();
		request.timeStamp = rsRights.getMap().getTimestamp();
		request.packageValue = "com.welrinia.alive";
		request.sign = rsRights.getMap().getSign();
		request.extData = "app data";
		ToastUtil.showMessage(getApplicationContext(), "正常调起支付");
		// The app id is registered with the SDK before the request is sent.
		msgApi.registerApp("YOUR_WX_APP_ID");
		msgApi.sendReq(request);
	}

	@Override
	public void destroy() {
		finish();

	}

	public void onFinish() {
		shopsCartDao = new ShopsCartDao(this);
		// orderRequest stays null on the bill path, so the cart is only cleaned after a shop
		// order: each detail's product id is deleted.
		if (orderRequest != null) {
			for (Detail detail : orderRequest.getDetail()) {
				shopsCartDao.deleteGood(detail.getProdId());
			}
		}
		MyActivityManager.getInstance().killActivity(
				SaleDetailsConfirmOrderActivity.class);
		finish();
	}

}
