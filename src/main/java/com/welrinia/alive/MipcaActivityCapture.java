/*
 * Scans a QR code with the system camera. As soon as it is created it opens the camera app. When
 * the camera returns, it takes the bitmap from the "data" extra, decodes it with zxing and returns
 * the text as "dataStr" with RESULT_OK. The screen finishes after every camera result, and no
 * result is set when there is no bitmap or the decode fails.
 */
package com.welrinia.alive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welrinia.alive.dialog.ToastUtil;

/**
 * 扫描二维码：用系统相机拍照，再用 zxing 识别，识别出的文字以 "dataStr" 返回
 */
public class MipcaActivityCapture extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No EXTRA_OUTPUT is given to the camera, so the image comes back as the small bitmap in
		// the "data" extra. That bitmap is null when the user cancels.
		Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
		if (bitmap != null) {
			int width = bitmap.getWidth(), height = bitmap.getHeight();
			// The pixel buffer holds one ARGB int per pixel, row by row. For example, a 160×120
			// bitmap gives 19200 ints.
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			try {
				String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
						new RGBLuminanceSource(width, height, pixels)))).getText();
				setResult(RESULT_OK, new Intent().putExtra("dataStr", text));
			} catch (Exception e) {
				ToastUtil.showMessage(getApplicationContext(), "未识别到二维码");
			}
		}
		finish();
	}
}
