/*
 * Shows a cloud of tag keywords fetched from the server, plus a link to an activity list. loadData
 * sends a request tagged 1. OnResponse stores the tags in data, copies their names into keywordstr
 * and calls refreshTags, which shuffles the names into the KeywordsFlow view; tapping a name opens
 * CfMainLabelActivity for the matching tag. Pull-to-refresh repeats the request after a delay, and
 * onHiddenChanged saves and restores the scroll position as the fragment is hidden and shown.
 */
package com.welrinia.alive.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welrinia.alive.HuodongList;
import com.welrinia.alive.R;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.circle.utils.KeywordsFlow;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.vo.SortListResultVO;

import java.util.List;
import java.util.Random;

@SuppressLint("ResourceAsColor")
public class CfMainFragment2 extends Fragment implements OnRefreshListener, HttpListener, OnClickListener {
	protected static final String TAG = "CfMainFragment2";
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private View mView;
	private Context mContext;

	private KeywordsFlow keywordsFlow;
	private String[] keywordstr;
	private ScrollView sv_sale;
	private int scrollY = 0;
	private int scrollX = 0;
	private C2BHttpRequest c2BHttpRequest;

	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
		// The request and view setup run only while mView is null, so a recreated view reuses the
		// same layout and tags.
		if (mView == null) {
			mView = inflater.inflate(R.layout.cf_activity_fragment2, container, false);
			loadData();
			initView();

		}
		return mView;
	}

	@SuppressLint({ "ClickableViewAccessibility", "InlinedApi" })
	private void initView() {
		sv_sale = (ScrollView) mView.findViewById(R.id.sv_sale);
		mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.mRefreshLayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		keywordsFlow = (KeywordsFlow) mView.findViewById(R.id.keywordsflow);
		mView.findViewById(R.id.huodong_layout).setOnClickListener(this);
	}

	/**
	 * Does nothing until both the view and a list of names exist, so a response arriving before
	 * initView shows no tags.
	 */
	public void refreshTags() {
		if (keywordsFlow != null && keywordstr != null) {
			keywordsFlow.setDuration(800l);
			keywordsFlow.setOnItemClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					TextView text = (TextView) view;
					String keyword = text.getText().toString();
					// Matches the tapped text against tag names, and the first match passes its
					// RID as sId and the text as keyword to the label screen.
					for (SortListResultVO.SortList item : data) {
						if (item.getNAME().equals(keyword)) {
							Intent mIntent = new Intent(mContext, CfMainLabelActivity.class);
							mIntent.putExtra("sId", item.getRID());
							mIntent.putExtra("keyword", keyword);
							startActivity(mIntent);
							break;
						}
					}
				}
			});
			feedKeywordsFlow(keywordsFlow, keywordstr);
			keywordsFlow.go2Show(1);
		}
	}

	// shuffles the keywords in place and feeds them to the flow view
	public void feedKeywordsFlow(KeywordsFlow keywordsFlow, String[] arr) {
		Random random = new Random();
		// Shuffles with random swaps: for each i from the last index down to 0, it swaps arr[i]
		// with a random index in 0..i, then feeds arr[i]. For three names, i=2 picks from 0..2,
		// i=1 from 0..1, and i=0 feeds arr[0], so each name is fed once. Because keywordstr itself
		// is reordered, the shuffled order carries into the next refresh.
		for (int i = arr.length - 1; i >= 0; i--) {
			int ran = random.nextInt(i + 1);
			String str = arr[ran];
			arr[ran] = arr[i];
			arr[i] = str;
			keywordsFlow.feedKeyword(arr[i]);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (sv_sale != null) {
			if (!hidden) {
				// Restoring is posted to the ScrollView so it runs after the view is laid out
				// again.
				sv_sale.post(new Runnable() {
					@Override
					public void run() {
						sv_sale.scrollTo(scrollX, scrollY); // 改变滚动条的位置
					}
				});
			} else {
				// Records the position on hide, because the show branch scrolls back to these
				// values.
				scrollX = sv_sale.getScrollX();
				scrollY = sv_sale.getScrollY();
			}
		}
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huodong_layout:
			Intent mIntent = new Intent(mContext, HuodongList.class);
			startActivity(mIntent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				loadData();
				// This call shows the names already held, because the new response has not arrived
				// yet; OnResponse calls refreshTags again when it does.
				refreshTags();
				mSwipeRefreshLayout.setRefreshing(false);

			}
		}, 2000);
	}

	private void loadData() {
		String timestamp = System.currentTimeMillis() + "";
		// The key is built from an empty user id, so this request carries no user parameter.
		String fkey = c2BHttpRequest.getKey("", timestamp);
		c2BHttpRequest.getHttpResponse("http://server.example:8080/cloud-talk//appcf/getCfSign.do?" + "FKEY=" + fkey
				+ "&TIMESTAMP=" + timestamp, 1);
	}

	/**
	 * Tags from the last successful response; null until then, and read by the tag click handler.
	 */
	List<SortListResultVO.SortList> data = null;

	@Override
	public void OnResponse(String str, int reqId) {
		if (str == null)
			return;
		switch (reqId) {
		case 1:
			try {
				SortListResultVO result = DataPaser.json2Bean(str, SortListResultVO.class);
				if (result == null)
					return;
				if ("101".equals(result.getCode())) {
					data = result.getData();
					// keywordstr is rebuilt in the same order as data, one name per tag.
					keywordstr = new String[data.size()];
					for (int i = 0; i < data.size(); i++) {
						keywordstr[i] = data.get(i).getNAME();
					}
					refreshTags();
				} else {
					ToastUtil.showMessage(mContext, result.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}
