/*
 * Lets the user write a circle post, pick up to nine gallery images and upload them in one
 * multipart POST. Each picked image is copied into the cache directory, so the adapter and the
 * upload both read plain files from the shared photos list. Sending adds user, community, text, a
 * timestamp and a key derived from user and timestamp, then the images. OnResponse toasts the
 * server message and, on code "101", flags the circle list to reload and closes.
 */
package com.welrinia.alive.circle.photo.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.welrinia.alive.BaseActivity;
import com.welrinia.alive.R;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.Http;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.circle.CfMainFragment1;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.view.NoScrollGridView;
import com.welrinia.alive.vo.BaseModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布朋友圈：写内容、从相册选图片（最多 9 张），发布到 appcf/addUfrienddatas.do
 */
public class MainPhotoActivity extends BaseActivity implements View.OnClickListener, HttpListener {

	/**
	 * Request code matched in onActivityResult to recognise the gallery pick.
	 */
	private static final int PICK_PHOTO = 0;
	private static final int MAX_PHOTOS = 9;
	private EditText contentEt;
	private PhotoAdapter adapter;
	/**
	 * Shared by the adapter, the picker result and the upload; its order gives the file0..fileN
	 * numbering.
	 */
	private final List<File> photos = new ArrayList<File>();
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cf_activity_publish);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		contentEt = (EditText) findViewById(R.id.circleEt);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.sendTv).setOnClickListener(this);
		NoScrollGridView gridView = (NoScrollGridView) findViewById(R.id.gridView1);
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The add cell sits at index photos.size(); at nine photos getCount drops it, so
				// this branch cannot run. With 3 photos, positions 0–2 are images and 3 opens the
				// gallery.
				if (position == photos.size()) {
					// 从相册选一张
					startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without a URI leaves the list unchanged.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			// Any copy failure falls to the toast and adds nothing to the list.
			photos.add(copy(data.getData()));
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			ToastUtil.showMessage(this, "图片读取失败");
		}
	}

	/** 把选中的图片拷到缓存目录，上传用 */
	private File copy(Uri uri) throws Exception {
		// Current time plus the list size keeps names distinct when two picks land in the same
		// millisecond.
		File file = new File(getCacheDir(), "cf_" + System.currentTimeMillis() + "_" + photos.size() + ".jpg");
		InputStream in = getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();
		return file;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.sendTv:
			String content = contentEt.getText().toString();
			// Blank text is rejected only when there are no photos; otherwise the untrimmed text
			// is sent as is.
			if (content.trim().equals("") && photos.isEmpty()) {
				ToastUtil.showMessage(this, "请写点什么或选择图片");
				return;
			}
			String userId = PrefrenceUtils.getStringUser("userId", this);
			// The same timestamp goes into TIMESTAMP and into the FKEY computation, so both must
			// come from this one variable.
			String timestamp = System.currentTimeMillis() + "";
			RequestParams params = new RequestParams();
			params.addBodyParameter("USERSID", userId);
			params.addBodyParameter("COMMUNITYID", PrefrenceUtils.getStringUser("COMMUNITYID", this));
			params.addBodyParameter("CONTENTINFO", content);
			params.addBodyParameter("TIMESTAMP", timestamp);
			params.addBodyParameter("FKEY", C2BHttpRequest.getKey(userId, timestamp));
			for (int i = 0; i < photos.size(); i++) {
				// Parts are named by list index: three photos become file0, file1 and file2, all
				// sent as image/jpeg.
				params.addBodyParameter("file" + i, photos.get(i), "image/jpeg");
			}
			c2BHttpRequest.postHttpResponse(Http.ADDUFRIENDDATAS, params, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnResponse(String response, int requestCode) {
		// A null response and a body that does not parse into BaseModel both end in the failure
		// toast.
		BaseModel rs = response == null ? null : DataPaser.json2Bean(response, BaseModel.class);
		if (rs == null) {
			ToastUtil.showMessage(this, "发布失败，请检查网络");
			return;
		}
		ToastUtil.showMessage(this, rs.getMsg());
		// Any other code leaves the screen open after the toast so the user can send again.
		if ("101".equals(rs.getCode())) {
			// 回到朋友圈时重新加载
			CfMainFragment1.isLoad = true;
			finish();
		}
	}

	/** 已选图片，末尾是“添加”格（满 9 张时没有） */
	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// 4 photos give 5 cells, the last being the add cell; 9 photos give exactly 9.
			return photos.size() < MAX_PHOTOS ? photos.size() + 1 : photos.size();
		}

		@Override
		public Object getItem(int position) {
			return position < photos.size() ? photos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int size = Util.dip2px(MainPhotoActivity.this, 80);
			if (position == photos.size()) {
				TextView add = new TextView(MainPhotoActivity.this);
				add.setLayoutParams(new AbsListView.LayoutParams(size, size));
				add.setBackgroundResource(R.drawable.cf_addpic);
				add.setGravity(Gravity.CENTER);
				add.setText("+ 图片");
				return add;
			}
			ImageView image = new ImageView(MainPhotoActivity.this);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Views are built fresh without reusing convertView; inSampleSize 4 decodes each image
			// at a quarter of its width and height to limit memory.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			image.setImageBitmap(BitmapFactory.decodeFile(photos.get(position).getPath(), options));
			return image;
		}
	}
}
