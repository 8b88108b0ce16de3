/*
 * Lets the user fill three face-photo slots for the family member named by the userId and name
 * intent extras. On start it requests up to three stored faces and draws them into the slots.
 * Tapping an empty slot offers camera or gallery, the chosen image goes through a 200×200 square
 * crop, and the cropped bitmap is shown in that slot and uploaded. The index field carries the
 * tapped slot number from onClick through onActivityResult to the upload response. Each slot's tag
 * (0 empty, 1 filled) decides whether a tap adds or removes a photo, and cropped bitmaps are kept
 * in maps by slot number until onDestroy recycles them.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrinia.alive.adapter.ImageLoadUtils;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.vo.MemberInfoModel;
import com.welrinia.alive.vo.RsFaceList;
import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceRelationActivity extends MBaseActivity implements
		View.OnClickListener, HttpListener {
	private TextView title;
	private ImageView add_face_bg1, add_face_bg2, add_face_bg3;

	private TextView add_face;
	private C2BHttpRequest c2BHttpRequest = null;
	private String onResponseResult;

	private String userId;
	private String name;

	/**
	 * Paging offset sent as STARTINDX; it stays 0 here, so only the first page is ever requested.
	 */
	private int STARTINDX = 0;
	/**
	 * Handle returned by ImageLoadUtils.initImageLoad and passed back to every loadImage call in
	 * OnResponse.
	 */
	private Object[] imageLoadObj;
	List<String> imagesList = new ArrayList<String>();
	RsFaceList rsFaceList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.face_relation_activity);
		imageLoadObj = ImageLoadUtils.initImageLoad(this);
		name = getIntent().getStringExtra("name");
		userId = getIntent().getStringExtra("userId");

		initView();

		// Replies to requests made through this instance come back to this activity's OnResponse,
		// along with the flag passed with each request.
		c2BHttpRequest = new C2BHttpRequest(this, this);
		c2BHttpRequest.setShow(true);
		// initData uses c2BHttpRequest, so it has to run after the request object is created.
		initData();
		initPhotoError();
	}

	// 重置VmPolicy，允许通过file://Uri与相机、裁剪等其他应用共享文件
	private void initPhotoError() {

		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();

	}

	private void initData() {

		String community = PrefrenceUtils.getStringUser("COMMUNITYID", this);
		String timestamp = System.currentTimeMillis() + "";
		String fkey = c2BHttpRequest.getKey(userId, timestamp);
		// Asks for at most three faces (PAGESIZE=3, one per slot); FKEY is derived from userId and
		// the same timestamp that is sent in the query. The reply arrives in OnResponse with flag
		// 1.
		c2BHttpRequest
				.getHttpResponse(
						"http://server.example:8080/cloud-talk/appface/getFaces.do?"
								+ "USERID=" + userId + "&FKEY=" + fkey
								+ "&TIMESTAMP=" + timestamp + "&COMMUNITYID="
								+ community + "&TYPE=Y&STARTINDX="
								+ STARTINDX + "&PAGESIZE=3", 1);
	}

	private void initView() {

		findViewById(R.id.regis_back).setOnClickListener(this);
		add_face_bg1 = (ImageView) findViewById(R.id.add_face_bg1);
		add_face_bg1.setOnClickListener(this);
		add_face_bg2 = (ImageView) findViewById(R.id.add_face_bg2);
		add_face_bg2.setOnClickListener(this);
		add_face_bg3 = (ImageView) findViewById(R.id.add_face_bg3);
		add_face_bg3.setOnClickListener(this);
		// Tag 0 marks an empty slot; onClick parses the tag, and only the value 1 leads to the
		// delete dialog.
		add_face_bg1.setTag(0);
		add_face_bg2.setTag(0);
		add_face_bg3.setTag(0);
		add_face = (TextView) findViewById(R.id.add_face);
		title = (TextView) findViewById(R.id.title);
		title.setText("家属信息：" + name);
		add_face.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.add_face_bg1:
			// index is set before either branch so that a later crop result and its upload
			// response both know which slot (1–3) they belong to.
			index = 1;
			if (add_face_bg1.getTag() != null) {
				if (Integer.parseInt(add_face_bg1.getTag() + "") == 1) {
					DeleteDialog(index);
					return;
				}
			}
			addFace();
			break;
		case R.id.add_face_bg2:
			index = 2;
			if (add_face_bg2.getTag() != null) {
				if (Integer.parseInt(add_face_bg2.getTag() + "") == 1) {
					DeleteDialog(index);
					return;
				}
			}
			addFace();
			break;
		case R.id.add_face_bg3:
			index = 3;
			if (add_face_bg3.getTag() != null) {
				if (Integer.parseInt(add_face_bg3.getTag() + "") == 1) {
					DeleteDialog(index);
					return;
				}
			}
			addFace();
			break;
		// Only shows a success toast; photos are uploaded one at a time by sendProt as each crop
		// completes.
		case R.id.add_face:
			Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_LONG)
					.show();

			break;

		default:
			break;
		}

	}

	/**
	 * Confirming clears the slot at position (1–3): its entry is dropped from maps, the
	 * placeholder drawable returns and the tag goes back to 0, so the next tap offers adding
	 * again. Only local state changes; no request is sent here.
	 */
	protected void DeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						maps.remove(position);
						switch (position) {
						case 1:
							add_face_bg1
									.setBackground(getResources()
											.getDrawable(
													R.drawable.gridview_addpic));
							add_face_bg1.setImageBitmap(null);
							add_face_bg1.setTag(0);
							break;
						case 2:
							add_face_bg2
									.setBackground(getResources()
											.getDrawable(
													R.drawable.gridview_addpic));
							add_face_bg2.setImageBitmap(null);
							add_face_bg2.setTag(0);
							break;
						case 3:
							add_face_bg3
									.setBackground(getResources()
											.getDrawable(
													R.drawable.gridview_addpic));
							add_face_bg3.setImageBitmap(null);
							add_face_bg3.setTag(0);
							break;
						default:
							break;
						}

					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void addFace() {

		new android.app.AlertDialog.Builder(this)
				.setTitle("加入图片")
				.setNegativeButton("照相",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent openCameraIntent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								openCameraIntent.putExtra(
										"android.intent.extras.CAMERA_FACING",
										1);
								// EXTRA_OUTPUT makes the camera write the full picture to
								// temp_repair.jpg on external storage, and onActivityResult reads
								// it back from that same path.
								openCameraIntent
										.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(new File(
														Environment
																.getExternalStorageDirectory(),
														"temp_repair.jpg")));
								startActivityForResult(openCameraIntent,
										PHOTOHRAPH);
							}

						})
				.setPositiveButton("去相册选择",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent;
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
									intent = new Intent(
											Intent.ACTION_GET_CONTENT);
									intent.setType(IMAGE_UNSPECIFIED);
								} else {
									intent = new Intent(
											Intent.ACTION_PICK,
											android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								}
								startActivityForResult(intent, PHOTOZOOM);
							}
						}).show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles every cropped bitmap still held; slots cleared through DeleteDialog were
		// already removed from maps, so they are not visited.
		if (maps != null) {
			for (Map.Entry<Integer, Bitmap> entry : maps.entrySet()) {
				Bitmap value = entry.getValue();
				if (value != null) {
					if (!value.isRecycled()) {
						value.recycle();// 回收图片所占的内存
					}
				}
			}

		}
	}

	/**
	 * Slot number 1–3 of the pending pick; the default 0 matches no case in the slot switches.
	 */
	private int index = 0;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	Uri uritempFile;

	/**
	 * The requests chain together: PHOTOHRAPH or PHOTOZOOM starts the crop, and the crop returns
	 * as PHOTORESOULT.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final int NONE = 0;

	Map<Integer, Bitmap> maps = new HashMap<Integer, Bitmap>();

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// NONE equals Activity.RESULT_CANCELED (0), so a cancelled camera, picker or crop ends the
		// chain here.
		if (resultCode == NONE)
			return;
		// 拍照
		if (requestCode == PHOTOHRAPH) {

			// This branch comes before the data null check because, with EXTRA_OUTPUT set, the
			// camera may return no Intent; the picture is taken from the file it was told to
			// write.
			File f = new File(
					Environment.getExternalStorageDirectory()+ "/temp_repair.jpg");
			System.out.println("------------------------" + f.getPath());
			startPhotoZoom(Uri.fromFile(f));
		}

		// The gallery and crop results below both need data.
		if (data == null)
			return;

		// 读取相册缩放图片
		if (requestCode == PHOTOZOOM) {
			startPhotoZoom(data.getData());
		}
		// 处理结果
		if (requestCode == PHOTORESOULT) {

			Bitmap photo = null;
			try {
				// Reads the crop output from uritempFile, the file that startPhotoZoom told the
				// cropper to write, not from data. A failed read leaves photo null, and the method
				// returns.
				InputStream in = getContentResolver().openInputStream(uritempFile);
				photo = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			if (photo == null)
				return;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			photo.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			// Stored under the slot number; put replaces any earlier bitmap for the same slot.
			maps.put(index, photo);

			if (photo != null) {
				switch (index) {
				case 1:
					add_face_bg1.setBackground(new BitmapDrawable(photo));
					// Tag 1 makes the next tap on this slot open the delete dialog.
					add_face_bg1.setTag(1);
					break;
				case 2:
					add_face_bg2.setBackground(new BitmapDrawable(photo));
					add_face_bg2.setTag(1);

					break;
				case 3:
					add_face_bg3.setBackground(new BitmapDrawable(photo));
					add_face_bg3.setTag(1);
					break;
				default:
					break;
				}
			}
			// The slot stays filled unless the flag-2 response carries a code other than "101".
			sendProt(photo);
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Asks the system crop activity for a 1:1 selection scaled to 200×200 and written as JPEG to
	 * small.jpg on external storage. uritempFile keeps that target so the PHOTORESOULT branch can
	 * open it.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		uritempFile = Uri.parse("file://" + "/" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTORESOULT);

	}


	@SuppressLint("NewApi")
	private void sendProt(final Bitmap photo) {

		Util.showLoadDialog(FaceRelationActivity.this, "请求中,请稍候...");
		new Thread() {
			public void run() {
				RequestParams rp = new RequestParams();
				String community = PrefrenceUtils.getStringUser("COMMUNITYID",
						FaceRelationActivity.this);
				String timestamp = System.currentTimeMillis() + "";
				String fkey = c2BHttpRequest.getKey(userId + "", timestamp);
				rp.addBodyParameter("FKEY", fkey);

				rp.addBodyParameter("TIMESTAMP", timestamp);
				rp.addBodyParameter("file", saveBitmaps(photo), "image/jpg");
				rp.addBodyParameter("USERID", userId);
				rp.addBodyParameter("COMMUNITYID", community);
				rp.addBodyParameter("TYPE", "Y");

				// Nothing sets this back to true, so later requests on this instance also run with
				// setShow(false).
				c2BHttpRequest.setShow(false);
				c2BHttpRequest
						.postHttpResponse(
								"http://server.example:8080/cloud-talk/appface/addFeature.do",
								rp, 2);

				runOnUiThread(new Runnable() {

					public void run() {

					}
				});
			}
		}.start();

	}

	/**
	 * Writes bm as a quality-100 JPEG to face.jpg in the cache dir, deleting the earlier copy
	 * first, so every upload reuses one file. If writing throws, the trace is printed and the File
	 * is still returned.
	 */
	public File saveBitmaps(Bitmap bm) {
		FileOutputStream fOut;

		File newFile = new File(getCacheDir().getPath(), "/" + "face.jpg");
		if (newFile.exists()) {

			newFile.delete();
		}
		try {
			fOut = new FileOutputStream(newFile);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newFile;

	}

	@SuppressLint("NewApi")
	@Override
	public void OnResponse(String result, int flag) {
		this.onResponseResult = result;
		if (onResponseResult != null) {
			if (flag == 1) {
				rsFaceList = DataPaser.json2Bean(onResponseResult,
						RsFaceList.class);
				if (rsFaceList != null) {
					if ("101".equals(rsFaceList.getCode())) {
						// On code "101", faces fill the slots by list position: entry 0 goes to
						// slot 1, entry 1 to slot 2 and entry 2 to slot 3. Later entries fall to
						// default and are skipped. Setting tag 1 lets a tap on that slot open the
						// delete dialog.
						for (int j = 0; j < rsFaceList.getData().size(); j++) {
							RsFaceList.FaceList f = rsFaceList.getData()
									.get(j);
							switch (j) {
							case 0:
								ImageLoadUtils.loadImage(
										imageLoadObj,
										"http://server.example:8080/images/"
												+ f.getIMGPATH(), add_face_bg1);
								add_face_bg1.setTag(1);
								break;
							case 1:
								ImageLoadUtils.loadImage(
										imageLoadObj,
										"http://server.example:8080/images/"
												+ f.getIMGPATH(), add_face_bg2);
								add_face_bg2.setTag(1);
								break;
							case 2:
								ImageLoadUtils.loadImage(
										imageLoadObj,
										"http://server.example:8080/images/"
												+ f.getIMGPATH(), add_face_bg3);
								add_face_bg3.setTag(1);
								break;
							default:
								break;
							}
						}
					} else if ("204".equals(rsFaceList.getCode())) {
						// Code "204" means the server returned no faces for this page.
						ToastUtil.showMessage(getApplicationContext(), "没有更多信息了");
					}
				}
			} else if (flag == 2) {
				MemberInfoModel mp = DataPaser.json2Bean(onResponseResult,
						MemberInfoModel.class);
				if (mp != null) {
					if ("101".equals(mp.getCode())) {
						// getTag()+"" turns the Integer tags into strings, so "1" means filled.
						// The button turns #05C1B0 only when all three slots are full; for
						// example, tags 1, 1, 0 give the grey #DFDFDD.
						if ((add_face_bg1.getTag() + "").equals("1")
								&& (add_face_bg2.getTag() + "").equals("1")
								&& (add_face_bg3.getTag() + "").equals("1")) {

							add_face.setBackgroundColor(Color
									.parseColor("#05C1B0"));

						} else {
							add_face.setBackgroundColor(Color
									.parseColor("#DFDFDD"));
						}
						ToastUtil.showMessage(FaceRelationActivity.this,
								mp.getMsg());
					} else {
						// Any code other than "101" empties the slot picked by index: the
						// placeholder comes back and the tag returns to 0.
						switch (index) {
						case 1:
							add_face_bg1
									.setBackground(getResources()
											.getDrawable(
													R.drawable.gridview_addpic));
							add_face_bg1.setTag(0);
							break;
						case 2:
							add_face_bg2
									.setBackground(getResources()
											.getDrawable(
													R.drawable.gridview_addpic));
							add_face_bg2.setTag(0);
							break;
						case 3:
							add_face_bg3
									.setBackground(getResources()
											.getDrawable(
													R.drawable.gridview_addpic));
							add_face_bg3.setTag(0);
							break;
						default:
							break;
						}
						ToastUtil.showMessage(FaceRelationActivity.this,
								mp.getMsg());
					}
				}
			}
		}
	}

}
