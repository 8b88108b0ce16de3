/*
 * Lets a user create or edit a second-hand goods listing, with a form for title, description,
 * category, price, condition and contact details and a grid of up to three photos, and posts it to
 * the server as a multipart form. When a goods object arrives in the intent, the form is prefilled
 * and the listing's existing photos are downloaded on a worker thread, then passed to the main
 * thread through the handler. New photos come from the camera or the gallery, go through a square
 * crop, and are appended to the shared image list that backs the grid adapter. Submission
 * validates the fields, then builds and sends the request off the main thread and reports the
 * result back on it.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.circle.utils.CommonUtils;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.IdNameBean;
import com.welrinia.alive.vo.Tiaozao;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PublishSellOrBuyInfoActivity extends Activity implements View.OnClickListener, HttpListener {

	private TextView tvTitle;// 标题文本
	private String title;
	private GridView gridView1;
	private Bitmap bmp; // 导入用于展示用户添加新图片的+号
	private SimpleAdapter simpleAdapter; // 适配器
	private TextView tvNewLevel, tvCategory;
	private EditText etGoodsTitle, etGoodsDescribe, etPrice, etLinkName, etLinkPhone;
	private View layConfirm;
	private C2BHttpRequest c2BHttpRequest;
	/**
	 * Non-null only when editing an existing listing; it switches submission to the edit endpoint,
	 * supplies RID and KIND, and makes FKEY use RID instead of the user id.
	 */
	private Tiaozao goods;
	/**
	 * Read from the intent with default 0; value 1 keeps the photo grid visible at start and
	 * publishes with KIND "A", and any other value hides the grid and publishes with KIND "B".
	 */
	private int index;

	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// onDestroy sets the list to null, so a download that finishes after the screen closes
			// is dropped instead of touching released views.
			if (ImageList == null) { // 页面已销毁
				return;
			}
			ImageList.addAll((List<HashMap<String, Bitmap>>) msg.obj);

			// Entry 0 is the add button, so a size above 1 means at least one photo arrived; the
			// grid is then shown even when index had hidden it.
			if (ImageList.size() > 1) {
				gridView1.setVisibility(View.VISIBLE);
			}

			simpleAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jz_publish_sell_or_buy_info);

		c2BHttpRequest = new C2BHttpRequest(this, this);
		title = getIntent().getStringExtra("title");
		index = getIntent().getIntExtra("index", 0);
		goods = (Tiaozao) getIntent().getSerializableExtra("goods");

		// Without a title extra the header falls back to the goods title plus a suffix, so a
		// caller that omits the title is expected to pass goods.
		if (TextUtils.isEmpty(title)) {
			title = goods.getTITLE() + "信息";
		}
		// Views must be bound before setPublishInfo writes into them, and the image list must
		// already hold the add-button entry so downloaded photos land after it.
		initViewAndSetListener();

		if (goods != null) {
			setPublishInfo();
		}
		initPhotoError();
	}

	/**
	 * 放宽 StrictMode，允许把 file:// Uri 交给相机
	 */
	private void initPhotoError() {
		// A new builder with no detections enabled yields an empty policy, and installing it
		// replaces whatever VM policy was active for the process.
		android.os.StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
	}

	@SuppressLint("DefaultLocale")
	private void setPublishInfo() {
		etGoodsTitle.setText(goods.getTITLE());
		etGoodsDescribe.setText(goods.getCONTENT());
		String categoryText = "";
		// The letter codes A to H map to the same labels that initCateData pairs with them; an
		// unknown code leaves the label empty, which canSubmit rejects until a category is chosen
		// again.
		switch (goods.getTYPE()) {
		case "A":
			categoryText = "数码产品";
			break;

		case "B":
			categoryText = "家电家私";
			break;

		case "C":
			categoryText = "生活用品";
			break;

		case "D":
			categoryText = "电脑办公";
			break;

		case "E":
			categoryText = "手机配件";
			break;

		case "F":
			categoryText = "儿童玩具";
			break;

		case "G":
			categoryText = "户外运动";
			break;

		case "H":
			categoryText = "其他";
			break;
		default:
			break;
		}
		// The raw code, not the label, is kept as the view's tag because submitPublishInfo sends
		// the tag as TYPE.
		tvCategory.setTag(goods.getTYPE());
		tvCategory.setText(categoryText);
		etPrice.setText(goods.getPRICE());
		tvNewLevel.setText(goods.getOLD());
		etLinkName.setText(goods.getLXR());
		etLinkPhone.setText(goods.getTEL());// TEL

		// Downloads block on the network, so they run on a worker thread, and all results go back
		// to the handler in one message.
		new Thread() {
			public void run() {
				String pics = goods.getPIC();// 服务器返回的很多文件ID 用逗号隔开
				// An empty or null PIC gives no downloads, but an empty list is still sent; for
				// example "12,15" splits into two IDs and two requests.
				String[] images = TextUtils.isEmpty(pics) ? new String[0] : pics.split(",");
				List<HashMap<String, Bitmap>> loaded = new ArrayList<HashMap<String, Bitmap>>();
				for (String picId : images) {
					HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();
					// getBitmap returns null on failure, so a failed download still adds an entry
					// whose bitmap is null.
					Bitmap tempPicBitmap = getBitmap("http://app.example:8080/images/" + picId);
					map.put("itemImage", tempPicBitmap);
					loaded.add(map);
				}

				// 图片交给主线程加入列表
				handler.obtainMessage(1, loaded).sendToTarget();
			};
		}.start();
	}

	/**
	 * Opens the connection, decodes the whole response stream into a bitmap and returns it; any
	 * exception is printed and yields null, so callers run it off the main thread and must accept
	 * null.
	 */
	public Bitmap getBitmap(String uri) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(uri);
			URLConnection conn = url.openConnection();
			int contentLen = ((HttpURLConnection) conn).getContentLength();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is, contentLen);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private void initViewAndSetListener() {
		// 返回
		findViewById(R.id.regis_back).setOnClickListener(this);

		gridView1 = (GridView) findViewById(R.id.gridView1);
		// 判断是否显示图片栏
		if (index != 1) {
			gridView1.setVisibility(View.GONE);
		}

		// This bitmap is the add-button cell kept as row 0 of the list for the life of the screen.
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.gridview_addpic); // 加入插图
		HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();
		map.put("itemImage", bmp);
		ImageList.add(map);
		// Every row is a map with the single key "itemImage", which the adapter binds to
		// imageView1.
		simpleAdapter = new SimpleAdapter(this, ImageList, R.layout.griditem_addpic, new String[] { "itemImage" }, new int[] { R.id.imageView1 });
		// 适配器上数据和view建立起绑定关系
		simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			// SimpleAdapter's default binding does not accept Bitmap values for an ImageView, so
			// bitmaps are set directly here; returning false leaves any other data to the default
			// binding.
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if (view instanceof ImageView && data instanceof Bitmap) {
					ImageView i = (ImageView) view;
					i.setImageBitmap((Bitmap) data);
					return true;
				}
				return false;
			}
		});
		gridView1.setAdapter(simpleAdapter);

		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// 点击“添加按钮”
				if (ImageList.size() > 3 && position == 0) {
					ToastUtil.showMessage1(PublishSellOrBuyInfoActivity.this, "图片数3张已满", 300);
				} else if (position == 0) {
					showAddPictureDialog();
				} else {
					DeleteDialog(position);
				}
			}
		});

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		((TextView) findViewById(R.id.tvCommunity)).setText(PrefrenceUtils.getStringUser("COMMUNITYNAME", this));// 设置标题栏的社区名称
		if ("出售信息".equals(title)) {
		}
		// 物品标题、物品描述、分类、价格、成色、联系人、联系电话
		etGoodsTitle = (EditText) findViewById(R.id.etGoodsTitle);
		etGoodsDescribe = (EditText) findViewById(R.id.etGoodsDescribe);

		tvCategory = (TextView) findViewById(R.id.tvCategory);
		tvCategory.setOnClickListener(this);
		etPrice = (EditText) findViewById(R.id.etPrice);
		tvNewLevel = (TextView) findViewById(R.id.tvNewLevel);

		initNewLevelData();
		initCateData();
		tvNewLevel.setOnClickListener(this);

		etLinkName = (EditText) findViewById(R.id.etLinkName);
		etLinkPhone = (EditText) findViewById(R.id.etLinkPhone);

		layConfirm = findViewById(R.id.layConfirm);
		layConfirm.setOnClickListener(this);
	}

	/**
	 * Asks for confirmation and, on confirm, removes the photo at that grid position and refreshes
	 * the grid; position 0 never arrives here because the click handler sends it to the
	 * add-picture dialog.
	 */
	protected void DeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ImageList.remove(position);
				simpleAdapter.notifyDataSetChanged();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public static final String IMAGE_UNSPECIFIED = "image/*";

	public void showAddPictureDialog() {
		// The camera writes the full image to temp_repair.jpg, and onActivityResult reads that
		// fixed path back instead of using the returned intent.
		new AlertDialog.Builder(this).setTitle("加入图片").setNegativeButton("照相", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {// 点击拍照
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_repair.jpg")));
				System.out.println("=============" + Environment.getExternalStorageDirectory());
				startActivityForResult(intent, PHOTOHRAPH);
			}
		}).setPositiveButton("去相册选择", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent;
				// Before KitKat a generic content chooser filtered by image type is used, and from
				// KitKat on the media store image picker; either way the result returns under
				// IMAGE_REQUEST_CODE and goes on to the crop step.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType(IMAGE_UNSPECIFIED);
				} else {
					intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				}
				startActivityForResult(intent, IMAGE_REQUEST_CODE);
			}
		}).show();
	}

	// 这个是创建等级
	private void initNewLevelData() {
		// Ten condition options from new to worn; entries carry a name only, and what is sent as
		// OLD is the text of the condition view.
		IdNameBean idNameBean = new IdNameBean();
		idNameBean.setName("全新");
		newLevelList.add(idNameBean);
		idNameBean = new IdNameBean();
		idNameBean.setName("九成新");
		newLevelList.add(idNameBean);
		idNameBean = new IdNameBean();
		idNameBean.setName("八成新");
		newLevelList.add(idNameBean);
		idNameBean = new IdNameBean();
		idNameBean.setName("七成新");
		newLevelList.add(idNameBean);
		idNameBean = new IdNameBean();
		idNameBean.setName("六成新");
		newLevelList.add(idNameBean);
		idNameBean = new IdNameBean();
		idNameBean.setName("五成新");
		newLevelList.add(idNameBean);
		idNameBean = new IdNameBean();
		idNameBean.setName("四成新");
		newLevelList.add(idNameBean);
		idNameBean = new IdNameBean();
		idNameBean.setName("三成新");
		newLevelList.add(idNameBean);
		idNameBean = new IdNameBean();
		idNameBean.setName("两成新");
		newLevelList.add(idNameBean);
		idNameBean = new IdNameBean();
		idNameBean.setName("一成新");
		newLevelList.add(idNameBean);
	}

	private void initCateData() {

		// The eight categories pair each label with the letter code that setPublishInfo decodes
		// and that is sent as TYPE.
		IdNameBean idNameBean = new IdNameBean();
		idNameBean.setName("数码产品");
		idNameBean.setType("A");
		newCatelList.add(idNameBean);
		idNameBean = new IdNameBean();
		idNameBean.setName("家电家私");
		idNameBean.setType("B");
		newCatelList.add(idNameBean);
		idNameBean = new IdNameBean();
		idNameBean.setName("生活用品");
		idNameBean.setType("C");
		newCatelList.add(idNameBean);
		idNameBean = new IdNameBean();
		idNameBean.setName("电脑办公");
		idNameBean.setType("D");
		newCatelList.add(idNameBean);
		idNameBean = new IdNameBean();
		idNameBean.setName("手机配件");
		idNameBean.setType("E");
		newCatelList.add(idNameBean);
		idNameBean = new IdNameBean();
		idNameBean.setName("儿童玩具");
		idNameBean.setType("F");
		newCatelList.add(idNameBean);
		idNameBean = new IdNameBean();
		idNameBean.setName("户外运动");
		idNameBean.setType("G");
		newCatelList.add(idNameBean);
		idNameBean = new IdNameBean();
		idNameBean.setName("其他");
		idNameBean.setType("H");
		newCatelList.add(idNameBean);
	}

	@Override
	public void onClick(View view) {
		// The two pickers hand their option list and target view to the shared single-choice
		// dialog; confirm submits only after canSubmit passes.
		switch (view.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.tvCategory:
			CommonUtils.showListSingleChoiceDialog1(this, newCatelList, tvCategory);
			break;
		case R.id.tvNewLevel:
			CommonUtils.showListSingleChoiceDialog1(this, newLevelList, tvNewLevel);
			break;
		case R.id.layConfirm:
			if (canSubmit()) {
				submitPublishInfo();
			}
			break;
		default:
			break;
		}
	}

	private void submitPublishInfo() {
		// The loading dialog is dismissed in both OkHttp callbacks.
		Util.showLoadDialog(this, "请求中,请稍候...");
		// A copy is taken on the main thread so that later adds or removes on the UI cannot change
		// the list the worker iterates.
		final List<HashMap<String, Bitmap>> images = new ArrayList<HashMap<String, Bitmap>>(ImageList);

		new Thread() {
			public void run() {
				OkHttpClient client = new OkHttpClient.Builder()
						.connectTimeout(1500, TimeUnit.SECONDS)
						.writeTimeout(2000, TimeUnit.SECONDS)
						.readTimeout(2000, TimeUnit.SECONDS)
						.build();

				MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
				// This local counter shadows the index field; the field is read later through the
				// outer instance.
				int index = 0;
				// 第一项是“添加按钮”，不上传
				for (HashMap<String, Bitmap> imageItem : images) {
					// Index 0 of the copy is the add button and is skipped; for example a copy of
					// four entries uploads three files, each as a "file" part.
					if (index++ == 0)
						continue;
					// Each photo is first written to a new file on external storage because the
					// multipart part is built from a file.
					File file = saveBitmaps(imageItem.get("itemImage"));
					RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
					requestBody.addFormDataPart("file", file.getName(), fileBody);
				}

				String userId = PrefrenceUtils.getStringUser("userId", PublishSellOrBuyInfoActivity.this);
				String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", PublishSellOrBuyInfoActivity.this);
				String timestamp = System.currentTimeMillis() + "";
				String fkey = "";
				// FKEY is derived from the same timestamp that is sent as TIMESTAMP, combined with
				// the listing's RID when editing or with the user id when creating.
				if (goods != null) {
					fkey = C2BHttpRequest.getKey(goods.getRID() + "", timestamp);
				} else {
					fkey = C2BHttpRequest.getKey(userId + "", timestamp);
				}
				requestBody.addFormDataPart("FKEY", fkey);
				requestBody.addFormDataPart("TIMESTAMP", timestamp);
				requestBody.addFormDataPart("USERID", userId);
				requestBody.addFormDataPart("COMMUNITYID", communityId);
				// The outer field, not the loop counter above, picks the kind.
				String kind = PublishSellOrBuyInfoActivity.this.index == 1 ? "A" : "B";

				String url = "http://app.example:8080/cloud-talk/appcf/addFlea.do";
				// Editing keeps the listing's own KIND, adds RID and switches to the edit
				// endpoint.
				if (goods != null) {
					kind = goods.getKIND();
					requestBody.addFormDataPart("RID", goods.getRID());
					url = "http://app.example:8080/cloud-talk/appcf/editFlea.do?";
				}
				requestBody.addFormDataPart("KIND", kind);
				requestBody.addFormDataPart("TITLE", etGoodsTitle.getText().toString().trim());
				requestBody.addFormDataPart("CONTENT", etGoodsDescribe.getText().toString().trim());
				requestBody.addFormDataPart("TYPE", tvCategory.getTag().toString().trim());
				requestBody.addFormDataPart("PRICE", etPrice.getText().toString().trim());
				requestBody.addFormDataPart("OLD", tvNewLevel.getText().toString().trim());
				requestBody.addFormDataPart("LXR", etLinkName.getText().toString().trim());
				requestBody.addFormDataPart("TEL", etLinkPhone.getText().toString().trim());

				RequestBody requestBodyUpload = requestBody.build();
				Request request = new Request.Builder()
						.url(url)
						.post(requestBodyUpload)
						.build();

				// enqueue runs the call on OkHttp's own threads, so both callbacks switch with
				// runOnUiThread before touching dialogs or toasts.
				client.newCall(request).enqueue(new okhttp3.Callback() {
					@Override
					public void onFailure(Call call, final IOException e) {
						PublishSellOrBuyInfoActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Util.dismissLoadDialog();
								Toast.makeText(PublishSellOrBuyInfoActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						// The body is read here, on the callback thread and before switching,
						// since reading it is network I/O and an OkHttp body can be consumed only
						// once.
						final String bodyStr = response.body().string();
						final boolean isSuccess = response.isSuccessful();
						PublishSellOrBuyInfoActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Util.dismissLoadDialog();
								if (isSuccess) {
									BaseModel bModel = DataPaser.json2Bean(bodyStr, BaseModel.class);
									if (bModel != null) {
										// Code "101" counts as success, so the screen closes and
										// the server message is shown; any other code shows the
										// message and keeps the form open. When parsing yields
										// null, only the loading dialog is closed.
										if ("101".equals(bModel.getCode())) {
											finish();
											ToastUtil.showMessage(PublishSellOrBuyInfoActivity.this, bModel.getMsg());
										} else {
											ToastUtil.showMessage(PublishSellOrBuyInfoActivity.this, bModel.getMsg());
										}
									}
								} else {
									// A non-2xx status shows the raw response body.
									Toast.makeText(PublishSellOrBuyInfoActivity.this, "server error : " + bodyStr, Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				});
			}
		}.start();
	}

	// 创建图片文件
	public File saveBitmaps(Bitmap mBitmap) {
		File f = new File(Environment.getExternalStorageDirectory().getPath(), "/cathouse");
		if (!f.exists()) {
			f.mkdirs();
		}
		// The name comes from the current milliseconds; an existing file with that name is deleted
		// first, so the new image replaces it.
		File f2 = new File(Environment.getExternalStorageDirectory().getPath(), "/cathouse/" + System.currentTimeMillis() + ".jpg");
		if (f2.exists()) {
			f2.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f2);
			// Encoded as PNG, for which the quality argument has no effect; a write failure is
			// only printed, and the path is returned regardless.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f2;
	}

	private boolean canSubmit() {
		// 标题、描述、分类、价格、成色、联系人、联系电话
		if (TextUtils.isEmpty(etGoodsTitle.getText().toString().trim())) {
			ToastUtil.showMessage(this, "标题不能为空");
			return false;
		}
		if (TextUtils.isEmpty(etGoodsDescribe.getText().toString().trim())) {
			ToastUtil.showMessage(this, "物品描述不能为空");
			return false;
		}
		// The category is checked by its visible label, not by its tag.
		if (TextUtils.isEmpty(tvCategory.getText().toString())) {
			ToastUtil.showMessage(this, "分类不能为空");
			return false;
		}
		if (TextUtils.isEmpty(etPrice.getText().toString().trim())) {
			ToastUtil.showMessage(this, "物品价格不能为空");
			return false;
		}
		// Zero is allowed: "0" passes and "-5" fails.
		if (Double.parseDouble(etPrice.getText().toString().trim()) < 0) {
			ToastUtil.showMessage(this, "价格不能小于0");
			return false;
		}
		if (TextUtils.isEmpty(tvNewLevel.getText().toString().trim())) {
			ToastUtil.showMessage(this, "成色不能为空");
			return false;
		}
		if (TextUtils.isEmpty(etLinkName.getText().toString().trim())) {
			ToastUtil.showMessage(this, "联系人姓名不能为空");
			return false;
		}
		if (TextUtils.isEmpty(etLinkPhone.getText().toString().trim())) {
			ToastUtil.showMessage(this, "联系电话不能为空");
			return false;
		}

		// The phone format is checked only after the phone field is known to be non-empty.
		if (!Util.isMobileNO(etLinkPhone.getText().toString().trim())) {
			ToastUtil.showMessage1(this, "联系电话格式有误", 300);
			return false;
		}
		return true;
	}

	@Override
	public void OnResponse(String content, int type) {
	}

	/** 请求相册的RequestCode */
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * Request code for the crop step, whose image is read from uritempFile rather than from the
	 * returned intent.
	 */
	private static final int SELECT_PIC_KITKAT = 3;
	/** 请求相机的RequestCode */
	public static final int PHOTOHRAPH = 1;
	public static final int PHOTOZOOM = 2;
	/**
	 * Compared against resultCode; 0 equals Activity.RESULT_CANCELED, so cancelled results of
	 * every request stop early.
	 */
	public static final int NONE = 0;
	/** 裁剪的RequestCode */
	public static final int PHOTORESOULT = 4;
	private static final String tag = "PublishSellOrBuyInfoActivity";
	/**
	 * Backs the grid adapter, with the add button at entry 0 and photos after it; it is changed on
	 * the main thread and set to null in onDestroy.
	 */
	private List<HashMap<String, Bitmap>> ImageList = new ArrayList<HashMap<String, Bitmap>>();
	/**
	 * Holds the most recent cropped photo so onDestroy can recycle it.
	 */
	private Bitmap bitmap;
	private List<IdNameBean> newLevelList = new ArrayList<IdNameBean>();
	private List<IdNameBean> newCatelList = new ArrayList<IdNameBean>();

	@SuppressLint("SdCardPath")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码为取消时直接返回
		if (resultCode == NONE) {
			return;
		}
		// The camera result does not depend on the returned intent because the image went to a
		// fixed file, so it is handled before the null check.
		if (requestCode == PHOTOHRAPH) {
			File picture = new File(Environment.getExternalStorageDirectory() + "/temp_repair.jpg");
			System.out.println("------------------------" + picture.getPath());

			startPhotoZoom(Uri.fromFile(picture));
		}
		// From here on results need the returned intent, so a crop that returns no intent is
		// dropped even though its image is read from uritempFile.
		if (data == null) {
			return;
		}
		if (requestCode == IMAGE_REQUEST_CODE) { // 读取相册缩放图片
			startPhotoZoom(data.getData());
		}
		if (requestCode == PHOTORESOULT) { // 处理结果
			startPhotoZoom(data.getData());
		}

		if (requestCode == SELECT_PIC_KITKAT) {
			Uri uri = uritempFile;
			Bitmap tempPicBitmap = null;
			try {
				// Reads the file that the crop activity wrote; if opening or decoding fails, the
				// grid stays unchanged.
				tempPicBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			if (tempPicBitmap == null) {
				return;
			}
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			tempPicBitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
			bitmap = tempPicBitmap;
			HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();
			map.put("itemImage", bitmap);
			// The photo is appended after the existing ones; grid visibility is not changed here.
			ImageList.add(map);
			simpleAdapter.notifyDataSetChanged();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 裁剪结果输出的 Uri */
	Uri uritempFile;

	// 裁剪图片
	public void startPhotoZoom(Uri uri) {
		// Sends the image to the crop activity with a 1:1 ratio and 200 by 200 output in JPEG, and
		// stores the output Uri in a field so the result handler can read the file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		// Every crop writes to the same small.jpg, so each crop overwrites the previous one;
		// earlier crops survive only as decoded bitmaps in the list.
		uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, SELECT_PIC_KITKAT);
	}

	@Override
	protected void onDestroy() {

		// 释放掉内存
		if (ImageList != null) {
			ImageList.clear();
			ImageList = null;
		}

		if (ImageList != null)
		{
			for (HashMap<String, Bitmap> bit : ImageList) {
				Bitmap bitmap1 = bit.get("itemImage");
				if (!bitmap1.isRecycled())
					bitmap1.recycle();
			}
		}

		/** 释放缓存的图片 */

		Bitmap temp = bmp;
		if (temp != null && !temp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}

		/** 释放缓存的图片 */

		temp = bitmap;
		if (temp != null && !temp.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}

		System.gc();
		super.onDestroy();
	}

}
