/*
 * Asks the server for a visitor password for the user's unit when the screen opens, and shows it
 * as text and as a QR code. onCreate posts the community, block, unit and user ids together with a
 * signed timestamp. OnResponse takes the first entry of the reply, shows its password and end
 * date, and draws the password as a Base64 QR bitmap through createQRImage. Any other reply with a
 * code shows the server's message instead.
 */
package com.welrinia.alive;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.vo.RsGuestPass;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lidroid.xutils.http.RequestParams;

import java.util.Hashtable;

/**
 * 访客二维码：申请一个访客密码（1天），生成访客在门口出示的二维码
 */
public class VisitorQrActivity extends MBaseActivity implements View.OnClickListener, HttpListener {

	private ImageView image;
	private TextView password;
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.visitor_qr_layout);
		image = (ImageView) findViewById(R.id.image);
		password = (TextView) findViewById(R.id.password);
		findViewById(R.id.regis_back).setOnClickListener(this);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", this);
		String timestamp = System.currentTimeMillis() + "";
		RequestParams params = new RequestParams();
		// On this screen FKEY is derived from the community id, not the user id, together with the
		// timestamp sent as TIMESTAMP.
		params.addBodyParameter("FKEY", C2BHttpRequest.getKey(communityId, timestamp));
		params.addBodyParameter("TIMESTAMP", timestamp);
		params.addBodyParameter("PHONE", "无");
		// An HOUR of 24 matches the one-day validity named in the class comment.
		params.addBodyParameter("HOUR", "24");
		params.addBodyParameter("UNITID", PrefrenceUtils.getStringUser("UNITID", this));
		params.addBodyParameter("BLOCKID", PrefrenceUtils.getStringUser("BLOCKID", this));
		params.addBodyParameter("USERID", PrefrenceUtils.getStringUser("userId", this));
		params.addBodyParameter("COMMUNITYID", communityId);
		c2BHttpRequest.postHttpResponse("http://api.example:8080/cloud-talk/appcity/reduceGuestPassword.do", params, 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.regis_back) {
			finish();
		}
	}

	@Override
	public void OnResponse(String result, int type) {
		// A null result or a reply that cannot be parsed ends here with nothing shown.
		RsGuestPass pass = result == null ? null : DataPaser.json2Bean(result, RsGuestPass.class);
		if (pass == null) {
			return;
		}
		// Only the first entry is used when several are returned. The QR code is 240 dp square,
		// converted to pixels.
		if ("101".equals(pass.getCode()) && pass.getData() != null && pass.getData().size() > 0) {
			RsGuestPass.GuestPass guest = pass.getData().get(0);
			password.setText("访客密码：" + guest.getPASSWORD() + "\n有效时间：" + guest.getENDDATE());
			// 与 QRCodeActivity 相同：内容 Base64 后生成二维码
			image.setImageBitmap(createQRImage(Base64.encodeToString(guest.getPASSWORD().getBytes(), Base64.NO_WRAP),
					Util.dip2px(this, 240), Util.dip2px(this, 240)));
		} else {
			ToastUtil.showMessage(this, pass.getMsg());
		}
	}

	private Bitmap createQRImage(String content, int width, int height) {
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			// Filled row by row: pixel (x, y) sits at y*width + x, opaque black where the matrix
			// bit is set and opaque white elsewhere. For example, with a width of 480, (3, 2)
			// lands at index 963.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
}
