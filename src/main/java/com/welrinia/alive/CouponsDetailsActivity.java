/*
 * Shows one coupon passed in the launching Intent, lets the user claim it, and draws a QR code
 * once it is claimed. onCreate must run initData before initView, because initView ends with
 * showData, which reads every field of the coupon. showData sets visibility, text and colors from
 * the coupon's TYPE, STATEA state and ISAVAIL flag. A successful claim sets the state to "L"
 * locally and reruns showData, which then builds the QR bitmap through refreshMa and
 * createQRImage. The handler is only handed to the claim popup and handles no message itself.
 */
package com.welrinia.alive;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.popuwindow.LingQuPopuWindow;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.CouponsListData;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class CouponsDetailsActivity extends BaseActivity implements
		View.OnClickListener, HttpListener {

	TextView cfc_item_tvName;// 名称
	TextView cfc_item_tvZhe02;// 店铺及使用方式
	TextView cfc_item_tvJia03;// 直接金额
	TextView cfc_item_tvJia02;// 减金额
	TextView cfc_item_tvJia01;// 钱符号
	TextView cfc_item_tvZhe01;// 优惠选项
	TextView cfc_item_tvZhe03;// 限制条件————
	TextView cfc_item_tvTime;// 时间
	TextView cfc_item_tvGet;// 领取按钮
	/**
	 * Stamp image that showData shows for the claimed, used and expired looks and hides for the
	 * claimable ones.
	 */
	ImageView cfc_item_ivLingQu;
	private RelativeLayout kfcinfo_rlGet;// 领取按钮
	private RelativeLayout kfcinfo_rlErWeiMa;// 二维码布局
	private ImageView kfcinfo_back;// 返回按钮
	private TextView kfcinfo_tvGuiZe;// 规则
	private TextView tv_content;// 详情
	private ImageView kfcinfo_tvMa;// 显示二维码

	/**
	 * Read by all display and request code. A successful claim changes its state in place.
	 */
	private CouponsListData listData;// 上一页面返回的数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupons_details_layout);
		initData();
		initView();
	}

	/**
	 * Every message falls to the default case. It exists only to be passed to LingQuPopuWindow.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			default:
				break;
			}
		};
	};

	protected void initData() {
		// The launching Intent must carry a serializable CouponsListData under the "data" key, as
		// CouponsGoodListActivity sets it.
		listData = (CouponsListData) getIntent().getSerializableExtra("data");
	}

	protected void initView() {
		// 初始化控件
		kfcinfo_back = (ImageView) findViewById(R.id.kfcinfo_back);
		// Receives the generated QR bitmap from refreshMa.
		kfcinfo_tvMa = (ImageView) findViewById(R.id.cinfo_imMa);// 二维码
		kfcinfo_tvGuiZe = (TextView) findViewById(R.id.kfcinfo_tvGuiZe);
		tv_content = (TextView) findViewById(R.id.tv_content);
		cfc_item_ivLingQu = (ImageView) findViewById(R.id.cfc_item_ivLingQu);
		cfc_item_tvName = (TextView) findViewById(R.id.cfc_item_tvName);
		cfc_item_tvJia03 = (TextView) findViewById(R.id.cfc_item_tvJia03);
		cfc_item_tvJia02 = (TextView) findViewById(R.id.cfc_item_tvJia02);
		cfc_item_tvJia01 = (TextView) findViewById(R.id.cfc_item_tvJia01);
		cfc_item_tvZhe01 = (TextView) findViewById(R.id.cfc_item_tvZhe01);
		cfc_item_tvZhe02 = (TextView) findViewById(R.id.cfc_item_tvZhe02);
		cfc_item_tvZhe03 = (TextView) findViewById(R.id.cfc_item_tvZhe03);
		cfc_item_tvTime = (TextView) findViewById(R.id.cfc_item_tvTime);
		cfc_item_tvGet = (TextView) findViewById(R.id.cfc_item_tvGet);
		kfcinfo_rlErWeiMa = (RelativeLayout) findViewById(R.id.cinfo_rlErWeiMa);

		// 设置点击监听
		kfcinfo_back.setOnClickListener(this);
		// 显示数据
		showData();
	}

	/**
	 * Can run more than once, as it does after a successful claim. Each state branch sets its own
	 * visibility and colors, and the expiry check that follows can override them.
	 */
	private void showData() {
		cfc_item_tvName.setText(listData.getYHQMC());// 名称
		// TYPE "B" is a spend-and-reduce coupon: the currency sign is shown, JVAL is the amount
		// off, and tvJia03 is hidden. Any other type is shown as a discount, with tvJia03 visible
		// in place of the sign and JVAL as the discount figure.
		if (listData.getTYPE().equals("B")) {
			cfc_item_tvJia03.setVisibility(View.GONE);
			cfc_item_tvJia01.setVisibility(View.VISIBLE);// 钱符号
			cfc_item_tvJia02.setText(String.valueOf(listData.getJVAL()));// 金额
			cfc_item_tvZhe01.setText("减满券");
		} else {
			cfc_item_tvJia02.setText(String.valueOf(listData.getJVAL()));// 折数
			cfc_item_tvZhe01.setText("折扣卷");
			cfc_item_tvJia01.setVisibility(View.GONE);
			cfc_item_tvJia03.setVisibility(View.VISIBLE);
		}
		cfc_item_tvZhe02.setText(listData.getSHOPNAME() + "    " + "线下使用"); // 商店名字
		// For example, MVAL 100 gives "满100可用", meaning usable once spending reaches 100.
		cfc_item_tvZhe03.setText("满" + listData.getMVAL() + "" + "可用");
		cfc_item_tvTime.setText("有效期：" + listData.getSTARTTIME() + "至"
				+ listData.getENDTIME());// 有效时间
		cfc_item_tvGet.setOnClickListener(this);
		// Java compares these strings with equals. "A" and "D" both show the claim button with the
		// active colors. "L" (claimed) shows the QR block and hides and disables the button. "U"
		// (used) shows the used stamp and grays all text. Any other value leaves the views as the
		// layout defines them.
		switch (listData.getSTATEA()) {
		case "A":
			cfc_item_ivLingQu.setVisibility(View.GONE);
			cfc_item_tvGet.setBackgroundResource(R.drawable.lingq_button_icon_07);
			cfc_item_tvGet.setText("立即领取");
			cfc_item_tvName.setTextColor(0xff222222);
			cfc_item_tvJia01.setTextColor(0xff26c9d8);
			cfc_item_tvJia02.setTextColor(0xff00adef);
			cfc_item_tvJia03.setTextColor(0xff26c9d8);
			cfc_item_tvZhe01.setTextColor(0xff00adef);
			cfc_item_tvZhe02.setTextColor(0xff666666);
			cfc_item_tvZhe03.setTextColor(0xff666666);
			cfc_item_tvTime.setTextColor(0xff666666);
			cfc_item_tvGet.setVisibility(View.VISIBLE);
			cfc_item_tvGet.setClickable(true);
			break;
		case "L":
			// The QR is generated again each time the claimed look is drawn, including right after
			// a claim.
			refreshMa();
			kfcinfo_rlErWeiMa.setVisibility(View.VISIBLE);
			cfc_item_ivLingQu.setVisibility(View.VISIBLE);
			cfc_item_ivLingQu.setImageResource(R.drawable.yhjylq);
			cfc_item_tvGet.setText("  ");
			cfc_item_tvGet.setVisibility(View.GONE);
			cfc_item_tvGet.setClickable(false);
			cfc_item_tvName.setTextColor(0xff222222);
			cfc_item_tvJia01.setTextColor(0xff26c9d8);
			cfc_item_tvJia02.setTextColor(0xff00adef);
			cfc_item_tvJia03.setTextColor(0xff26c9d8);
			cfc_item_tvZhe01.setTextColor(0xff00adef);
			cfc_item_tvZhe02.setTextColor(0xff666666);
			cfc_item_tvZhe03.setTextColor(0xff666666);
			cfc_item_tvTime.setTextColor(0xff666666);
			break;
		case "U":
			cfc_item_ivLingQu.setVisibility(View.VISIBLE);
			cfc_item_ivLingQu.setImageResource(R.drawable.yhjysy);
			cfc_item_tvGet.setText("  ");
			cfc_item_tvName.setTextColor(0xff999999);
			cfc_item_tvJia01.setTextColor(0xff999999);
			cfc_item_tvJia02.setTextColor(0xff999999);
			cfc_item_tvJia03.setTextColor(0xff999999);
			cfc_item_tvZhe01.setTextColor(0xff999999);
			cfc_item_tvZhe02.setTextColor(0xff999999);
			cfc_item_tvZhe03.setTextColor(0xff999999);
			cfc_item_tvTime.setTextColor(0xff999999);
			break;
		case "D":
			cfc_item_ivLingQu.setVisibility(View.GONE);
			cfc_item_tvGet.setBackgroundResource(R.drawable.lingq_button_icon_07);
			cfc_item_tvGet.setText("立即领取");
			cfc_item_tvName.setTextColor(0xff222222);
			cfc_item_tvJia01.setTextColor(0xff26c9d8);
			cfc_item_tvJia02.setTextColor(0xff00adef);
			cfc_item_tvJia03.setTextColor(0xff26c9d8);
			cfc_item_tvZhe01.setTextColor(0xff00adef);
			cfc_item_tvZhe02.setTextColor(0xff666666);
			cfc_item_tvZhe03.setTextColor(0xff666666);
			cfc_item_tvTime.setTextColor(0xff666666);
			break;

		default:
			break;
		}
		// Runs after the switch, so an expired coupon overrides any state. For example, STATEA "L"
		// with ISAVAIL "F" ends with the QR block hidden, the expired stamp shown and all text
		// gray.
		if (listData.getISAVAIL().equals("F")) {
			kfcinfo_rlErWeiMa.setVisibility(View.GONE);
			cfc_item_ivLingQu.setVisibility(View.VISIBLE);
			cfc_item_ivLingQu.setImageResource(R.drawable.yhjygq);
			cfc_item_tvGet.setBackgroundResource(R.drawable.arrow_icon_15);
			cfc_item_tvGet.setText(" ");
			cfc_item_tvName.setTextColor(0xff999999);
			cfc_item_tvJia01.setTextColor(0xff999999);
			cfc_item_tvJia02.setTextColor(0xff999999);
			cfc_item_tvJia03.setTextColor(0xff999999);
			cfc_item_tvZhe01.setTextColor(0xff999999);
			cfc_item_tvZhe02.setTextColor(0xff999999);
			cfc_item_tvZhe03.setTextColor(0xff999999);
			cfc_item_tvTime.setTextColor(0xff999999);
		}

		kfcinfo_tvGuiZe.setText(listData.getRULE());// 规则
		tv_content.setText(listData.getCONTEXT());// 详情

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The claim button's listener is registered in showData, not in initView.
		case R.id.cfc_item_tvGet:
			C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
			String userId = PrefrenceUtils.getStringUser("userId", this);

			String timestamp = System.currentTimeMillis() + "";

			// Unlike the contact request, the key here comes from the shop ID and timestamp. The
			// user ID goes in the query but not into the key.
			String SHOPID = listData.getSHOPID() + "";

			String FKEY = C2BHttpRequest.getKey(SHOPID, timestamp);
			// STATE=L asks the server to mark this coupon claimed. The reply comes back as request
			// type 1.
			c2BHttpRequest
					.getHttpResponse(
							"http://service.example:8080/cloud-talk/appOto/chenkYhq.do?USERID="
									+ userId + "&SHOPID=" + listData.getSHOPID()
									+ "&STATE=L&YHQID=" + listData.getRID()
									+ "&FKEY=" + FKEY + "&TIMESTAMP="
									+ timestamp, 1);
			break;
		case R.id.kfcinfo_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * A null reply means the request did not complete, and the user is told to check the network.
	 * For a claim reply, code "101" counts as success and any other code shows the server's
	 * message.
	 */
	@Override
	public void OnResponse(String response, int requestType) {
		if (response != null) {
			switch (requestType) {
			case 1:// 领取优惠券

				BaseModel baseModel = DataPaser.json2Bean(response,
						BaseModel.class);
				if ("101".equals(baseModel.getCode())) {

					// The state is changed locally instead of fetched again, so showData draws the
					// claimed look and the QR at once.
					listData.setSTATEA("L");
					showData();
					// The popup is anchored to the name view and receives the handler, which does
					// nothing with its messages.
					new LingQuPopuWindow(handler, this, cfc_item_tvName);

				} else {
					ToastUtil.showMessage(this, baseModel.getMsg());
				}

				break;

			default:
				break;
			}
		} else {
			ToastUtil.showMessage(this, "请检查网络连接！");
		}
	}

	/**
	 * The QR payload joins the user ID, shop ID, coupon ID, name, content, creation date and
	 * current time with "/". The time part makes each generated code differ even for the same
	 * coupon. The size is 150dp converted to pixels, giving a square image.
	 */
	private void refreshMa() {
		String qrContent = PrefrenceUtils.getStringUser("userId", this)
				+ "/" + listData.getSHOPID() + "/" + listData.getRID() + "/"
				+ listData.getYHQMC() + "/" + listData.getCONTEXT() + "/"
				+ listData.getCREDATE() + "/" + System.currentTimeMillis()
				+ "/coupon.example";
		// 生成优惠券二维码
		Bitmap bitmap = createQRImage(qrContent, Util.dip2px(this, 150),
				Util.dip2px(this, 150));
		kfcinfo_tvMa.setImageBitmap(bitmap);
	}

	/**
	 * 生成二维码的主要方法
	 * 
	 * @param url
	 *            二维码内容
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @return 二维码图片，内容为空或生成失败时返回null
	 */
	public Bitmap createQRImage(String url, final int width, final int height) {
		// Returns null for null or empty content, and also when encoding throws WriterException,
		// after printing its stack trace.
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				return null;
			}
			// Without the UTF-8 hint, the encoder's default character set could not carry the
			// Chinese text in the coupon name and content.
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, width, height, hst);
			// Pixels are stored row by row at index y*width+x. For example, with width 300 the
			// pixel at x=5, y=2 is at index 605.
			int[] pixels = new int[width * height];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						// Set modules become opaque black and unset ones opaque white.
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			// The stride equals the width because the rows are packed with no padding.
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

}
