/*
 * Shows a bottom-anchored popup listing the user's door keys and dims the activity window while it
 * is open. The constructor fetches the key list as request 1. OnResponse keeps every raw reply in
 * onResponseResult and dispatches on the request code. Code 1 fills a one-row grid in keyList,
 * which then requests an ad as code 3. Code 3 loads the first ad picture, and code 2 reports the
 * open-door result. Tapping an online key either sends an open-door request (index 0) or starts a
 * video call through AVChatKit, then closes the window.
 */
package com.welrinia.alive.popuwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welrinia.alive.R;
import com.welrinia.alive.adapter.ImageLoadUtils;
import com.welrinia.alive.adapter.UnLockAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.ReAdVO;
import com.welrinia.alive.vo.RsUsersKeysListResultVO;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

@SuppressLint("NewApi")
public class Main_UnLockPopuWindow extends PopupWindow implements View.OnClickListener, HttpListener,
		AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
	private Activity mContext;
	private View view;
	private Object[] imageLoadObj;
	private ImageView linearLayout01;
	/**
	 * 0 makes a key tap send the HTTP open-door request; any other value starts a video call
	 * instead.
	 */
	private int index = 0;
	private GridView unlock_gridview;
	private UnLockAdapter myadapter;
	private RsUsersKeysListResultVO rsUsersKeys;
	private List<RsUsersKeysListResultVO.UsersKeys> usersKeys;
	private C2BHttpRequest c2BHttpRequest;
	private View parent;
	/**
	 * Holds the raw body of the latest reply of any request code; keyList parses it, so it only
	 * makes sense right after a code-1 reply.
	 */
	private String onResponseResult;

	public Main_UnLockPopuWindow(Activity context, View parent, int index) {
		this.index = index;
		this.parent = parent;
		this.mContext = context;
		view = View.inflate(context, R.layout.unlock_popwindow, null);
		setContentView(view);
		setHeight(LayoutParams.MATCH_PARENT);
		setWidth(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		
		setAnimationStyle(R.style.mypopwindow_anim_style2);	
		this.setOnDismissListener(this);
		// Anchored to the bottom and lifted 50 dp off the screen edge.
		showAtLocation(parent, Gravity.BOTTOM, 0, Util.dip2px(context, 50)); 
		// 设置显示在底部的位置
		initView();
		c2BHttpRequest = new C2BHttpRequest(context, this);

		String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", context);
		String userId = PrefrenceUtils.getStringUser("userId", context);
		String UNITID = PrefrenceUtils.getStringUser("UNITID", context);
		String CELLID = PrefrenceUtils.getStringUser("CELLID", context);
		String time = System.currentTimeMillis() + "";// 时间戳
		// Key list request, code 1; the FKEY is derived from the community id and the same
		// timestamp sent as TIMESTAMP.
		c2BHttpRequest
				.getHttpResponse("http://api.talk-host.example:8080/cloud-talk/appcity/getLock.do?BLOCKID="
						+ PrefrenceUtils.getStringUser("BLOCKID", context)+"&UNITID="+UNITID+"&CELLID="+CELLID+"&USERID="
						+ userId + "&COMMUNITYID=" + communityId + "&FKEY="
						+ C2BHttpRequest.getKey(communityId, time) + "&TIMESTAMP=" + time, 1);
		popOutShadow(); 
	}

	 //背景变暗
		private void popOutShadow() {
			android.view.WindowManager.LayoutParams params = mContext.getWindow().getAttributes();  
			// An alpha of 0.7 dims the whole activity window behind the popup until the dismiss
			// listener restores 1.
			params.alpha = 0.7f;  
	        mContext.getWindow().setAttributes(params); 

			// This listener replaces the one set in the constructor, so on dismiss only the alpha
			// restore runs.
			this.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					android.view.WindowManager.LayoutParams params = mContext.getWindow().getAttributes();  
					params.alpha = 1f;  
			        mContext.getWindow().setAttributes(params); 
				}
			});
		}
	
	private void initView() {
		linearLayout01 = (ImageView) view.findViewById(R.id.linearLayout01);
		linearLayout01.setOnClickListener(this);
		view.findViewById(R.id.bom_layout).setOnClickListener(this);
		view.findViewById(R.id.bom_img).setOnClickListener(this);
		view.findViewById(R.id.ad_layout).setOnClickListener(this);
		view.findViewById(R.id.rel_layout).setOnClickListener(this);
		view.findViewById(R.id.img).setOnClickListener(this);
		  
		unlock_gridview = (GridView) view.findViewById(R.id.unlock_gridview);
		unlock_gridview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Every listed area, including the ad image, simply closes the window.
		case R.id.linearLayout01:
		case R.id.bom_layout:
		case R.id.bom_img:
		case R.id.ad_layout:
		case R.id.rel_layout:
		case R.id.img:
			dismiss();
			break;

		default:
			break;
		}
	}

	protected void keyList() {

		// When no body arrived, the grid stays empty but the ad request below is still sent.
		if (onResponseResult != null) {
			rsUsersKeys = DataPaser.json2Bean(onResponseResult,
					RsUsersKeysListResultVO.class);
			if (rsUsersKeys != null) {
				if ("101".equals(rsUsersKeys.getCode())) {
					// An empty key list shows a toast and returns before the ad request, so no ad
					// is loaded in that case.
					if (rsUsersKeys.getData().size() == 0) {
						ToastUtil.showMessage1(mContext, "当前没有钥匙！", 300);
						return;
					} else {
						// The adapter and item taps use the sorted list, while the emptiness check
						// above uses the unsorted one.
						usersKeys = rsUsersKeys.getSortData();
						myadapter = new UnLockAdapter(mContext, usersKeys);
						unlock_gridview.setAdapter(myadapter);
						setGrid(unlock_gridview, 120, usersKeys);
					}

				}

			}
		}
		
		// The ad request reuses the same request object with setShow(false); code 3 routes its
		// reply to the ad branch of OnResponse.
		c2BHttpRequest.setShow(false);
		String operId = PrefrenceUtils.getStringUser("OPERID", mContext);
		String time = System.currentTimeMillis() + "";// 时间戳 
		c2BHttpRequest.getHttpResponse(
				"http://api.talk-host.example:8080/cloud-talk/appcity/getAdByPosition.do?OPERID=" + operId
						+ "&COVERS=C&FKEY=" + C2BHttpRequest.getKey(operId+"", time)
						+ "&TIMESTAMP=" + time, 3);
	}

	/**
	 * Lays the keys out in one horizontal row, with one fixed-width column per item and NO_STRETCH
	 * so columns keep their width. The grid width is items × column + (items − 1) × spacing. If
	 * 120 dp converts to 240 px and 12 dp to 24 px, three keys give 3·240 + 2·24 = 768 px.
	 */
	private <T> void setGrid(GridView resgridview, int width, List<T> res) {
		int size = res.size();
		int gridviewWidth = Util.dip2px(mContext, width) * size;
		int itemWidth = Util.dip2px(mContext, width);
		int horizontalSpacing = Util.dip2px(mContext, 12);
		resgridview.setColumnWidth(itemWidth);
		resgridview.setNumColumns(size);
		resgridview.setHorizontalSpacing(horizontalSpacing);
		resgridview.setStretchMode(GridView.NO_STRETCH);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth
				+ (size - 1) * horizontalSpacing, LayoutParams.WRAP_CONTENT);
		resgridview.setLayoutParams(params);
	}

	@Override
	public void OnResponse(String msg, int requestCode) {
		 // Stored before the switch so keyList reads the body of this same reply.
		 onResponseResult = msg;
		switch (requestCode) {
		case 1:
			keyList();
			break;
		case 2:
			if (msg != null) {
				BaseModel bModel = DataPaser.json2Bean(msg, BaseModel.class);
				if (bModel != null) {
					// Code "101" toasts success and closes; any other code shows the server's
					// message.
					if (bModel.getCode().equals("101")) {
						ToastUtil.showMessage(mContext, "开门成功");
						dismiss();
					} else {
						ToastUtil.showMessage(mContext, bModel.getMsg());
					}
				}
			}
			break;
		case 3:
			if (msg != null) {
				ReAdVO adVO = DataPaser.json2Bean(msg, ReAdVO.class);
				// Only the first ad item is displayed; an empty or missing data list leaves the
				// image unchanged.
				if (adVO.getData() != null && adVO.getData().size() > 0) {
					imageLoadObj = ImageLoadUtils.initImageLoad(mContext);
					ImageLoadUtils.loadImage(imageLoadObj, "http://api.talk-host.example:8080/images/"+adVO.getData().get(0).getPICURL(),
							linearLayout01);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Returns a two-slot array: index 0 is the shared ImageLoader, initialised with default
	 * settings, and index 1 is options that show first_image while loading, on an empty URI and on
	 * failure, with memory and disk caching.
	 */
	public static Object[] initImageLoad(Context context) {
		Object[] objects = new Object[2];
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				// 配置图片加载及显示选项（URI为空或是错误的时候)
				.showStubImage(R.drawable.first_image) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.first_image) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.first_image) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中

				.build();
		objects[0] = imageLoader;
		objects[1] = options;

		return objects;
	}

	/**
	 * Expects the array layout produced by initImageLoad; any other contents fail the casts.
	 */
	public static void loadImage(Object[] obs, String imageUri, ImageView imageView) {
		((ImageLoader) obs[0]).displayImage(imageUri, imageView,
				(DisplayImageOptions) obs[1]);
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
		// A key without GAP is ignored without any message; only GAP "T" proceeds, and any other
		// value shows the offline toast.
		if(usersKeys.get(position).getGAP()  != null){
	
		if(usersKeys.get(position).getGAP().equals("T")){
			if(index == 0){
				openDoor(position);
			}else{ 
				// The call id is the lock MAC without colons, for example "AA:BB:CC" becomes
				// "AABBCC", while the device name keeps the colons.
				String boal_id = usersKeys.get(position).getLOCKMAC_0().replaceAll(":","");
				String device_name = usersKeys.get(position).getLOCKMAC_0();
				String user_name = PrefrenceUtils.getStringUser("HOUSING", mContext);
				String openId =	usersKeys.get(position).getRID() + "";
				String ext =  PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
				AVChatKit.outgoingCall(mContext, boal_id, user_name, AVChatType.VIDEO.getValue(), 1, device_name, openId, ext);
			}
			// Closes right after the request or call starts; the code-2 reply still reaches
			// OnResponse afterwards.
			dismiss();
		}else{
			ToastUtil.showMessage(mContext, "请稍后，当前设备不在线");
		}
		
		 /*
         设备信息：boal_id(设备mac, 不带:)、device_name(设备名称, 带:)、user_name(住户名称)、 openId(钥匙rid)、 ext(社区id)
          */     
	     }
	}

	/**
	 * Open-door request, code 2, sent with the chosen key's LOCKMAC_0 and RID and signed like the
	 * key list request.
	 */
	private void openDoor(int position) {
		String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
		String userId = PrefrenceUtils.getStringUser("userId", mContext);
		String time = System.currentTimeMillis() + "";// 时间戳
		c2BHttpRequest
				.getHttpResponse(
						"http://api.talk-host.example:8080/cloud-talk/appcity/openDoorByMobile.do?BLOCKID="
								+ PrefrenceUtils.getStringUser("BLOCKID", mContext)
								+ "&COMMUNITYID=" + communityId + "&USERID=" + userId
								+ "&LOCKMAC="+usersKeys.get(position).getLOCKMAC_0()+"&LOCKID="+usersKeys.get(position).getRID()+"&FKEY="
								+ C2BHttpRequest.getKey(communityId, time) + "&TIMESTAMP=" + time + "&CELLID="+ PrefrenceUtils.getStringUser("CELLID", mContext), 2);
	}

	@Override
	public void onDismiss() {
	}

}
