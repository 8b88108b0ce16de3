/*
 * Manages a paged list of visitor face records and lets the user add or delete one. initData
 * fetches one page from getFaces.do starting at STARTINDX as request type 1. Adding a face runs in
 * this order: a validity menu sets the hours in time, then the user takes a photo or picks one,
 * then it is cropped to a square into small.jpg. The crop is decoded, saved and uploaded to QiNiu
 * on a background thread, and a successful upload posts addFeature.do as type 2. Deleting stores
 * rid, shows a confirm dialog, and getChoiceData sends delFace.do as type 3. OnResponse routes all
 * three replies by type and reloads the list from the start after an add or delete.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.welrinia.alive.adapter.GuestFaceListAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.FaceFileListener;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.util.qiniu.QiNiuUpdate;
import com.welrinia.alive.view.CommonHintDialog;
import com.welrinia.alive.view.xlistview.XListView;
import com.welrinia.alive.vo.MemberInfoModel;
import com.welrinia.alive.vo.RsGuestPassFace;
import com.kongzue.dialog.listener.OnMenuItemClickListener;
import com.kongzue.dialog.v2.BottomMenu;
import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/***
 * 访客人脸管理
 * 
 * 
 */
@SuppressLint("NewApi")
public class GuestFaeActivity extends MBaseActivity implements View.OnClickListener, HttpListener,
		CommonHintDialog.onCheckedChanged, XListView.IXListViewListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Request codes passed to startActivityForResult. NONE is also compared with resultCode, where
	 * 0 is the cancelled result.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/** 无效 */
	public static final int NONE = 0;
	/** 拍照 */
	public static final int PHOTOHRAPH = 1;
	/** 相册选取 */
	public static final int PHOTOZOOM = 2;
	/** 结果 */
	public static final int PHOTORESOULT = 3;

	private C2BHttpRequest c2BHttpRequest;
	private GuestFaeActivity mContext;

	private SwipeRefreshLayout mSwipeRefreshLayout;
	private XListView message_listView1;
	/**
	 * Output Uri of the crop step. startPhotoZoom sets it and the PHOTORESOULT branch reads it
	 * back.
	 */
	Uri uritempFile;
	/**
	 * Record id chosen by delete(String). getChoiceData ignores its position argument and deletes
	 * whatever id is stored here.
	 */
	private String rid = "";
	/**
	 * Validity in hours sent as HOUR in addFeature. It starts at one day and is overwritten by the
	 * menu in onClick.
	 */
	String time = "24";
	/**
	 * Last decoded crop. It is shared with the upload thread and recycled in onDestroy.
	 */
	Bitmap bitmap = null;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {// 此方法在ui线程运行
			super.handleMessage(msg);
			switch (msg.what) {
			// Sent by the upload thread when QiNiu reports a status other than 1. Handling it here
			// keeps the toast and dialog work on the UI thread.
			case 1:// 人脸图片上传失败
				ToastUtil.showMessage(getApplicationContext(), getResources().getString(R.string.reupload_face));
				Util.dismissLoadDialog();
				break;
			case 2:
				Util.dismissLoadDialog();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Every record loaded so far, in page order. OnResponse trims and refills it, and each new
	 * adapter is built over it.
	 */
	List<RsGuestPassFace.GuestPassFace> data = new ArrayList<>();

	/**
	 * STARTINDX is the offset of the next page to request and grows by PAGESIZE after each
	 * successful page. For example, after two full pages it is 40.
	 */
	private int STARTINDX = 0, PAGESIZE = 20;// 请求数据的起始下标,每页大小

	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guest_face_layout);
		mContext = this;
		initView();
		c2BHttpRequest = new C2BHttpRequest(this, this);
		initPhotoError();
	}

	private void initPhotoError() {
		// 重置 VM 策略，使 file:// Uri 可交给相机和裁剪程序
		StrictMode.VmPolicy.Builder localBuilder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(localBuilder.build());
		localBuilder.detectFileUriExposure();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null && (bitmap != null && !bitmap.isRecycled())) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public void delete(int position) {
		CommonHintDialog mDialog = new CommonHintDialog(this, R.style.dialog, 4);
		mDialog.setPosition(position);
		mDialog.setOnCheckedChanged(this);
		mDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Steps back one page so the last fetched page is requested again and replaced. For
		// example, 40 becomes 20, and the reply then trims data back to 20 items before appending.
		if (STARTINDX >= PAGESIZE) {// 回退一页，重新加载当前页
			STARTINDX = STARTINDX - PAGESIZE;
		}
		initData();

	}

	public void delete(String rid) {
		this.rid = rid;
		// Dialog type 7 confirms a delete and calls getChoiceData. Because rid is stored first,
		// that callback knows which record to remove.
		CommonHintDialog mDialog = new CommonHintDialog(mContext, R.style.dialog, 7);
		mDialog.setOnCheckedChanged(this);
		mDialog.show();
	}

	private void initData() {
		String userId = PrefrenceUtils.getStringUser("userId", mContext);// 用户id
		String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);// 得到小区id
		String time = System.currentTimeMillis() + "";
		String key = c2BHttpRequest.getKey(userId, time);
		// FKEY is derived from the user id and the same millisecond timestamp sent as TIMESTAMP.
		// TYPE=F limits the query to visitor faces.
		String url = "http://server.example:8080/cloud-talk/appface/getFaces.do?" + "USERID=" + userId + "&FKEY=" + key + "&TIMESTAMP=" + time + "&TYPE=F" + "&STARTINDX=" + STARTINDX
				+ "&PAGESIZE=" + PAGESIZE + "&COMMUNITYID=" + COMMUNITYID;
		c2BHttpRequest.getHttpResponse(url, 1);
	}

	private void initView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mRefreshLayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		message_listView1 = (XListView) findViewById(R.id.message_listView1);
		message_listView1.setPullLoadEnable(true);
		message_listView1.setXListViewListener(this);
		findViewById(R.id.add_maintain).setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_maintain:
			List<String> stringItems = new ArrayList<String>();
			String[] options = getResources().getStringArray(R.array.shijian);
			for (String str : options) {
				stringItems.add(str);
			}
			BottomMenu.show(GuestFaeActivity.this, stringItems, new OnMenuItemClickListener() {
				@Override
				public void onClick(String text, int index) {
					switch (index) {
					// Each option maps its days to hours, for example 3 days × 24 = 72. An index
					// outside 0 to 5 keeps the previous hours, and addFace runs in every case.
					case 0:// 1天
						time = "24";
						break;
					case 1:// 3天
						time = "72";
						break;
					case 2:// 5天
						time = "120";
						break;
					case 3:// 10天
						time = "240";
						break;
					case 4:// 15天
						time = "360";
						break;
					case 5:// 30天
						time = "720";
						break;

					}
					addFace();
				}
			}, true).setTitle(getResources().getString(R.string.request_visitor_face));
			break;
		case R.id.regis_back:
			finish();
			break;
		}
	}

	private void addFace() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.add_visitor_face))
				.setNegativeButton(getResources().getString(R.string.take_pictures), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {// 拍照
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// 设置前置摄像头
						intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
						// 拍照结果保存到 temp_repair.jpg
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_repair.jpg")));
						startActivityForResult(intent, PHOTOHRAPH);
					}
				}).setPositiveButton(getResources().getString(R.string.album_choose), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {// 相册选取
						Intent intent = null;
						// Below KitKat a generic image chooser is used; from KitKat on, the media
						// store picker is used. Both return with PHOTOZOOM.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
							intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
						} else {
							intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						}
						startActivityForResult(intent, PHOTOZOOM);
					}
				});
		builder.show();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == NONE)
			return;
		// The camera writes to the file named in EXTRA_OUTPUT and may return a null intent. That
		// is why this branch runs before the null check below, and it reads the same
		// temp_repair.jpg path.
		if (requestCode == PHOTOHRAPH) {
			// 设置文件保存路径这里放在跟目录下
			File picture = new File(Environment.getExternalStorageDirectory() + "/temp_repair.jpg");
			System.out.println("------------------------" + picture.getPath());
			startPhotoZoom(Uri.fromFile(picture));
		}

		if (data == null)
			return;

		if (requestCode == PHOTOZOOM) {
			startPhotoZoom(data.getData());
		}
		// Reads the cropped image back through uritempFile. If decoding gives no bitmap, nothing
		// is uploaded and no loading dialog is shown.
		if (requestCode == PHOTORESOULT) {
			try {
				InputStream in = getContentResolver().openInputStream(uritempFile);
				Bitmap bit1 = BitmapFactory.decodeStream(in);
				in.close();
				if (bit1 == null) {
					return;
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bit1.compress(Bitmap.CompressFormat.JPEG, 75, baos);
				// Kept in the field so the upload thread can reach it and onDestroy can recycle
				// it.
				bitmap = bit1;
				Util.showLoadDialog(this, getResources().getString(R.string.submit_wait));
				new Thread() {
					public void run() {
						String userId = PrefrenceUtils.getStringUser("userId", getApplicationContext());
						getExternalCacheDir().getPath();
						// The JPEG is written off the UI thread because both the disk write and
						// the upload are slow.
						File file = Util.saveBitmaps(bitmap);

						// The upload name combines the user id and the current milliseconds.
						// addFeature is then sent the same name as IMGPATH so the server can
						// locate the uploaded file.
						String imgName = "faceImg-" + userId + "-" + System.currentTimeMillis() + ".jpg";

						QiNiuUpdate quploader = new QiNiuUpdate(new FaceFileListener() {
							@SuppressWarnings("static-access")
							@Override
							public void OnResponse(String result, int status) {
								file.delete();// 上传已结束，不把人脸图片留在共享存储里
								if (status == 1) {
									String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", getApplicationContext());// 得到小区id
									String timestamp = System.currentTimeMillis() + "";
									String key = c2BHttpRequest.getKey(userId + "", timestamp);

									RequestParams newparams = new RequestParams();
									newparams.addBodyParameter("FKEY", key);
									newparams.addBodyParameter("TIMESTAMP", timestamp);
									// The face is registered with USERID -1 and the creator in
									// CJRID. HOUR carries the validity chosen in the menu at the
									// time of upload.
									newparams.addBodyParameter("USERID", "-1");
									newparams.addBodyParameter("CJRID", userId);
									newparams.addBodyParameter("IMGPATH", imgName);
									newparams.addBodyParameter("PLATFORM", "0");
									newparams.addBodyParameter("HOUR", time);
									newparams.addBodyParameter("TYPE", "F");
									newparams.addBodyParameter("COMMUNITYID", COMMUNITYID);
									c2BHttpRequest.setShow(false);
									// The reply arrives in OnResponse as type 2, which also closes
									// the loading dialog opened before the thread started.
									c2BHttpRequest.postHttpResponse("http://server.example:8080/cloud-talk/appface/addFeature.do", newparams, 2);
								} else {
									handler.sendEmptyMessage(1);
								}
							}
						});
						quploader.uploadImg2QiNiu(file, imgName);

					};
				}.start();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		// The crop output always goes to small.jpg at the external storage root, so each new crop
		// replaces the previous one.
		uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTORESOULT);
	}

	public File saveBitmaps(Bitmap bitmap) {
		// Writes to one fixed cache file, deleting any older copy first. The file is returned even
		// when the write throws, so callers get a path whether or not it holds image data.
		File mediaFile = new File(getCacheDir().getPath(), "/face.jpg");
		if (mediaFile.exists()) {
			mediaFile.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(mediaFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mediaFile;
	}

	@Override
	public void OnResponse(String result, int requestType) {
		// Only type 2 closes the loading dialog here, because only the add flow opens one.
		if (requestType == 2) {
			Util.dismissLoadDialog();
		}
		System.out.println("GuestFace:返回数据:result:" + result);

		if (result != null) {
			switch (requestType) {
			case 1:
				RsGuestPassFace vistor = DataPaser.json2Bean(result, RsGuestPassFace.class);
				// Drops every item at or beyond STARTINDX so a reloaded page replaces itself
				// rather than duplicating. For example, with 35 items and STARTINDX 20, the last
				// 15 are removed and the first page stays.
				while (data.size() > STARTINDX) {// 去掉本页及之后的旧数据，加载更多时保留前面的页
					data.remove(data.size() - 1);
				}

				GuestFaceListAdapter adapter = null;
				if (vistor != null) {
					if ("101".equals(vistor.getCode())) {
						STARTINDX += PAGESIZE;
						// A short page means no more data. Pull-to-load then stays off for this
						// activity, since only initView turns it on.
						if (vistor.getData().size() < PAGESIZE) {
							// 本次获取到的数据量小于每页的默认大小,已经被禁止上拉加载
							mSwipeRefreshLayout.setRefreshing(false);
							message_listView1.setPullLoadEnable(false);
						}

						for (RsGuestPassFace.GuestPassFace face : vistor.getData()) {
							data.add(face);
						}

						System.out.println("GuestFace:人脸:data.size():" + data.size());

						// A fresh adapter over the same list is set on each reply. Any code other
						// than 101 or 204 leaves adapter null, so the list is shown with no
						// adapter.
						message_listView1.setAdapter(null);
						adapter = new GuestFaceListAdapter(this, null, data);
					} else if ("204".equals(vistor.getCode())) {// 没有数据了
						adapter = new GuestFaceListAdapter(this, null, data);
						// 数据已经全部加载完,禁止下拉刷新和上拉加载
						mSwipeRefreshLayout.setRefreshing(false);
						message_listView1.setPullLoadEnable(false);
						ToastUtil.showMessage(getApplicationContext(), getString(R.string.no_more_infomation));
					}
					message_listView1.setAdapter(adapter);
				}
				break;
			case 2:
				MemberInfoModel memb = DataPaser.json2Bean(result, MemberInfoModel.class);
				if (memb != null) {
					if ("101".equals(memb.getCode())) {
						ToastUtil.showMessage(this, getResources().getString(R.string.add_visitor_face_success));
						// Resets to the first page so the newly added face appears in a full
						// reload.
						STARTINDX = 0;
						initData();
					} else if ("364".equals(memb.getCode())) {
						Toast.makeText(this, getResources().getString(R.string.reupload_face_for_inconsistent), Toast.LENGTH_LONG).show();
					} else {
						ToastUtil.showMessage(this, memb.getMsg());
					}

				}
				break;
			case 3:// 删除访客人脸
				MemberInfoModel del = DataPaser.json2Bean(result, MemberInfoModel.class);
				if (del != null) {
					ToastUtil.showMessage(this, del.getMsg());
					// Any parsed reply, success or not, shows its message and reloads from the
					// first page.
					STARTINDX = 0;
					initData();
				}
				break;
			}
		}
	}

	@Override
	public void getChoiceData(int position) {
		// This local timestamp is separate from the hours field time. FKEY here is derived from
		// rid instead of the user id.
		String time = System.currentTimeMillis() + "";
		String key = c2BHttpRequest.getKey(rid + "", time);
		String url = "http://server.example:8080/cloud-talk/appface/delFace.do?" + "RID=" + rid + "&FKEY=" + key + "&TIMESTAMP=" + time;
		c2BHttpRequest.getHttpResponse(url, 3);
	}

	@Override
	public void onRefresh() {
		// After a two-second delay, steps back one page and reloads it, then stops the spinner. It
		// does not wait for the reply before stopping.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (STARTINDX >= PAGESIZE) {// 回退一页，重新加载当前页
					STARTINDX = STARTINDX - PAGESIZE;
				}
				initData();
				mSwipeRefreshLayout.setRefreshing(false);
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// STARTINDX already points past the last loaded page, so this requests the next
				// one after a two-second delay.
				initData();
				message_listView1.stopLoadMore();
			}
		}, 2000);
	}

}
