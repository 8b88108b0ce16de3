/*
 * Lets the user keep up to three face photos in three image slots and uploads each new one to the
 * server. On start it fetches the existing faces (request 1) and fills the slots in order, marking
 * each filled view with tag 1. Tapping an empty slot opens a camera-or-gallery chooser; the chosen
 * image goes through a square crop, and the cropped bitmap fills the slot and is uploaded on a
 * background thread (request 2). Tapping a filled slot asks whether to clear it. The field index
 * ties the pick, crop and upload to one slot, and mUiRunable recolors the submit button from the
 * three slot tags.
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
import com.welrinia.alive.circle.utils.CommonUtils;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.vo.MemberInfoModel;
import com.welrinia.alive.vo.RsFaceList;
import com.welrinia.alive.vo.RsMyFamilyList;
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

/**
 * 刷脸录入
 */
public class FaceEntryActivity extends MBaseActivity implements View.OnClickListener, HttpListener {


    /**
     * Submit button; its background color shows whether all three slots are filled (teal) or not
     * (grey).
     */
    private TextView add_face;
    RsFaceList rsFaceList;
    private mUiRunable muirunnable;
    private ImageView add_face_bg1, add_face_bg2, add_face_bg3;
    /**
     * Slot number 1–3 of the most recent slot tap. onClick sets it, and onActivityResult and the
     * upload response read it later, so it always means the last slot tapped.
     */
    private int index = 0;
    private String onResponseResult;//数据-->字符串
    private C2BHttpRequest c2BHttpRequest;
    /**
     * String copies of the three view tags, "0" for empty and "1" for filled. mUiRunable reads
     * only these copies, so they must be refreshed from the tags before it runs.
     */
    private String slot1Tag = "0", slot2Tag = "0", slot3Tag = "0";
    /**
     * Cropped bitmaps keyed by slot number 1–3, filled in onActivityResult, removed in
     * DeleteDialog and recycled in onDestroy.
     */
    Map<Integer, Bitmap> maps = new HashMap<>();

