/*
 * Lets the user add one guest face photo, from the camera or the gallery, crop it to a 200x200
 * square, preview it in a single image slot and upload it with a validity hour count chosen in a
 * spinner. A click on the slot opens addFace, whose intents come back to onActivityResult; that
 * starts the crop through startPhotoZoom, and the crop result is decoded, cached in maps under
 * index and passed to sendProt. sendProt posts the photo on a worker thread as request type 2, and
 * OnResponse then either unlocks the submit button or resets the slot. The slot's tag (0 empty, 1
 * filled) is the shared state that onClick, DeleteDialog, onActivityResult and OnResponse all read
 * or write.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.vo.MemberInfoModel;
import com.welrinia.alive.vo.RsOpenDoor;
import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 添加客人面孔
 */
public class AddGuestFaceActivity extends MBaseActivity implements View.OnClickListener, HttpListener {
	/**
	 * Advanced by 20 each time a type 1 response returns code "101".
	 */
	private int STARTINDX = 0;
	private TextView title, add_face;
	/**
	 * Hour count sent as HOUR; the default "24" matches spinner position 0 until onItemSelected
	 * overwrites it.
	 */
	String time = "24";
	
	List<String> imagesList = new ArrayList<>();
	/**
	 * Slot being filled, set to 1 when the slot is clicked; used as the key in maps and to decide
	 * which ImageView a result updates.
	 */
	private int index = 0;
	
	private ImageView add_face_bg1;
	/**
	 * Cropped bitmaps keyed by slot index; a new crop replaces the entry, the delete dialog
	 * removes it, and onDestroy recycles whatever remains.
	 */
	Map<Integer,Bitmap> maps = new HashMap<Integer,Bitmap>();
	
