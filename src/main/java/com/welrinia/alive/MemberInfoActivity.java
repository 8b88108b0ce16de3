/*
 * Shows and edits the user's profile: avatar, nickname, mobile number and, for a verified user,
 * the house. All of these are read from stored user data. Tapping the avatar offers the camera or
 * the gallery; the picked image is decoded, shown at once and uploaded under a new file name as
 * request type 1. Save posts the trimmed nickname as type 2. When a reply has code "101", the
 * matching value is written back to stored data so other screens read the new one.
 */
package com.welrinia.alive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.welrinia.alive.adapter.ImageLoadUtils;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.vo.BaseModel;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 个人信息：头像、昵称、手机号和认证的房屋
 */
public class MemberInfoActivity extends MBaseActivity implements View.OnClickListener, HttpListener {

	/**
	 * Request codes for startActivityForResult. onActivityResult also uses them to decide where
	 * the image comes from.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2;// 相册

	private ImageView head_image;
	private EditText input_name;
	private C2BHttpRequest c2BHttpRequest;
	private String userId;
	private String imgName;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member_info_layout);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		userId = PrefrenceUtils.getStringUser("userId", this);
		head_image = (ImageView) findViewById(R.id.head_image);
		input_name = (EditText) findViewById(R.id.input_name);
		head_image.setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		input_name.setText(PrefrenceUtils.getStringUser("USERNAME", this));
		((TextView) findViewById(R.id.mobile)).setText(PrefrenceUtils.getStringUser("MOBILE", this));
		// The house line is filled only when the stored "state" is "2".
		if ("2".equals(PrefrenceUtils.getStringUser("state", this))) {
			((TextView) findViewById(R.id.housing)).setText(PrefrenceUtils.getStringUser("HOUSING", this));
		}
		String photo = PrefrenceUtils.getStringUser("photo", this);
		// The avatar is loaded only when the stored photo value is neither "0" nor empty.
		if (!photo.equals("0") && !photo.equals("")) {
			ImageLoadUtils.loadImage(ImageLoadUtils.initImageLoad(this), "http://server.example:8080/images/" + photo, head_image);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_image:
			new AlertDialog.Builder(this).setTitle("修改头像")
					.setNegativeButton("拍照", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the full image to a fixed file in the external
							// storage root, and onActivityResult reads it back through the same
							// cameraFile() path.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile()));
							startActivityForResult(intent, PHOTOHRAPH);
						}
					}).setPositiveButton("相册", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PHOTOZOOM);
						}
					}).show();
			break;
		case R.id.save:
			// Kept in a field because OnResponse stores it only after the server confirms, which
			// happens later.
			userName = input_name.getText().toString().trim();
			if (userName.equals("")) {
				ToastUtil.showMessage(this, "昵称不能为空");
				return;
			}
			RequestParams params = params();
			params.addBodyParameter("USERNAME", userName);
			c2BHttpRequest.postHttpResponse("http://api.example:8080/cloud-talk/appcity/editUserInfo.do", params, 2);
			break;
		case R.id.regis_back:
			finish();
			break;
		}
	}

	private File cameraFile() {
		return new File(Environment.getExternalStorageDirectory(), "temp_head.jpg");
	}

	private RequestParams params() {
		String timestamp = System.currentTimeMillis() + "";
		RequestParams params = new RequestParams();
		params.addBodyParameter("USERID", userId);
		params.addBodyParameter("FKEY", c2BHttpRequest.getKey(userId, timestamp));
		params.addBodyParameter("TIMESTAMP", timestamp);
		return params;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns at once. A gallery result needs data for its Uri, while a
		// camera result is read from the file, so its data may be null.
		if (resultCode != RESULT_OK || (requestCode == PHOTOZOOM && data == null)) {
			return;
		}
		Uri uri = requestCode == PHOTOHRAPH ? Uri.fromFile(cameraFile()) : data.getData();
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
			if (bitmap == null) {
				return;
			}
			head_image.setImageBitmap(bitmap);
			// The name is built from the user id and the current time, for example
			// "headImg-42-1700000000000.jpg". It is kept in a field so OnResponse can store it
			// after the upload succeeds.
			imgName = "headImg-" + userId + "-" + System.currentTimeMillis() + ".jpg";
			RequestParams params = params();
			params.addBodyParameter("HEADIMGURL", imgName);
			params.addBodyParameter("file", Util.saveBitmaps(bitmap), "image/jpeg");
			c2BHttpRequest.postHttpResponse("http://api.example:8080/cloud-talk/appcity/addUserHeader.do", params, 1);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnResponse(String response, int requestType) {
		BaseModel bm = DataPaser.json2Bean(response, BaseModel.class);
		if (bm == null) {
			return;
		}
		ToastUtil.showMessage(this, bm.getMsg());
		if ("101".equals(bm.getCode())) {
			// Any type other than 1 is treated as the nickname save and stores userName.
			if (requestType == 1) {
				PrefrenceUtils.saveUser("photo", imgName, this);
			} else {
				PrefrenceUtils.saveUser("USERNAME", userName, this);
			}
		}
	}
}
