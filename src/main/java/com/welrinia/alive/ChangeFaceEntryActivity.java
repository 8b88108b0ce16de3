/*
 * Lets the signed-in resident view and replace one stored face photo, and, when the stored user
 * type is "O", pick a family member from a list and replace that member's photo instead. The user
 * type read from preferences decides the start: "O" first fetches the family list (request type
 * 3), and that reply then loads the owner's faces (type 1); other types load their own faces
 * directly. A photo taken or picked goes through a system crop request, and the cropped file is
 * decoded and saved. It is then uploaded to QiNiu on a background thread, and its file name is
 * posted to the server (type 2). The field positon is the shared selection: -1 means the signed-in
 * user, any other value is an index into list, and it decides whose USERID the upload posts.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrinia.alive.adapter.ImageLoadUtils;
import com.welrinia.alive.adapter.MemberFaceEntryAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.FaceFileListener;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.util.qiniu.QiNiuUpdate;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.MemberInfoModel;
import com.welrinia.alive.vo.RsFaceList;
import com.welrinia.alive.vo.RsMyFamilyList;
import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 人脸录入修改页面（业主可为家属录入）
 */
public class ChangeFaceEntryActivity extends MBaseActivity implements
        View.OnClickListener, HttpListener, MemberFaceEntryAdapter.MemberFaceEntryAdapterListener {

    /**
     * The single face slot; its tag is 1 while a face image is shown or freshly chosen and 0 when
     * the slot is cleared or reloading, and a successful upload copies it into faceTag.
     */
    private ImageView add_face_bg1;
    private C2BHttpRequest c2BHttpRequest;

    /**
     * Set to 1 only when the face slot is tapped; the crop result and the upload reply update the
     * slot only while it is 1.
     */
    private int index = 0;
    private String faceTag = "0";

    /**
     * Last cropped image, kept in a field so the upload thread can reach it and onDestroy can
     * recycle it.
     */
    Bitmap bitmap = null;
    private Object[] imageLoadObj;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtil.showMessage(getApplicationContext(), getResources().getString(R.string.reupload_face));
                    Util.dismissLoadDialog();

                    break;
                case 2:
                    Util.dismissLoadDialog();

                    break;

                default:
                    break;
            }
        };
    };

    /**
     * Family members from the last successful type 3 reply; positon indexes into it and the
     * adapter shows it.
     */
    private List<RsMyFamilyList.MyFamilyList>  list = new ArrayList<RsMyFamilyList.MyFamilyList>();

    private ListView listview;
    private MemberFaceEntryAdapter adapters;
    private RelativeLayout ly_title;
    private TextView title;


    /**
     * -1 selects the signed-in user; any other value is the list index passed to getChoicedata.
     */
    private int positon = -1;
    private TextView user_type;   //用户类型（业主亲属，租客，自己）
    /**
     * Checked while the signed-in user's own record is selected, unchecked after a family member
     * is picked.
     */
    private CheckBox checkbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changeface_entry_activity);
        imageLoadObj = ImageLoadUtils.initImageLoad(this);
        // The request helper must exist before changeView, which sends the first request, and
        // initView must run first because changeView writes to its views.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        c2BHttpRequest.setShow(true);
        initView();
        changeView();
        initPhotoError();
    }


    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }


    /**
     * 每次进入界面处理
     */
    private void changeView() {
        String userName = PrefrenceUtils.getStringUser("USERNAME", this);
        String usertype = PrefrenceUtils.getStringUser("USERTYPE", this);  //用户与房屋关系,R租客，F家人，O业主
        // An unknown type leaves user_type unchanged, and a null or empty type matches neither
        // branch below, so no face request is sent at all.
        if(usertype != null && !"".equals(usertype)) {
            //业主亲属，租客，自己
            switch (usertype) {
                case "O":
                    user_type.setText(userName + "(" + getResources().getString(R.string.proprietor) + ")");
                    break;
                case "R":
                    user_type.setText(userName + "(" + getResources().getString(R.string.tenant) + ")");
                    break;
                case "F":
                    user_type.setText(userName + "(" + getResources().getString(R.string.family_members) + ")");
                    break;
            }
        }

        //如果是业主
        if(usertype != null && !"".equals(usertype) && usertype.equals("O")) {
            listview.setVisibility(View.VISIBLE);
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setChecked(true);
            initData();
        } else if(usertype != null && !"".equals(usertype) && !usertype.equals("O")) {  //其他两种：业主亲属，租客
            listview.setVisibility(View.GONE);
            checkbox.setVisibility(View.GONE);
            // Non-owners have no family list, so the title no longer resets to an owner view.
            ly_title.setClickable(false);
            getfaceinfo();
        }

        title .setText(userName +getResources().getString(R.string.face_loading));
    }

    private void initData() {
        //请求家属信息
        String userId = PrefrenceUtils.getStringUser("userId", this);
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        String unitID = PrefrenceUtils.getStringUser("UNITID", this);

        String timeMills = System.currentTimeMillis() + "";
        // FKEY is derived from the user id and the same timeMills sent as TIMESTAMP, so both must
        // come from one value.
        String key = c2BHttpRequest.getKey(userId, timeMills);
        String myFamily = "http://api.example:8080/cloud-talk/appcity/getMyFamily.do?USERID=" +
                userId + "&FKEY=" + key + "&TIMESTAMP=" + timeMills + "&COMMUNITYID="
                + communityId + "&UNITID=" + unitID;
        // Type 3 routes the reply to the family-list case of OnResponse.
        c2BHttpRequest.getHttpResponse(myFamily, 3);
    }

    private void initView() {

        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.add_jiashu_face).setOnClickListener(this);

        checkbox = (CheckBox) findViewById(R.id.checkbox);

        ly_title = (RelativeLayout) findViewById(R.id.ly_title);
        ly_title.setOnClickListener(this);

        user_type = (TextView) findViewById(R.id.user_type);

        listview = (ListView) findViewById(R.id.message_listView1);

        title = (TextView) findViewById(R.id.title);

        // The adapter is attached to the list only once family data or a title tap arrives; its
        // listener calls getChoicedata.
        adapters = new MemberFaceEntryAdapter(this);
        adapters.setListener(this);

        add_face_bg1 = (ImageView) findViewById(R.id.add_face_bg1);
        add_face_bg1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.regis_back:
                finish();

                break;

            case R.id.add_face_bg1:
                // Marks that the coming camera or album result belongs to the face slot.
                index = 1;

                addFace();
                break;

            case R.id.ly_title:     //获取业主信息
                // Back to the owner: with positon at -1 the next upload posts the signed-in user's
                // USERID, and reattaching the adapter redraws the list.
                positon = -1;

                checkbox.setChecked(true);

                adapters.setList(list);
                adapters.notifyDataSetChanged();
                listview.setAdapter(adapters);
                title .setText(PrefrenceUtils.getStringUser("USERNAME", this) +getResources().getString(R.string.face_loading));
                getfaceinfo();

                break;

            // Sends the same request as initData, so the reply also switches back to the owner and
            // reloads the owner's faces.
            case R.id.add_jiashu_face:  //刷新
                //请求家属信息
                String userId = PrefrenceUtils.getStringUser("userId", this);
                String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", this);
                String unitID = PrefrenceUtils.getStringUser("UNITID", this);

                String timeMills = System.currentTimeMillis() + "";
                String key = c2BHttpRequest.getKey(userId, timeMills);
                String myFamily = "http://api.example:8080/cloud-talk/appcity/getMyFamily.do?USERID=" +
                        userId + "&FKEY=" + key + "&TIMESTAMP=" + timeMills + "&COMMUNITYID=" + communityId + "&UNITID=" + unitID;
                c2BHttpRequest.getHttpResponse(myFamily, 3);

                break;

            default:
                break;
        }

    }

    private void addFace() {
        // Negative button opens the camera, positive button the album; both results end in the
        // crop step.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.add_pic))
                .setNegativeButton(getResources().getString(R.string.take_pictures),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 用户选择相机拍照
                                Intent intent = new Intent(
                                        "android.media.action.IMAGE_CAPTURE");
                                // 启动前置摄像头
                                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                                // The camera writes the full photo to temp_repair.jpg on external
                                // storage, and onActivityResult reopens the file by the same path.
                                intent.putExtra(
                                        MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(Environment
                                                .getExternalStorageDirectory(),
                                                "temp_repair.jpg")));
                                startActivityForResult(intent, PHOTOHRAPH);

                            }
                        })
                .setPositiveButton(getResources().getString(R.string.album_choose),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 用户从图库里选取图片
                                Intent intent;
                                // Before KitKat an image GET_CONTENT is used, otherwise a pick
                                // from the media store; both return the chosen Uri as PHOTOZOOM
                                // data.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                } else {
                                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                }
                                startActivityForResult(intent, PHOTOZOOM);
                            }
                        })
                .show();
    }

    /**
     * Where the crop app writes its output; set by startPhotoZoom and read by the PHOTORESOULT
     * branch.
     */
    Uri uritempFile;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // NONE is 0, the same value as RESULT_CANCELED, so a cancelled camera, picker or crop
        // stops here.
        if (resultCode == NONE)
            return;
        // 拍照返回
        if (requestCode == PHOTOHRAPH) {
            // 设置文件保存路径这里放在跟目录下
            File picture = new File(Environment.getExternalStorageDirectory().toString() + "/temp_repair.jpg");
            System.out.println("------------------------"
                    + picture.getPath());
            startPhotoZoom(Uri.fromFile(picture));
        }

        // The picker and crop results stop here when no Intent comes back.
        if (data == null)
            return;

        // 读取相册缩放图片
        if (requestCode == PHOTOZOOM) {
            startPhotoZoom(data.getData());
        }
        // 处理结果
        if (requestCode == PHOTORESOULT) {             // 处理结果
            Bitmap bitmap = null;

            try {
                // The image is read from the crop output file, not from the returned Intent.
                InputStream in = getContentResolver().openInputStream(uritempFile);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A decode failure or IOException leaves bitmap null, so nothing is shown, uploaded or
            // left loading.
            if (bitmap == null) {
                return;
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            // Stored in the field so the upload thread below reads it through
            // ChangeFaceEntryActivity.this.
            this.bitmap = bitmap;

            if (bitmap != null && index ==1) {
                add_face_bg1.setImageDrawable(new BitmapDrawable(bitmap));
                add_face_bg1.setTag(1);
            }

            // This dialog is closed by the type 2 reply in OnResponse or by handler message 1
            // after a failed upload.
            Util.showLoadDialog(this, getResources().getString(R.string.submit_wait));

            new Thread() {
                public void run() {
                    //上传七牛
                    String userId = PrefrenceUtils.getStringUser("userId", getApplicationContext());
                    File file = Util.saveBitmaps(ChangeFaceEntryActivity.this.bitmap);
                    // Unique per user and millisecond, e.g. user 42 gives
                    // "faceImg-42-<millis>.jpg"; the same name is sent to QiNiu and posted as
                    // IMGPATH.
                    String fileName = "faceImg" + "-" + userId + "-" +System.currentTimeMillis() + ".jpg";
                    new QiNiuUpdate(new FaceFileListener() {
                        @Override
                        public void OnResponse(String Result, int suc) {
                            file.delete(); // the upload is over; the face is not left on shared storage
                            // suc 1 means the QiNiu upload succeeded; only then is the face
                            // registered with the server.
                            if (suc == 1) {
                                String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", getApplicationContext());
                                String timeMills = System.currentTimeMillis() + "";
                                String key = c2BHttpRequest.getKey(userId + "", timeMills);
                                RequestParams params = new RequestParams();
                                params.addBodyParameter("FKEY", key);
                                params.addBodyParameter("TIMESTAMP", timeMills);

                                // The face is registered to the selected family member when one is
                                // picked, or to the signed-in user when positon is -1; CJRID is
                                // always the signed-in user.
                                if (list.size() > 0 && positon != -1) {
                                    params.addBodyParameter("USERID", list.get(positon).getUSERID());
                                }

                                if (positon == -1) {
                                    params.addBodyParameter("USERID", userId);
                                }
                                params.addBodyParameter("CJRID", userId);
                                params.addBodyParameter("IMGPATH", fileName);
                                params.addBodyParameter("PLATFORM", "0");
                                params.addBodyParameter("TYPE", "Y");
                                params.addBodyParameter("COMMUNITYID", communityId);
                                params.addBodyParameter("BLUETOOTHMAC", Util.getBtAddressByReflection(ChangeFaceEntryActivity.this));
                                // The loading dialog is already up, so the post shows no progress
                                // indicator of its own.
                                c2BHttpRequest.setShow(false);
                                // The type 2 reply is handled in OnResponse, which closes the
                                // loading dialog.
                                c2BHttpRequest.postHttpResponse("http://api.example:8080/cloud-talk/appface/addFeature.do", params, 2);

                            } else {
                                // Runs on the upload thread, so the toast and dialog close go
                                // through the UI-thread handler.
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }).uploadImg2QiNiu(file, fileName);
                }
            }.start();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // 结果符
    public static final int PHOTORESOULT = 3; // 结果

    public static final int PHOTOZOOM = 2;
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;
    public static final List<Integer> List = new ArrayList<>();

    /**
     * Starts the system crop action on the given image, asking for a square 1000 by 1000 JPEG
     * written to small.jpg; the result returns as PHOTORESOULT.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 1000);
        intent.putExtra("outputY", 1000);
        // Saved in uritempFile because the crop result is read from this file, not from the
        // returned Intent.
        uritempFile = Uri.parse("file://"
                + "/" + Environment.getExternalStorageDirectory().getPath()
                + "/small.jpg");
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTORESOULT);
    }

    //处理请求返回
    private String onResponseResult;
    /**
     * RID of the first stored face of whoever is shown; cleared when there is no face or an upload
     * is rejected.
     */
    private String rid1;

    @SuppressLint("NewApi")
    @Override
    public void OnResponse(String result, int urlType) {
        // Only the type 2 upload reply closes the loading dialog here.
        if (urlType == 2)
            Util.dismissLoadDialog();
        onResponseResult = result;

        System.out.println("FaceEntryActivity:请求数据result:" +onResponseResult + "//");

        // A null reply runs no case, so after a failed family request the owner's faces are not
        // loaded either.
        if (onResponseResult != null) {
            switch (urlType) {
                case 1:
                    RsFaceList rsFaceList = DataPaser.json2Bean(onResponseResult, RsFaceList.class);
                    if (rsFaceList != null) {
                        // Code 101 resets the slot to the placeholder before the first face's
                        // image loads into it.
                        if ("101".equals(rsFaceList.getCode())) {  //101是成功

                            add_face_bg1.setImageDrawable(getResources().getDrawable(R.drawable.add_face));

                            int faceNum = rsFaceList.getData().size();

                            // Every branch takes element 0, so rid1 is the first face's RID
                            // whatever the count (up to 3, the requested page size).
                            if (faceNum == 3) {
                                rid1 = rsFaceList.getData().get(0).getRID();
                            } else if (faceNum == 2) {
                                rid1 = rsFaceList.getData().get(0).getRID();
                            } else {
                                rid1 = rsFaceList.getData().get(0).getRID();
                            }

                            for (int i = 0; i < faceNum; i++) {
                                RsFaceList.FaceList faceImg = rsFaceList.getData().get(i);
                                // Only the face at index 0 is shown, and tag 1 marks the slot as
                                // filled.
                                if (i == 0) {
                                    ImageLoadUtils.loadImage(imageLoadObj, "http://faceimg.example/" + faceImg.getIMGPATH(), add_face_bg1);
                                    add_face_bg1.setTag(1);
                                }
                            }
                        } else if ("204".equals(rsFaceList.getCode()) ) {
                            // Code 204 means no stored face, so the slot goes back to the
                            // placeholder.
                            rid1 = null;
                            ToastUtil.showMessage(getApplicationContext(), getResources().getString(R.string.no_face_infomation));
                            add_face_bg1.setImageDrawable(getResources().getDrawable(R.drawable.add_face));
                        }
                    }
                    break;
                case 2:
                    MemberInfoModel memberInfoModel = DataPaser.json2Bean(result, MemberInfoModel.class);
                    if (memberInfoModel != null) {
                        // On success the new face's RID is kept and the slot's tag is copied into
                        // faceTag.
                        if ("101".equals(memberInfoModel.getCode())) {
                            if (index == 1) {
                                rid1 = memberInfoModel.getRid();
                                faceTag = add_face_bg1.getTag() + "";
                            }
                        } else if ("364".equals(memberInfoModel.getCode())) {
                            Toast.makeText(this, getResources().getString(R.string.reupload_face_for_inconsistent), Toast.LENGTH_LONG).show();
                            if (index == 1) {
                                rid1 = null;

                                add_face_bg1.setImageDrawable(getResources().getDrawable(R.drawable.add_face));
                                add_face_bg1.setTag(0);
                            }
                            return;
                        } else {
                            // Any other code clears the slot, then the server's message is shown.
                            if (index == 1) {
                                rid1 = null;

                                add_face_bg1.setImageDrawable(getResources().getDrawable(R.drawable.add_face));
                                add_face_bg1.setTag(0);
                            }                        }
                        ToastUtil.showMessage(this, memberInfoModel.getMsg());
                    }
                    break;
                case 3:   //获取家属信息
                    RsMyFamilyList rsMyFamilyList = DataPaser
                            .json2Bean(onResponseResult,
                                    RsMyFamilyList.class);

                    if (rsMyFamilyList != null) {
                        //处理获取家属数据
                        String code = rsMyFamilyList.getCode();
                        if ("101".equals(code)) {
                            // An empty or missing member list leaves the previous list and adapter
                            // unchanged.
                            if (rsMyFamilyList.getData()!= null && rsMyFamilyList.getData().size()!= 0) {
                                // Cleared before refilling so a refresh does not duplicate
                                // members.
                                if (list.size() != 0) {
                                    list.clear();
                                }

                                for(RsMyFamilyList.MyFamilyList m : rsMyFamilyList.getData()) {
                                    list.add(m);
                                }

                                adapters.setList(list);
                                adapters.notifyDataSetChanged();
                                listview.setAdapter(adapters);
                            }
                        } else if ("204".equals(code)) {
                            ToastUtil.showMessage(getApplicationContext(), getResources().getString(R.string.no_family_members_infomation));
                        }
                    }
                    // Runs whatever the family reply was, so the screen switches back to the
                    // owner and the owner's own faces always load after the family list.
                    positon = -1;
                    checkbox.setChecked(true);
                    title.setText(PrefrenceUtils.getStringUser("USERNAME", this) + getResources().getString(R.string.face_loading));
                    getfaceinfo();
                    break;
                case 4:
                    // Only code 101 gives feedback; any other code shows nothing.
                    BaseModel baseModel = DataPaser .json2Bean(onResponseResult, BaseModel.class);
                    if (baseModel != null) {
                        if ("101".equals(baseModel.getCode())) {
                            ToastUtil.showMessage(getApplicationContext(), getResources().getString(R.string.delete_ok));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Tag 0 marks the slot empty until a face loads; it always asks for the signed-in user's first
     * 3 faces, and the reply goes to case 1.
     */
    private void getfaceinfo() {
        add_face_bg1.setTag(0);

        String userId= PrefrenceUtils.getStringUser("userId", this);
        System.out.println("ChangeFace:useId:" +userId);

        String communityId= PrefrenceUtils.getStringUser("COMMUNITYID", this);

        String time = System.currentTimeMillis()+"";
        String key = c2BHttpRequest.getKey(userId, time );
        String url = "http://api.example:8080/cloud-talk/appface/getFaces.do?USERID="+userId
                +"&FKEY="+key+"&TIMESTAMP="+time
                +"&COMMUNITYID="+communityId
                +"&TYPE=Y&STARTINDX=0&PAGESIZE=3";
        c2BHttpRequest.getHttpResponse(url, 1);

    }

    /**
     * Called by the adapter with a list index: sets positon so the next upload goes to that member
     * and loads that member's faces with a key signed for the member's id.
     */
    @Override
    public void getChoicedata(int position) {
        positon = position;

        checkbox.setChecked(false);
        add_face_bg1.setTag(0);
        title.setText(list.get(position).getUSERNAME() + getResources().getString(R.string.face_loading));
        String userId= list.get(position).getUSERID();
        System.out.println("ChangeFace:网络数据useId:" +userId);

        String communityId= PrefrenceUtils.getStringUser("COMMUNITYID", this);

        String time = System.currentTimeMillis()+"";
        String key = c2BHttpRequest.getKey(userId, time );
        String url = "http://api.example:8080/cloud-talk/appface/getFaces.do?USERID="+userId
                +"&FKEY="+key+"&TIMESTAMP="+time
                +"&COMMUNITYID="+communityId
                +"&TYPE=Y&STARTINDX=0&PAGESIZE=3";
        c2BHttpRequest.getHttpResponse(url, 1);
    }
}
