/*
 * Shows a paged feed of circle posts in a pull-to-refresh list and sends like, comment and delete
 * requests for its rows. Every request goes through one C2BHttpRequest, and its responses come
 * back to OnResponse tagged 1 for feed pages or 2 for actions. Page responses fill the shared data
 * list and move STARTINDX forward by 20. A successful action resets STARTINDX to 0 and reloads the
 * first page. The public static isLoad flag lets other code request a reload, which runs in
 * onCreateView or onResume, and startComeent opens a bottom popup whose send button hands its text
 * to setComment.
 */
package com.welrinia.alive.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.circle.adapter.CircleAdapter;
import com.welrinia.alive.circle.adapter.CircleAdapter.OnOperationListener;
import com.welrinia.alive.circle.bean.CircleItem2;
import com.welrinia.alive.circle.bean.CommentDetail;
import com.welrinia.alive.circle.bean.RsCircleItem;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.view.xlistview.XListView;
import com.welrinia.alive.view.xlistview.XListView.IXListViewListener;
import com.welrinia.alive.vo.BaseModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ResourceAsColor")
public class CfMainFragment1 extends Fragment implements OnRefreshListener, HttpListener, OnOperationListener,
		OnClickListener, IXListViewListener {
	protected static final String TAG = "CfMainFragment1";
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private View mView;
	private XListView mCircleLv;
	private CircleAdapter mAdapter;
	private int mScreenHeight;
	private int mEditTextBodyHeight;
	private Context mContext;
	/**
	 * Recreated on each onCreateView with this fragment as listener, so every response from the
	 * requests below arrives at OnResponse.
	 */
	private C2BHttpRequest c2BHttpRequest;

	/**
	 * Offset of the next page sent to the server. When it is 0, the next page response replaces
	 * data instead of appending, and each successful page adds 20, e.g. 0 then 20 then 40.
	 */
	private int STARTINDX = 0;
	/**
	 * Backs the adapter and the position lookups in setDig, setComment, deleteCf and the item
	 * click, and is passed to the adapter after each page.
	 */
	private List<CircleItem2> data = new ArrayList<CircleItem2>();
	/**
	 * Static, so it is shared by every instance of this fragment; when true, the next onCreateView
	 * or onResume starts a load and clears it.
	 */
	public static boolean isLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
		// Loads when a reload was requested or on first creation. This path does not reset
		// STARTINDX; only onResume does.
		if (isLoad || mView == null) {
			isLoad = false;
			loadData();
		}
		// The inflated view is kept in mView and returned again when the fragment's view is
		// recreated, so initView runs once per instance.
		if (mView == null) {
			mView = inflater.inflate(R.layout.cf_activity_fragment1, container, false);
			initView();

		}
		return mView;
	}

	@SuppressLint({ "ClickableViewAccessibility", "InlinedApi" })
	private void initView() {
		mCircleLv = (XListView) mView.findViewById(R.id.circleLv);
		// Pull-to-load stays on until a 204 page response switches it off; refresh and successful
		// actions switch it back on.
		mCircleLv.setPullLoadEnable(true);
		mCircleLv.setXListViewListener(this);
		mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.mRefreshLayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		mAdapter = new CircleAdapter(mContext);
		// Like, comment, delete and comment-start taps in the rows come back to setDig,
		// setComment, deleteCf and startComeent here.
		mAdapter.setOnOperationListener(this);
		mCircleLv.setAdapter(mAdapter);
		mCircleLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				// the list has a header row, so item positions are shifted by one
				Intent mIntent = new Intent(mContext, CfMainDetailsActivity.class);
				mIntent.putExtra("data", data.get(postion - 1));
				startActivity(mIntent);
			}
		});
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		if (isLoad) { // MainPhotoActivity 发布后重新加载
			isLoad = false;
			// Resets to the first page so the coming response clears data before appending.
			STARTINDX = 0;
			loadData();
		}

	}

	@Override
	public void onRefresh() {
		// Waits 2000 ms before reloading, and stops the swipe indicator right after the request is
		// sent rather than when its response arrives.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				STARTINDX = 0;
				// Re-enables paging in case an earlier 204 response turned it off.
				mCircleLv.setPullLoadEnable(true);
				loadData();
				mSwipeRefreshLayout.setRefreshing(false);

			}
		}, 2000);
	}

	/**
	 * Builds the query from the stored user and community ids, a millisecond timestamp, a key
	 * derived from user id and timestamp, and the current STARTINDX. It is tagged 1 so that
	 * OnResponse treats the result as a feed page.
	 */
	private void loadData() {
		String userId = PrefrenceUtils.getStringUser("userId", mContext);
		String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
		String timestamp = System.currentTimeMillis() + "";
		String fkey = c2BHttpRequest.getKey(userId, timestamp);
		c2BHttpRequest
				.getHttpResponse(
						"http://server.example:8080/cloud-talk/appcf/getUfrienddatasByPage.do?"
								+ "USERSID=" + userId + "&COMMUNITYID=" + communityId + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp
								+ "&STARTINDX=" + STARTINDX, 1);

	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	public int getEditTextBodyHeight() {
		return mEditTextBodyHeight;
	}

	@Override
	public void OnResponse(String str, int reqId) {
		// A null body is ignored for every tag, leaving the list and offset unchanged.
		if (str == null)
			return;
		switch (reqId) {
		case 1:
			try {
				RsCircleItem result = DataPaser.json2Bean(str, RsCircleItem.class);
				if (result == null)
					return;
				String code = result.getCode();
				if ("101".equals(code)) {
					// Only a first-page response clears the list; every later page appends to what
					// is already shown.
					if (STARTINDX == 0) {
						data.clear();
					}
					// The offset moves by 20 whatever the number of items returned, so a short
					// page still advances it by 20.
					STARTINDX += 20;
					for (CircleItem2 item : result.getData()) {
						data.add(item);
					}
					mAdapter.setDatas(data);
					mAdapter.notifyDataSetChanged();
				} else if ("204".equals(code)) {
					// Code 204 turns off pull-to-load so the footer stops asking for further
					// pages, and the list keeps its current rows.
					mCircleLv.setPullLoadEnable(false);
					ToastUtil.showMessage(getActivity(), "没有更多信息了");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// Tag 2 covers like, comment and delete. The server message is always shown, and on 101
		// the feed restarts from the first page with paging re-enabled.
		case 2:
			try {
				BaseModel result2 = DataPaser.json2Bean(str, BaseModel.class);
				if (result2 == null)
					return;
				ToastUtil.showMessage(mContext, result2.getMsg());
				if ("101".equals(result2.getCode())) {
					STARTINDX = 0;
					mCircleLv.setPullLoadEnable(true);
					loadData();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void setDig(int position) {
		// position indexes data directly, with no header shift like the one in the item click. The
		// request is tagged 2 with the post's master ID.
		CircleItem2 dataItem = data.get(position);
		String uFrienddatasId = dataItem.getMaster().getID();
		String id = PrefrenceUtils.getStringUser("userId", mContext);
		String timestamp = System.currentTimeMillis() + "";
		String fkey = c2BHttpRequest.getKey(id, timestamp);
		c2BHttpRequest.getHttpResponse("http://server.example:8080/cloud-talk/appcf/doLike.do?" + "USERSID=" + id
				+ "&UFRIENDDATASID=" + uFrienddatasId + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp, 2);

	}

	@Override
	public void setComment(int position, CommentDetail commentItem, String contentInfo) {
		CircleItem2 dataItem = data.get(position);
		String uFrienddatasId = dataItem.getMaster().getID();
		String id = PrefrenceUtils.getStringUser("userId", mContext);
		String timestamp = System.currentTimeMillis() + "";
		String fkey = c2BHttpRequest.getKey(id, timestamp);
		// TOREPLYUSERID is "0" when commentItem is null and the replied comment's user id
		// otherwise. Only CONTENTINFO goes through encodeParam, since it is free text typed by the
		// user.
		String murl = "http://server.example:8080/cloud-talk/appcf/doComment.do?" + "USERSID=" + id
				+ "&UFRIENDDATASID=" + uFrienddatasId
				+ "&TOREPLYUSERID=" + (commentItem != null ? commentItem.getTOREPLYUSERID() + "" : "0")
				+ "&CONTENTINFO=" + encodeParam(contentInfo) + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
		c2BHttpRequest.getHttpResponse(murl, 2);
	}

	/**
	 * null becomes an empty string. UTF-8 support is required of every Java platform, so the
	 * checked exception is wrapped rather than declared.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void deleteCf(int position) {
		CircleItem2 dataItem = data.get(position);
		String UFRIENDDATASID = dataItem.getMaster().getID();
		String timestamp = System.currentTimeMillis() + "";
		// Unlike like and comment, the key here is derived from the post id, and no user id is
		// sent.
		String fkey = c2BHttpRequest.getKey(UFRIENDDATASID, timestamp);
		c2BHttpRequest.getHttpResponse("http://server.example:8080/cloud-talk/appcf/deleteUfrienddatas.do?" +
				"UFRIENDDATASID=" + UFRIENDDATASID + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp, 2);

	}

	@Override
	public void startComeent(final int mCirclePosition, int mCircleItemId, final CommentDetail commentItem, int type) {
		// Builds a full-width popup anchored to the bottom of the list. It is focusable so the
		// EditText can take typing, and outside-touchable so taps beyond it can close it.
		final PopupWindow pop = new PopupWindow();

		View inflate1 = LayoutInflater.from(mContext).inflate(R.layout.cf_activity_comment, null);
		final EditText circleEt1 = (EditText) inflate1.findViewById(R.id.circleEt);
		final RelativeLayout layout = (RelativeLayout) inflate1.findViewById(R.id.parent);
		final LinearLayout ll_popup = (LinearLayout) inflate1.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(inflate1);
		Animation loadAnimation = AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in);
		ll_popup.startAnimation(loadAnimation);
		pop.showAtLocation(mCircleLv, Gravity.BOTTOM, 0, 0);
		// open the soft keyboard once the popup is shown
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on a Timer thread after 200 ms. toggleSoftInput flips the keyboard state,
				// so it shows the keyboard when it is hidden.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 200);
		TextView send1 = (TextView) inflate1.findViewById(R.id.sendTv);
		send1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String content = circleEt1.getText().toString();
				// Only the exact empty string is rejected; text made of spaces is still sent.
				if (content.equals("")) {
					ToastUtil.showMessage(mContext, "评论内容不能为空");
				} else {
					// The list refreshes later, through the tag-2 response, not when the popup
					// closes.
					setComment(mCirclePosition, commentItem, content);
					pop.dismiss();
					ll_popup.clearAnimation();
				}

			}
		});
		// Tapping the popup's root layout closes it without sending anything.
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	public static void showInputMethod(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	/**
	 * Created with the fragment instance and used only by onLoadMore to delay the next page.
	 */
	Handler mHandler = new Handler();

	/**
	 * Stops both the header refresh and the footer load-more indicators of the XListView.
	 */
	private void onLoad() {
		mCircleLv.stopRefresh();
		mCircleLv.stopLoadMore();
		mCircleLv.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// After 2000 ms, requests the page at the current STARTINDX, which already points past the
		// loaded items. The footer indicator stops right after the request is sent.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData();
				onLoad();
			}
		}, 2000);

	}
}
