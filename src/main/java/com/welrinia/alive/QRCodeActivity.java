package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.vo.RsHousing;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * Shows a QR code for the user's housing units. onCreate draws it at once from the "code"
 * preference. On every resume, initData asks the server for the user's units. A successful reply
 * rebuilds the code, saves it and redraws. The content is Base64-encoded before being turned into
 * a 400 dp square bitmap.
 */
@SuppressLint("NewApi")
public class QRCodeActivity extends MBaseActivity implements
		View.OnClickListener, HttpListener {

	private ImageView image;
	private C2BHttpRequest c2BHttpRequest;
	private String onResponseResult;
	RsHousing rsHousing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qr_code_laout);
		initView();
		c2BHttpRequest = new C2BHttpRequest(this, this);// 传入请求响应类，

		c2BHttpRequest.setShow(true);
		String code = PrefrenceUtils.getStringUser("code", this);

		String userId = PrefrenceUtils
				.getStringUser("userId", getApplicationContext());
		// A cached code of "0" is drawn as is. Any other code gets the userId and the current
		// milliseconds appended, so each drawing differs. For example, "5,2,|$42$" with userId 42
		// becomes "5,2,|$42$42" followed by the time.
		refreshMa(code.equals("0") ? code : code + userId
				+ System.currentTimeMillis());
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		// 请求当前用户的房屋单元
		String MOBILE = PrefrenceUtils.getStringUser("MOBILE", this);
		String timestamp = System.currentTimeMillis() + "";
		// FKEY is computed from the mobile number and this millisecond timestamp; both are sent as
		// query parameters, and request type 1 routes the reply back here.
		String fKey = C2BHttpRequest.getKey(MOBILE, timestamp);
		String url = "http://talkcloud.example:8080/cloud-talk/appcity/getMyUnit.do?MOBILE="
				+ MOBILE + "&FKEY=" + fKey+"&TIMESTAMP="+timestamp;
		c2BHttpRequest.getHttpResponse(url, 1);

	}

	private void initView() {
		image = (ImageView) findViewById(R.id.image);
		findViewById(R.id.regis_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		}
	}

	@Override
	public void OnResponse(String onResponseResult, int index) {
		this.onResponseResult = onResponseResult;
		System.out.println("OnResopnseresult:" + onResponseResult + "//");

		// Only a non-null reply of type 1 whose code is "101" is used; other codes leave the
		// current image unchanged.
		if (onResponseResult != null && index == 1) {
			rsHousing = DataPaser.json2Bean(
					onResponseResult, RsHousing.class);
			if (rsHousing != null
					&& ("101".equals(rsHousing.getCode()))) {// 成功
				if (rsHousing.getData() != null
						&& rsHousing.getData().size() != 0) {

					String userId = PrefrenceUtils.getStringUser("userId",
							getApplicationContext());
					String code = "";
					for (RsHousing.Housing item : rsHousing
							.getData()) {
						// Each unit adds "COMMUNITYID,BLOCKID,CELLID|". Units (5,2,null) and
						// (5,3,7) with userId 42 give "5,2,|5,3,7|$42$". Only CELLID has its
						// "null" text cleared.
						String COMMUNITYID = item.getCOMMUNITYID() + ",";
						String BLOCKID = item.getBLOCKID() + ",";
						String CELLID = item.getCELLID() + "";
						if (CELLID != null && CELLID.equals("null")) {
							CELLID = "";
						}
						code += COMMUNITYID + BLOCKID + CELLID + "|";
					}
					code += "$" + userId + "$";
					PrefrenceUtils.saveUser("code", code, this);
					refreshMa(code + userId + System.currentTimeMillis());
				} else {
					ToastUtil.showMessage1(this, "当前没有消息数据！", 300);
				}

			}

		}
	}

	private void refreshMa(String content) {
		// 根据地址生成二维码
		Bitmap qrImage = createQRImage(
				Base64.encodeToString(content.getBytes(), Base64.NO_WRAP),
				Util.dip2px(this, 400), Util.dip2px(this, 400));
		image.setImageBitmap(qrImage);
	}

	/**
	 * Returns null for empty input or when encoding throws WriterException; otherwise it returns
	 * an opaque ARGB_8888 bitmap with black pixels for set modules and white for the rest.
	 */
	public Bitmap createQRImage(String url, int width, int height) {
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, width, height, hints);
			// Pixels are stored row by row at y * width + x, so with width 400 the pixel (3, 2) is
			// at index 803.
			int[] pixels = new int[width * height];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}

				}
			}
			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

}