	private C2BHttpRequest c2BHttpRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_quest_face_activity);
		initView();
		
		// Responses to requests made through this object arrive in OnResponse, with the type given
		// to postHttpResponse.
		c2BHttpRequest = new C2BHttpRequest(this, this);
		c2BHttpRequest.setShow(true);
		initData();
		
		initPhotoError();
	}
	
	@SuppressLint("NewApi")
	private void initPhotoError() {
		  StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		  StrictMode.setVmPolicy(builder.build());
		  builder.detectFileUriExposure();
	}
	
	/**
	 * Request codes for startActivityForResult: PHOTOHRAPH is the camera capture, PHOTOZOOM the
	 * gallery pick and PHOTORESOULT the crop; onActivityResult dispatches on them.
	 */
	public static final int NONE = 0;  
    public static final int PHOTOHRAPH = 1;// 拍照  
    public static final int PHOTOZOOM = 2; // 缩放  
    public static final int PHOTORESOULT = 3;// 结果  
    public static final String IMAGE_UNSPECIFIED = "image/*";  
	
	private void initView() {
		findViewById(R.id.regis_back).setOnClickListener(this);
		add_face_bg1 = (ImageView) findViewById(R.id.add_face_bg1);
		add_face_bg1.setOnClickListener(this);
		// Tag 0 marks the slot empty; onClick reads it to choose between adding a photo and
		// offering removal.
		add_face_bg1.setTag(0);
		add_face = (TextView) findViewById(R.id.add_face);
		
		Spinner spinner1 = (Spinner) findViewById(R.id.spinner1);

		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position maps to hours: 0→24, 1→72, 2→120, 3→240, 4→360, 5→720; any other
				// position keeps the previous value.
				switch (position) {
				case 0:
					time = "24";
					break;
				case 1:
					time = "72";
					break;
				case 2:
					time = "120";
					break;
				case 3:
					time = "240";
					break;
				case 4:
					time = "360";
					break;
				case 5:
					time = "720";
					break;

				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.add_face_bg1:
			index = 1;
			if (add_face_bg1.getTag() != null) {
				// The tag is turned into a string and parsed, so an Integer tag of 1 compares
				// equal; a filled slot opens the removal dialog instead of a new pick.
				if (Integer.parseInt("" + add_face_bg1.getTag()) == 1) {
					DeleteDialog(index);
					return;
				}
			}
			addFace();
			break;
		case R.id.add_face:
			// add_face only gets this listener in OnResponse after a successful upload, so this
			// case just confirms and closes without sending anything.
			Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_LONG).show();
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * On confirm, drops the bitmap for the position from maps and, for slot 1, restores the
	 * placeholder and tag 0 so the next click adds a photo again.
	 */
	protected void DeleteDialog(final int position) {
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  builder.setMessage("确认移除已添加图片吗？");
		  builder.setTitle("提示");
		  builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
		      @SuppressLint("NewApi")
			public void onClick(DialogInterface dialog, int which) {
		    	  dialog.dismiss();
		    	  
		    	  maps.remove(position);
		    	  if(position==1){
		    		  add_face_bg1.setBackground(getResources().getDrawable(R.drawable.gridview_addpic));
		    		  add_face_bg1.setTag(0);
		    	  }
		      }
		  });
		  builder.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int which) {
	        	  dialog.dismiss();
	          }
	  	  });
	    builder.create().show();  
	}
	
	private void addFace() {
		new AlertDialog.Builder(AddGuestFaceActivity.this).setTitle("加入图片")
		.setNegativeButton("照相", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//action is capture  
						intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
						// The camera writes the full image to temp_repair.jpg on external storage;
						// onActivityResult reads the same path back, because this intent returns
						// no image data.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_repair.jpg")));
		                startActivityForResult(intent, PHOTOHRAPH);
					}
				})
		.setPositiveButton("去相册选择", new DialogInterface.OnClickListener(){  
				public void onClick(DialogInterface dialog, int which){  
					final int sdk = Build.VERSION.SDK_INT;
					Intent intent = null; 
					 if (sdk < Build.VERSION_CODES.KITKAT) {
					        intent = new Intent();
					        intent.setAction(Intent.ACTION_GET_CONTENT);
					        intent.setType(IMAGE_UNSPECIFIED);
					    } else {
							intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					    } 
					 startActivityForResult(intent, PHOTOZOOM);
					}
				}).show();
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (maps != null) {
			Iterator<Map.Entry<Integer, Bitmap>> iter= maps.entrySet().iterator();
			Map.Entry<Integer, Bitmap> entry;
			// Recycles every cached bitmap; the isRecycled check keeps an already recycled one
			// from being recycled twice.
			while (iter.hasNext()) {
				entry = iter.next();
				Bitmap val = entry.getValue();
				if (val != null && !val.isRecycled()) {
					val.recycle();
				}
				
			}
		}

	}
	
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel at any step ends the chain: no crop is started and the slot stays as it was.
		if(resultCode==Activity.RESULT_CANCELED){
			return;
		}
		// Handled before the null check below because a camera result with EXTRA_OUTPUT set may
		// carry no Intent; the saved file goes straight to the crop.
		if(requestCode==PHOTOHRAPH){
			File picture = new File(Environment.getExternalStorageDirectory() + "/temp_repair.jpg");
			System.out.println("------------------------"+picture.getPath());
			startPhotoZoom(Uri.fromFile(picture));
		}
		// For the gallery and crop results a null Intent ends handling.
		if (data == null)  
            return;  
		
		if (requestCode == PHOTOZOOM) {  
            Uri uri = data.getData();
            startPhotoZoom(uri);
		}  
        if (requestCode == PHOTORESOULT) {  
            // 处理结果  
        	Bitmap bmp1 = null;
			try {
				// The crop is read back from uritempFile, set in startPhotoZoom, not from the
				// returned Intent, so startPhotoZoom must have run earlier in this instance.
				InputStream in = getContentResolver().openInputStream(uritempFile);
				bmp1 = BitmapFactory.decodeStream(in);
				in.close();
				if (bmp1 == null) {
					return;
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				bmp1.compress(Bitmap.CompressFormat.JPEG, 75, baos);
				// Replaces any bitmap already stored for the current slot.
				maps.put(index, bmp1);
				if(bmp1!=null){
					if(index == 1){
						add_face_bg1.setBackground(new BitmapDrawable(bmp1));
						add_face_bg1.setTag(1);
					}	
				}
				
				// The slot shows the photo with tag 1 before the server answers; a failure reply
				// in OnResponse puts the placeholder back.
				sendProt(bmp1);

			} catch (IOException e) {
				e.printStackTrace();
			}
        }  
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	Uri uritempFile;
	/**
	 * Asks the crop activity for a 1:1 crop scaled to 200x200, written as JPEG to small.jpg at the
	 * root of external storage; its result returns as PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri) {  
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);  
        intent.putExtra("crop", "true");  
        intent.putExtra("aspectX", 1);// 输出是X方向的比例  
        intent.putExtra("aspectY", 1);  
        intent.putExtra("outputX", 200);//输出X方向的像素  
        intent.putExtra("outputY", 200);  
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");       
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);  
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
        startActivityForResult(intent, PHOTORESOULT);  
	}  
	
	@SuppressLint("NewApi") 
	private void sendProt(final Bitmap photo){
		Util.showLoadDialog(this, "请求中,请稍候...");
		new Thread() {
			public void run() {
				String url = "http://api.cloudtalk.example:8080/cloud-talk/appface/addFeature.do";
				RequestParams params = new RequestParams();
				String userId = PrefrenceUtils.getStringUser("userId", AddGuestFaceActivity.this);
				String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", AddGuestFaceActivity.this);	
				String timestamp = "" + System.currentTimeMillis();
				// FKEY is derived from the same timestamp sent as TIMESTAMP, so both must come
				// from this one value.
				params.addBodyParameter("FKEY", C2BHttpRequest.getKey(userId + "", timestamp));
				params.addBodyParameter("TIMESTAMP", timestamp);
				
				params.addBodyParameter("file", saveBitmaps(photo), "image/jpg");
				params.addBodyParameter("USERID", userId);
				params.addBodyParameter("HOUR", time);
				params.addBodyParameter("TYPE", "F");
				params.addBodyParameter("COMMUNITYID", COMMUNITYID);
				c2BHttpRequest.setShow(false);
				c2BHttpRequest.postHttpResponse(url, params, 2);
				 
				 runOnUiThread(new Runnable() {
		    			@Override
		    			public void run() {
		    				Util.dismissLoadDialog();
		    			}
		            });
			}
		}.start();
	   
	}
	
	/**
	 * Deletes any earlier face.jpg in the cache directory and rewrites it at JPEG quality 100, so
	 * each upload reuses one file; on an exception the trace is printed and the File is still
	 * returned.
	 */
	public File saveBitmaps(Bitmap bm) {
		File myCaptureFile = new File(getCacheDir().getPath(), "/face.jpg");
		if (myCaptureFile.exists()) {
			myCaptureFile.delete();
		}
		try {
			FileOutputStream bos = new FileOutputStream(myCaptureFile);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myCaptureFile;
	}
	
	RsOpenDoor rsOpenDoor;
	/**
	 * Collects OpenDoor entries appended by type 1 responses.
	 */
	private List<RsOpenDoor.OpenDoor> data = new ArrayList<RsOpenDoor.OpenDoor>();
	private String onResponseResult;

	@SuppressLint("NewApi")
	@Override
	public void OnResponse(String responseString, int type) {
		onResponseResult = responseString;
		if (onResponseResult != null) {
			switch (type) {
			case 1:
				rsOpenDoor = DataPaser.json2Bean(onResponseResult, RsOpenDoor.class);
				if (rsOpenDoor != null) {
					if ("101".equals(rsOpenDoor.getCode())) {
						STARTINDX += 20;
						for (RsOpenDoor.OpenDoor openDoor : rsOpenDoor.getData()) {
							data.add(openDoor);
						}
					} else if ("204".equals(rsOpenDoor.getCode())) {
						ToastUtil.showMessage(getApplicationContext(), "没有更多信息了");
					}
				}
				break;
			case 2:
				MemberInfoModel memberInfoModel = DataPaser.json2Bean(onResponseResult, MemberInfoModel.class);
				if (memberInfoModel != null) {
					if ("101".equals(memberInfoModel.getCode())) {
						// On success the submit button is coloured in either case, but it gets its
						// click listener only while the slot still holds a photo (tag "1").
						if (("" + add_face_bg1.getTag()).equals("1")) {
							add_face.setBackgroundColor(Color.parseColor("#05C1B0"));
							add_face.setOnClickListener(this);
						}else{
							add_face.setBackgroundColor(Color.parseColor("#05C1B0"));
						}
						ToastUtil.showMessage(AddGuestFaceActivity.this, memberInfoModel.getMsg());
						System.out.println("FaceEntry:"+"101"+"addGuest:"+memberInfoModel.getMsg());
					} else {
						// On failure slot 1 goes back to the placeholder with tag 0 so the user
						// can pick again; the server message is shown either way.
						if(index == 1){
							add_face_bg1.setBackground(getResources().getDrawable(R.drawable.gridview_addpic));
							add_face_bg1.setTag(0);
						}

						ToastUtil.showMessage(AddGuestFaceActivity.this, memberInfoModel.getMsg());
						System.out.println("FaceEntry:"+"失败"+"addGuest:"+memberInfoModel.getMsg());
					}
				}
				break;

			}
		}
	}

	private void initData() {
	}
}
