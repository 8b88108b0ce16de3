/*
 * Shows the posts for one tag, whose id and name arrive in the starting intent as sId and keyword.
 * onCreate sends the request, and its response, tagged 1, replaces data and refreshes the adapter.
 * Swipe refresh repeats the same request after 2000 ms. Tag-2 responses show the server message
 * and reload the list on 101.
 */
package com.welrinia.alive.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.welrinia.alive.BaseActivity;
import com.welrinia.alive.R;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.circle.adapter.CircleAdapter;
import com.welrinia.alive.circle.bean.CircleItem2;
import com.welrinia.alive.circle.bean.RsCircleItem;
import com.welrinia.alive.circle.widgets.AppNoScrollerListView;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.BaseModel;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class CfMainLabelActivity extends BaseActivity implements OnRefreshListener, HttpListener, OnClickListener {
	protected static final String TAG = "CfMainLabelActivity";
	private SwipeRefreshLayout mSwipeRefreshLayout;

	private AppNoScrollerListView mCircleLv;
	private CircleAdapter mAdapter;
	private int mScreenHeight;
	private int mEditTextBodyHeight;
	private Context mContext;

	private int sId;
	private C2BHttpRequest c2BHttpRequest;

	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		c2BHttpRequest = new C2BHttpRequest(this, this);
		// Falls back to 0 when the extra is missing.
		sId = getIntent().getIntExtra("sId", 0);
		keyword = getIntent().getStringExtra("keyword");
		// The request is sent before the layout is set. Its response reaches OnResponse through
		// the listener and uses mAdapter, which initView creates next.
		loadData();
		setContentView(R.layout.cf_activity_label);
		initView();
	}

	private String keyword;
	private TextView tv_title;

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.regis_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		tv_title.setText(keyword);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mRefreshLayout);
		mCircleLv = (AppNoScrollerListView) findViewById(R.id.circleLv);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		mAdapter = new CircleAdapter(mContext);
		mCircleLv.setAdapter(mAdapter);
		// The list's own pull actions are off, so refreshing is done only through the surrounding
		// SwipeRefreshLayout.
		mCircleLv.setPullLoadEnable(false);
		mCircleLv.setPullRefreshEnable(false);
		mCircleLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				Intent mIntent = new Intent(mContext, CfMainDetailsActivity.class);
				// The click shifts the position down by one before indexing data, matching the
				// offset used in the feed fragment's item click.
				mIntent.putExtra("data", data.get(postion - 1));
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void onClick(View v) {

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
				mSwipeRefreshLayout.setRefreshing(false);

			}
		}, 2000);
	}

	private void loadData() {
		String userId = PrefrenceUtils.getStringUser("userId", mContext);
		String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
		String timestamp = System.currentTimeMillis() + "";
		String fkey = c2BHttpRequest.getKey(userId, timestamp);
		// Sends the same user, community, key and timestamp fields as the feed page, plus SIGNID
		// set to sId and no page offset.
		c2BHttpRequest.getHttpResponse("http://server.example:8080/cloud-talk/appcf/getUfrienddatasBySign.do?"
				+ "USERSID=" + userId
				+ "&COMMUNITYID=" + communityId + "&SIGNID=" + sId + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp, 1);
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	public int getEditTextBodyHeight() {
		return mEditTextBodyHeight;
	}

	/**
	 * Null until the first non-empty 101 response; each later one replaces it as a whole.
	 */
	private List<CircleItem2> data;

	@Override
	public void OnResponse(String str, int reqId) {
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
					// An empty result only shows a toast and returns, leaving the previous list on
					// screen.
					if (result.getData().size() == 0) {
						ToastUtil.showMessage1(mContext, "当前没有消息数据！", 300);
						return;
					}
					data = result.getData();
					mAdapter.setDatas(data);
					mAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				BaseModel result2 = DataPaser.json2Bean(str, BaseModel.class);
				if (result2 == null)
					return;
				ToastUtil.showMessage(mContext, result2.getMsg());
				// On 101 the whole tag list is requested again, replacing data when it arrives.
				if ("101".equals(result2.getCode())) {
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

}
