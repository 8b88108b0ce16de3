/*
 * Shows the user's door keys in a ViewPager, loads one advert image and sends a door-opening
 * request when a key is chosen. Each network call goes through one C2BHttpRequest that reports
 * back to OnResponse with the request code it was given. Code 1 returns the key list, which
 * keyList parses before it always sends request 3 for the advert. Code 3 loads the advert picture.
 * Choosing a page calls openDoor, which sends request 2, and a "101" reply closes the screen. The
 * last raw response is kept in onResponseResult, and usersKeys must be filled before any key is
 * chosen.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welrinia.alive.adapter.HorizontalScrollViewAdapter;
import com.welrinia.alive.adapter.ImageLoadUtils;
import com.welrinia.alive.adapter.MyPagerAdapter;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("NewApi")
public class Main_UnLockPopuWindow extends BaseActivity implements View.OnClickListener, HttpListener,
		AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, MyPagerAdapter.MyPagerAdapterListener {

	/**
	 * Set to this activity in onCreate; used for preference reads, toasts, adapters and image
	 * loading.
	 */
	private Context mContext;
	private View parent;
	/**
	 * 适配器
	 */
	private UnLockAdapter myadapter;
	private MyPagerAdapter myPagerAdapter;
	/**
	 * Set only by keyList, and only on a "101" reply with a non-empty list; onItemClick, getChoice
	 * and openDoor index into it by position.
	 */
	private List<RsUsersKeysListResultVO.UsersKeys> usersKeys;
	/**
	 * 缓存网络数据
	 */
	private String onResponseResult;
	private HorizontalScrollView hscrollview;
	private HorizontalScrollViewAdapter hAdapter;
	/**
	 * 图片加载类
	 */
	private Object[] imageLoadObj;
	/**
	 * 控件
	 */
	private ImageView linearLayout01;
	private LinearLayout content_layout;
	private ViewPager viewPager;
	private GridView unlock_gridview;
	private int index = 0;

	private RsUsersKeysListResultVO rsUsersKeys;
	/**
	 * Built with this activity as both context and listener, so every reply arrives in OnResponse.
	 */
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unlock_popwindow);
		mContext = this;
		initView();
		// Must exist before initData, which sends the first request through it.
		c2BHttpRequest = new C2BHttpRequest(this, this);
		initView();
		initData();
	}

	private void initData() {
		// Community, user, unit, cell and block ids are read from stored user preferences; the
		// request is sent with code 1 so the reply is routed to keyList.
		String communityId = PrefrenceUtils.getStringUser("COMMUNITYID",// 小区id
				mContext);
		String userId = PrefrenceUtils.getStringUser("userId", mContext);// 用户id
		String unitId = PrefrenceUtils
				.getStringUser("UNITID", mContext);// 单元id
		String cellId = PrefrenceUtils
				.getStringUser("CELLID", mContext);
		// The same millisecond value is hashed into FKEY and also sent as TIMESTAMP.
		String timestamp = System.currentTimeMillis() + "";
		String md5 = C2BHttpRequest.getKey(communityId, timestamp);

		c2BHttpRequest.getHttpResponse(
				"http://talk.example:8080/cloud-talk/appcity/getLock.do" + "?BLOCKID="
						+ PrefrenceUtils.getStringUser("BLOCKID", mContext)
						+ "&UNITID=" + unitId + "&CELLID=" + cellId + "&USERID="
						+ userId + "&COMMUNITYID=" + communityId + "&FKEY="
						+ md5 + "&TIMESTAMP=" + timestamp, 1);
	}

	/**
	 * 找到布局中的控件，并初始化
	 */
	private void initView() {
		linearLayout01 = (ImageView) findViewById(R.id.linearLayout01);
		linearLayout01.setOnClickListener(this);

		// Only regis_back has a case in onClick, so taps on these other views do nothing.
		findViewById(R.id.bom_layout).setOnClickListener(this);
		findViewById(R.id.ad_layout).setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setVisibility(View.VISIBLE);
		// ViewPager page margins are given in pixels.
		viewPager.setPageMargin(80);
		parent = findViewById(R.id.parent);

		hscrollview = (HorizontalScrollView) findViewById(R.id.horizontal_tese);
		content_layout = (LinearLayout) findViewById(R.id.content_layout);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		}
	}

	/**
	 * 解析门禁锁解析数据
	 */
	protected void keyList() {
		// A null response skips parsing, but the advert request below is still sent.
		if (onResponseResult != null) {
			rsUsersKeys = DataPaser.json2Bean(onResponseResult,
					RsUsersKeysListResultVO.class);
			if (rsUsersKeys != null
					&& "101"
							.equals(rsUsersKeys.getCode())) {
				// "101" is treated as success; an empty key list shows a toast and returns early,
				// which also skips the advert request.
				if (rsUsersKeys.getData().size() == 0) {
					ToastUtil.showMessage1(mContext, "当前没有钥匙！", 300);
					return;
				}
				usersKeys = rsUsersKeys.getData();
				myPagerAdapter = new MyPagerAdapter(mContext, usersKeys);
				myPagerAdapter.setListener(this);
				viewPager.setAdapter(myPagerAdapter);
			}
		}
		c2BHttpRequest.setShow(false);
		String operId = PrefrenceUtils.getStringUser("OPERID", mContext);
		String timestamp = System.currentTimeMillis() + "";
		// The advert request is signed with the operator id rather than the community id.
		String md5 = C2BHttpRequest.getKey(operId + "", timestamp);

		c2BHttpRequest.getHttpResponse("http://talk.example:8080/cloud-talk/appcity/getAdByPosition.do" + "?OPERID="
				+ operId + "&COVERS=C" + "&FKEY=" + md5 + "&TIMESTAMP="
				+ timestamp, 3);
	}

	/**
	 * 设置 gridview 根据手机密度 以及条目的数量实现
	 */
	private <T> void setGrid(GridView gridView, int lengthDP,
			List<T> items) {
		// 每个单元显示数量
		int size = items.size();
		int lengthPx = Util.dip2px(mContext, lengthDP);
		int padding = Util.dip2px(mContext, 12);
		// 设置每一小格的宽
		gridView.setColumnWidth(lengthPx);
		// Setting the column count to the item count keeps all items in one row.
		gridView.setNumColumns(size); // 每一行几格
		gridView.setHorizontalSpacing(padding);
		gridView.setStretchMode(GridView.NO_STRETCH);
		// Total width is every column plus the gaps between them; for example, three items with
		// lengthPx 120 and padding 24 give 120*3 + 24*2 = 408.
		gridView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				lengthPx * size + padding * (size - 1),
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));

	}

	/**
	 * 处理网络请求结果
	 */
	@Override
	public void OnResponse(String result, int requestCode) {

		// The raw reply is stored before dispatch because keyList reads this field rather than a
		// parameter.
		onResponseResult = result;
		switch (requestCode) {
		case 1:// 查询门禁锁
			keyList();
			break;
		case 2:// 确定选择的门禁锁后打开门
			if (result != null) {
				BaseModel baseModel = DataPaser.json2Bean(onResponseResult,
						BaseModel.class);
				if (baseModel != null) {
					// On "101" the door is reported as opened and the screen closes; any other
					// code shows the server's message.
					if (baseModel.getCode().equals("101")) {
						ToastUtil.showMessage(mContext, "开门成功");
						finish();
					} else {
						ToastUtil.showMessage(mContext, baseModel.getMsg());
					}
				}
			}
			break;
		case 3:
			if (result != null) {
				ReAdVO adVO = DataPaser.json2Bean(result, ReAdVO.class);
				// Only the first advert's PICURL is used; it is appended to the image path and
				// shown in linearLayout01.
				if (adVO.getData() != null && adVO.getData().size() > 0) {
					imageLoadObj = ImageLoadUtils.initImageLoad(mContext);
					ImageLoadUtils.loadImage(
							imageLoadObj,
							"http://talk.example:8080/images/"
									+ adVO.getData().get(0).getPICURL(),
							linearLayout01);
				}
			}
			break;

		}

	}

	/**
	 * Returns a two-element array: slot 0 holds the ImageLoader singleton initialised with the
	 * default configuration, and slot 1 holds options that show first_image while loading, for an
	 * empty URI and on failure, with memory and disk caching.
	 */
	public static Object[] initImageLoad(Context mcontext) {
		Object[] imageLoadObj = new Object[2];
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration
				.createDefault(mcontext));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.first_image)
				.showImageForEmptyUri(R.drawable.first_image)
				.showImageOnFail(R.drawable.first_image).cacheInMemory(true)
				.cacheOnDisc(true).build();
		imageLoadObj[0] = imageLoader;
		imageLoadObj[1] = options;
		return imageLoadObj;
	}

	/**
	 * Expects the array layout produced by initImageLoad and casts each slot back to its type.
	 */
	public static void loadImage(Object[] imageLoaderobj, String uri,
			ImageView imageView) {
		((ImageLoader) imageLoaderobj[0]).displayImage(uri, imageView,
				(DisplayImageOptions) imageLoaderobj[1]);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // GAP "T" marks the lock's device as online and sends the open request; any other
		 // non-null value shows an offline toast, and a null GAP does nothing.
		 if (usersKeys.get(position).getGAP() != null) {
         	if (usersKeys.get(position).getGAP().equals("T")) {
         		openDoor(position);
         	
         	} else {
         		ToastUtil.showMessage(mContext, "请稍后，当前设备不在线");
         		System.out.println("Main_UnLockPopuWindowposition:" + position);	
         	}
         }
		
	}

	
	@Override
	public void onDismiss() {

	}

	
	/**
	 * PageAdapter条目点击事件
	 */
	@Override
	public void getChoice(int position) {
		 // Called by MyPagerAdapter through setListener; the position indexes usersKeys, the same
		 // list the adapter was given, and the check is the same as in onItemClick.
		 if (usersKeys.get(position).getGAP() != null) {
         	if (usersKeys.get(position).getGAP().equals("T")) {
         		openDoor(position);
         	
         	} else {
         		ToastUtil.showMessage(mContext, "请稍后，当前设备不在线");
         		System.out.println("Main_UnLockPopuWindowposition:" + position);	
         	}
         }
	}

	/**
	 * 发送请求 打开门锁
	 */
	private void openDoor(int position) {
		// Sends request code 2 with the chosen key's LOCKMAC_0 and RID as LOCKID, together with
		// block, community, user and cell ids from preferences, signed the same way as initData.
		String communityId = PrefrenceUtils.getStringUser("COMMUNITYID",// 小区id
				mContext);
		String userId = PrefrenceUtils.getStringUser("userId", mContext);// 用户id
		String timestamp = System.currentTimeMillis() + "";
		String md5 = C2BHttpRequest.getKey(communityId, timestamp);
		c2BHttpRequest
				.getHttpResponse(
						"http://talk.example:8080/cloud-talk/appcity/openDoorByMobile.do"
								+ "?BLOCKID="
								+ PrefrenceUtils.getStringUser("BLOCKID",
										mContext) + "&COMMUNITYID="
								+ communityId + "&USERID=" + userId + "&LOCKMAC="
								+ usersKeys.get(position).getLOCKMAC_0()
								+ "&LOCKID=" + usersKeys.get(position).getRID()
								+ "&FKEY=" + md5 + "&TIMESTAMP=" + timestamp + "&CELLID="
								+ PrefrenceUtils.getStringUser("CELLID",
										mContext), 2);
	}
}