    /**
     * Compared against resultCode; 0 is the value of Activity.RESULT_CANCELED, so any cancelled
     * step ends the pick chain.
     */
    public static final int NONE = 0;
    /**
     * Request codes for the three startActivityForResult steps: camera, gallery, then crop result.
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 相册选择
    public static final int PHOTORESOULT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final List<Integer> List = new ArrayList<>();

    /**
     * Handle returned by ImageLoadUtils.initImageLoad and passed back to loadImage when server
     * faces are shown.
     */
    private Object[] imageLoadObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_entry_activity);
        // initView runs first because the reply to request 1 writes into the slot views it looks
        // up.
        initView();
        imageLoadObj = ImageLoadUtils.initImageLoad(this);
        // The request helper must exist before initData, which signs and sends through it; this
        // activity receives its replies in OnResponse.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        c2BHttpRequest.setShow(true);
        initData();
        initPhotoError();
    }

    //解决拍照闪退问题
    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

    }

    //获取刷脸信息
    private void initData() {
        String userid = PrefrenceUtils.getStringUser("userId", FaceEntryActivity.this);
        String communityid = PrefrenceUtils.getStringUser("COMMUNITYID", FaceEntryActivity.this);
        // The same timestamp goes into both getKey and the TIMESTAMP parameter, so both values
        // must come from this one reading.
        String timeStampe = System.currentTimeMillis() + "";
        String fkey = c2BHttpRequest.getKey(userid, timeStampe);
        // Asks for at most three faces starting at index 0, one per slot; the reply arrives in
        // OnResponse with id 1.
        String queryString = "http://api.example:8080/cloud-talk/appface/getFaces.do?USERID=" + userid + "&FKEY=" + fkey +
                "&TIMESTAMP=" + timeStampe + "&COMMUNITYID=" + communityid + "&TYPE=Y" + "&STARTINDX=0&PAGESIZE=3";
        c2BHttpRequest.getHttpResponse(queryString, 1);
    }

    //初始化
    private void initView() {

        muirunnable = new mUiRunable();
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.add_jiashu_face).setOnClickListener(this);
        String USERTYPE = PrefrenceUtils.getStringUser("USERTYPE", FaceEntryActivity.this);
        // The family button shows only when USERTYPE is null or exactly "O"; any other value hides
        // it.
        if (USERTYPE != null && !USERTYPE.equals("O")) {
            findViewById(R.id.add_jiashu_face).setVisibility(View.GONE);
        } else {
            findViewById(R.id.add_jiashu_face).setVisibility(View.VISIBLE);
        }
        add_face_bg1 = (ImageView) findViewById(R.id.add_face_bg1);
        add_face_bg1.setOnClickListener(this);
        add_face_bg2 = (ImageView) findViewById(R.id.add_face_bg2);
        add_face_bg2.setOnClickListener(this);
        add_face_bg3 = (ImageView) findViewById(R.id.add_face_bg3);
        add_face_bg3.setOnClickListener(this);
        // Every slot starts with Integer tag 0, meaning empty; the tag becomes 1 when a picture
        // lands in the slot.
        add_face_bg1.setTag(0);
        add_face_bg2.setTag(0);
        add_face_bg3.setTag(0);
        add_face = (TextView) findViewById(R.id.add_face);
        add_face.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //更新图片tag值（0：无，1：有）
        slot1Tag = String.valueOf(add_face_bg1.getTag());
        slot2Tag = String.valueOf(add_face_bg2.getTag());
        slot3Tag = String.valueOf(add_face_bg3.getTag());
        switch (v.getId()) {

            case R.id.regis_back:
                finish();
                break;
            case R.id.add_face:
                Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_LONG).show();
                break;
            case R.id.add_jiashu_face://更多管理
                String USERID = PrefrenceUtils.getStringUser("userId", FaceEntryActivity.this);
                String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", FaceEntryActivity.this);
                String unitId = PrefrenceUtils.getStringUser("UNITID", FaceEntryActivity.this);
                String timeStampe = System.currentTimeMillis() + "";
                String fkey = c2BHttpRequest.getKey(USERID, timeStampe);
                // Signed like initData; the reply arrives in OnResponse with id 3.
                String queryString = "http://api.example:8080/cloud-talk/appcity/getMyFamily.do?USERID=" + USERID + "&FKEY=" +
                        fkey + "&TIMESTAMP=" + timeStampe + "&COMMUNITYID=" + COMMUNITYID + "&UNITID=" + unitId;
                c2BHttpRequest.getHttpResponse(queryString, 3);
                break;
            case R.id.add_face_bg1:
                // index is set before the dialog opens so later callbacks know the slot. For
                // example, tapping an empty slot 2 sets index 2, and the cropped image later fills
                // add_face_bg2.
                index = 1;
                // Tag "1" opens the delete dialog and tag "0" opens the picture chooser.
                if (slot1Tag != null && Integer.parseInt(slot1Tag) == 1) {//有图#1，点击删除图片
                    DeleteDialog(index);
                } else {//无图#1，点击选择图片
                    addFace();
                }
                break;
            case R.id.add_face_bg2:
                index = 2;
                if (slot2Tag != null && Integer.parseInt(slot2Tag) == 1) {
                    DeleteDialog(index);
                } else {
                    addFace();
                }
                break;
            case R.id.add_face_bg3:
                index = 3;
                if (slot3Tag != null && Integer.parseInt(slot3Tag) == 1) {
                    DeleteDialog(index);
                } else {
                    addFace();
                }
                break;
        }
    }

    //删除确认图片
    protected void DeleteDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认移除已添加图片吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //根据position为maps移除响应bitmap
                maps.remove(position);
                switch (position) {
                    case 1:
                        add_face_bg1.setBackgroundResource(R.drawable.gridview_addpic);
                        add_face_bg1.setImageBitmap(null);
                        add_face_bg1.setTag(0);
                        slot1Tag = String.valueOf(add_face_bg1.getTag());
                        break;
                    case 2:
                        add_face_bg2.setBackgroundResource(R.drawable.gridview_addpic);
                        add_face_bg2.setImageBitmap(null);
                        add_face_bg2.setTag(0);
                        slot2Tag = String.valueOf(add_face_bg2.getTag());
                        break;
                    case 3:
                        add_face_bg3.setBackgroundResource(R.drawable.gridview_addpic);
                        add_face_bg3.setImageBitmap(null);
                        add_face_bg3.setTag(0);
                        slot3Tag = String.valueOf(add_face_bg3.getTag());
                        break;
                }
                System.out.println("FaceEntry:第一次更新ui");
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This dialog callback runs on the main thread, so runOnUiThread runs the button
                // refresh right after the pause.
                runOnUiThread(muirunnable);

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

    //添加图片
    private void addFace() {
        // The negative button ("照相") starts the camera and the positive button starts the gallery;
        // both lead to startPhotoZoom through onActivityResult.
        new AlertDialog.Builder(this).setTitle("加入图片").setNegativeButton("照相", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                // The camera writes the full photo to temp_repair.jpg in the external storage root
                // instead of returning it in the Intent, which is why onActivityResult reopens
                // that file by path.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(Environment.getExternalStorageDirectory(), "temp_repair.jpg")));
                startActivityForResult(intent, PHOTOHRAPH);
            }
        }).setPositiveButton("去相册选择", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.KITKAT){
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType(IMAGE_UNSPECIFIED);
                }else{
                    intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intent, PHOTOZOOM);
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //回收图片
        if (maps != null) {
            for (Map.Entry<Integer, Bitmap> entry : maps.entrySet()) {
                Bitmap bitmap = entry.getValue();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    //处理返回结果
    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == NONE)
            return;
        // The camera result is handled before the null-data check because the camera delivers
        // through EXTRA_OUTPUT and may return no Intent.
        if (requestCode == PHOTOHRAPH) {
            File picture = new File(Environment.getExternalStorageDirectory() + "/temp_repair.jpg");
            System.out.println("------------------------" + picture.getPath());
            startPhotoZoom(Uri.fromFile(picture));
        }
        if (data == null)
            return;
        // The gallery returns the picked image's URI in data, which then goes into the crop step.
        if (requestCode == PHOTOZOOM) {
            startPhotoZoom(data.getData());
        }
        if (requestCode == PHOTORESOULT) {
            Bitmap bitmap = null;
            try {
                // The crop result is read from uritempFile, set by startPhotoZoom, not from the
                // returned Intent.
                InputStream in = getContentResolver().openInputStream(uritempFile);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            // Stored under the current slot so that onDestroy can recycle it and DeleteDialog can
            // drop it.
            maps.put(index, bitmap);
            if (bitmap != null) {
                switch (index) {
                    case 1:
                        // The picture becomes the view background, and tag 1 marks the slot as
                        // filled for the next onClick and for the upload response.
                        add_face_bg1.setBackground(new BitmapDrawable(bitmap));
                        add_face_bg1.setTag(1);
                        break;
                    case 2:
                        add_face_bg2.setBackground(new BitmapDrawable(bitmap));
                        add_face_bg2.setTag(1);
                        break;
                    case 3:
                        add_face_bg3.setBackground(new BitmapDrawable(bitmap));
                        add_face_bg3.setTag(1);
                        break;
                }
            }
            // The button color is not refreshed here; that happens when the upload reply (id 2)
            // arrives.
            sendProt(bitmap);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    Uri uritempFile;

    public void startPhotoZoom(Uri uri) {
        // Crop step shared by the camera and gallery paths; its output returns as PHOTORESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio and a 200×200 output give a small square image for upload.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        // The crop writes to the fixed file small.jpg; uritempFile must keep this value until the
        // PHOTORESOULT branch reads it.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/"
                + "small" + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, PHOTORESOULT);
    }

    @SuppressLint("NewApi")
    private void sendProt(final Bitmap photo) {
        // The load dialog is shown on the calling main thread before the file writing and upload
        // move to a worker thread.
        Util.showLoadDialog(this, "请求中,请稍候...");
        new Thread() {
            @Override
            public void run() {
                RequestParams params = new RequestParams();
                String userid = PrefrenceUtils.getStringUser("userId", FaceEntryActivity.this);
                System.out.println("FaceEntry:USERID" + userid);
                String timeStampe = System.currentTimeMillis() + "";
                // The signature uses the same timestamp that is sent as TIMESTAMP.
                String fkey = c2BHttpRequest.getKey(userid, timeStampe);
                params.addBodyParameter("FKEY", fkey);
                params.addBodyParameter("TIMESTAMP", timeStampe);
                // saveBitmaps runs on this worker thread and writes the JPEG to the cache
                // directory before it is attached as the multipart "file" part.
                params.addBodyParameter("file", saveBitmaps(photo), "image/jpg");
                params.addBodyParameter("USERID", userid);
                params.addBodyParameter("TYPE", "Y");
                params.addBodyParameter("COMMUNITYID", PrefrenceUtils.getStringUser("COMMUNITYID", FaceEntryActivity.this));
                params.addBodyParameter("CJR", "demo");
                params.addBodyParameter("HOUR", "2");
                params.addBodyParameter("LOCKID", "30");
                // Turns off the helper's own progress display before posting; the reply comes to
                // OnResponse with id 2.
                c2BHttpRequest.setShow(false);
                c2BHttpRequest.postHttpResponse("http://api.example:8080/cloud-talk/appface/addFeatureForChannel?", params, 2);
            }
        }.start();
    }

    //生成图片存储于应用自己的缓存目录
    public File saveBitmaps(Bitmap b) {
        // A single fixed file, face.jpg in the app cache directory, is deleted and rewritten for
        // each upload.
        File imageFile = new File(getCacheDir().getPath(), "/face" + ".jpg");
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            FileOutputStream fout = new FileOutputStream(imageFile);
            // Written at JPEG quality 100; if writing throws, the exception is printed and the
            // File is still returned.
            b.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    @SuppressLint("NewApi")
    @Override
    public void OnResponse(String result, int requsetId) {
        onResponseResult = result;
        System.out.println("FaceEntryActivity:请求数据result:" + result + "//");
        // A null result skips all handling for every request id.
        if (onResponseResult != null) {
            switch (requsetId) {
                case 1://获取图片路径
                    rsFaceList = DataPaser.json2Bean(onResponseResult, RsFaceList.class);
                    if (rsFaceList != null) {
                        // "101" means success and "204" means no data, for all three request ids.
                        if ("101".equals(rsFaceList.getCode())) {
                            int length = rsFaceList.getData().size();
                            // Only exactly three faces turn the button teal; zero to two grey it.
                            if (length == 3) {//三张图片，添加按钮置为可用
                                add_face.setBackgroundColor(Color.parseColor("#05C1B0"));
                            } else {
                                add_face.setBackgroundColor(Color.parseColor("#DFDFDD"));
                            }
                            // Item i goes to slot i+1; for example, with two faces, slots 1 and 2
                            // get tag 1 and slot 3 keeps tag 0. Any item past the third matches no
                            // case.
                            for (int i = 0; i < length; i++) {
                                RsFaceList.FaceList f = rsFaceList.getData().get(i);
                                switch (i) {
                                    case 0:
                                        ImageLoadUtils.loadImage(imageLoadObj, "http://api.example:8080/images/" + f.getIMGPATH(), add_face_bg1);
                                        add_face_bg1.setTag(1);
                                        break;
                                    case 1:
                                        ImageLoadUtils.loadImage(imageLoadObj, "http://api.example:8080/images/" + f.getIMGPATH(), add_face_bg2);
                                        add_face_bg2.setTag(1);
                                        break;
                                    case 2:
                                        ImageLoadUtils.loadImage(imageLoadObj, "http://api.example:8080/images/" + f.getIMGPATH(), add_face_bg3);
                                        add_face_bg3.setTag(1);
                                        break;
                                }
                            }
                        } else if ("204".equals(rsFaceList.getCode())) {
                            ToastUtil.showMessage(getApplicationContext(), "没有更多信息了");
                        }
                    }
                    break;
                case 2://上传人脸结果
                    MemberInfoModel memberInfoModel = DataPaser.json2Bean(onResponseResult, MemberInfoModel.class);
                    if (memberInfoModel != null) {
                        // On success the slot keeps tag 1 and its string copy is refreshed. On any
                        // other code the slot reverts to the add-picture drawable with tag 0.
                        if ("101".equals(memberInfoModel.getCode())) {
                            switch (index) {
                                case 1:
                                    slot1Tag = String.valueOf(add_face_bg1.getTag());
                                    break;
                                case 2:
                                    slot2Tag = String.valueOf(add_face_bg2.getTag());
                                    break;
                                case 3:
                                    slot3Tag = String.valueOf(add_face_bg3.getTag());
                                    break;
                            }
                            ToastUtil.showMessage(FaceEntryActivity.this, memberInfoModel.getMsg());
                        } else {
                            switch (index) {
                                case 1:
                                    add_face_bg1.setBackgroundResource(R.drawable.gridview_addpic);
                                    add_face_bg1.setTag(0);
                                    break;
                                case 2:
                                    add_face_bg2.setBackgroundResource(R.drawable.gridview_addpic);
                                    add_face_bg2.setTag(0);
                                    break;
                                case 3:
                                    add_face_bg3.setBackgroundResource(R.drawable.gridview_addpic);
                                    add_face_bg3.setTag(0);
                                    break;
                            }
                            ToastUtil.showMessage(FaceEntryActivity.this, memberInfoModel.getMsg());
                        }
                        // Recolors the submit button from the slot strings once the upload result
                        // is known.
                        runOnUiThread(muirunnable);
                    }
                    break;
                case 3:
                    RsMyFamilyList rsMyFamilyList = DataPaser.json2Bean(onResponseResult, RsMyFamilyList.class);
                    if (rsMyFamilyList != null) {
                        if ("101".equals(rsMyFamilyList.getCode())) {
                            // A new TextView is created only to be passed to showUserFace together
                            // with the family list.
                            TextView tv = new TextView(FaceEntryActivity.this);
                            CommonUtils.showUserFace(FaceEntryActivity.this, rsMyFamilyList.getData(), tv);
                        } else if ("204".equals(rsMyFamilyList.getCode())) {
                            ToastUtil.showMessage(getApplicationContext(), "没有家属信息");
                        }
                    }
                    break;

            }
        }
    }

    public class mUiRunable implements Runnable {
        @Override
        public void run() {
            // The button turns teal only when all three strings are "1" and grey when any is "0".
            // Values other than "0" or "1" are never produced in this class.
            if (!"0".equals(slot1Tag) && !"0".equals(slot2Tag) && !"0".equals(slot3Tag)) {//三张图片（有）
                if ("1".equals(slot1Tag) && "1".equals(slot2Tag) && "1".equals(slot3Tag)) {//三张图片(有)，添加按钮置为可用
                    add_face.setBackgroundColor(Color.parseColor("#05C1B0"));
                }
            } else {
                add_face.setBackgroundColor(Color.parseColor("#DFDFDD"));
            }
        }
    }
}
