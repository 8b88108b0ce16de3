/*
 * Shows the signed-in user's door-opening records in a paged list, and opens a record's picture
 * full screen when its row is tapped. onCreate builds the views and then calls initData, which
 * sends a signed GET request tagged 1. OnResponse parses the reply and appends its rows to data,
 * the list the adapter was built on. STARTINDX is the shared paging cursor. Pull-to-refresh resets
 * it to 0 so the next reply replaces the list, while load-more leaves it alone so the reply is
 * appended; both gestures wait two seconds before sending.
 */
package com.welrinia.alive;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.welrinia.alive.adapter.OpenDoorRecordAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.view.xlistview.XListView;
import com.welrinia.alive.vo.RsOpenDoor;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class OpenDoorRecordActivity extends MBaseActivity implements
		View.OnClickListener, HttpListener, XListView.IXListViewListener,
		SwipeRefreshLayout.OnRefreshListener {

	private C2BHttpRequest c2BHttpRequest;
	private RsOpenDoor rsOpenDoor;
	// 开门记录的适配器
	private OpenDoorRecordAdapter myadapter;
	// 接受返回的json数据
	private String onResponseResult;
	private XListView message_listView1;
	private SwipeRefreshLayout mRefreshLayout;
	private Handler mHandler;
	private int index;
	List<String> imagesList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_door_record_laout);
		// Read from the launching intent; it is 0 when the extra is absent.
		index = getIntent().getIntExtra("index", 0);
		mHandler = new Handler();
		initView();

		// This activity is both the context and the HttpListener whose OnResponse receives the
		// reply, so the request object must exist before initData runs.
		c2BHttpRequest = new C2BHttpRequest(this, this);
		// 显示loading
		c2BHttpRequest.setShow(true);
		initData();
	}

	// 发HTTP请求
	private void initData() {
		// FKEY is derived from the user id and the same millisecond string that is sent as
		// TIMESTAMP, so both values must come from this single clock read.
		String userID = PrefrenceUtils.getStringUser("userId", this);

		String timeSta = System.currentTimeMillis() + "";
		String fkey = C2BHttpRequest.getKey(userID, timeSta);

		String url = "http://talk.doorcloud.example:8080/cloud-talk/appcity/findAccessByPage.do?"
				+ "USERID="
				+ userID
				+ "&FKEY="
				+ fkey
				+ "&TIMESTAMP="
				+ timeSta
				+ "&STARTINDX=" + STARTINDX;

		// Flag 1 comes back as urlresultFlag in OnResponse, and case 1 is the only case handled
		// there.
		c2BHttpRequest.getHttpResponse(url, 1);
	}

	/**
	 * The adapter, the click handler and OnResponse all share these rows. STARTINDX is the offset
	 * of the next page and rises by PAGESIZE after each accepted page, going 0, 20, 40.
	 */
	private List<RsOpenDoor.OpenDoor> data = new ArrayList<RsOpenDoor.OpenDoor>();
	private int STARTINDX = 0;
	private int PAGESIZE = 20;

	private void initView() {

		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mRefreshLayout);
		mRefreshLayout.setColorSchemeResources(R.color.black, R.color.black,
				R.color.black);
		mRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
		mRefreshLayout.setOnRefreshListener(this);

		message_listView1 = (XListView) findViewById(R.id.message_listView1);

		message_listView1.setPullLoadEnable(true);

		message_listView1.setXListViewListener(this);

		findViewById(R.id.regis_back).setOnClickListener(this);
		myadapter = new OpenDoorRecordAdapter(this, data);
		message_listView1.setAdapter(myadapter);
		message_listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position runs one ahead of the data index, so position 1 maps to
				// data[0]. Rows whose IMAGE is null ignore the tap.
				if (data.get(position - 1).getIMAGE() != null) {
					int photoIndx = position - 1;
					// The tapped row's measured size reaches the pager through a static field, so
					// it must be set before the pager starts.
					ImagePagerActivity.imageSize = new ImageSize(view.getMeasuredWidth(),
							view.getMeasuredHeight());
					// The shared list is cleared so that the pager receives exactly one picture,
					// shown from index 0.
					imagesList.clear();
					imagesList.add("http://images.doorcloud.example/"
							+ data.get(photoIndx).getIMAGE());
					ImagePagerActivity.startImagePagerActivity(
							getApplicationContext(), imagesList, 0);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.regis_back) {
			finish();
		}
	}

	@Override
	public void OnResponse(String result, int urlresultFlag) {
		onResponseResult = result;
		// 接受反回的信息
		if (null != onResponseResult) {
			System.out.println("OpenDoorRecord:开门记录reslut:"
					+ result);
			switch (urlresultFlag) {

			case 1:
				rsOpenDoor = DataPaser
						.json2Bean(onResponseResult, RsOpenDoor.class);
				// A reply that parses to null, or that carries a code other than 101 or 204,
				// leaves the list and the paging state unchanged.
				if (rsOpenDoor != null) {
					if ("101".equals(rsOpenDoor.getCode())) {
						// 加载时清空集合
						if (STARTINDX == 0) {
							data.clear();
						}
						// The cursor moves by a full page, however many rows actually arrived.
						STARTINDX += PAGESIZE;
						for (RsOpenDoor.OpenDoor dt : rsOpenDoor
								.getData()) {
							data.add(dt);
						}

						// This checks the size of the whole list, not of the page. A first page of
						// 12 rows gives 12 < 20 and turns load-more off; after two pages of 20 the
						// size is 40, so load-more stays on.
						if (data.size() < PAGESIZE) {
							message_listView1.setPullLoadEnable(false);
							mRefreshLayout.setRefreshing(false);
						}
						myadapter.setList(data);
						myadapter.notifyDataSetChanged();

					}else if("204".equals(rsOpenDoor.getCode())){
						//没有更多数据加载
						message_listView1.setPullLoadEnable(false);
						// Code 204 means there are no more rows, so load-more is turned off, the
						// spinner stops and a toast is shown.
						mRefreshLayout.setRefreshing(false);
						ToastUtil.showMessage(getApplicationContext(), getResources().getString(R.string.no_more_infomation));
					}
				}
				break;
			}
		}
	}

	/**
	 * Stops the XListView header and footer animations, stamps the refresh time, and hides the
	 * SwipeRefreshLayout spinner.
	 */
	private void onLoad() {
		message_listView1.stopRefresh();
		message_listView1.stopLoadMore();
		message_listView1.setRefreshTime("刚刚");
		mRefreshLayout.setRefreshing(false);
	}

	


	/**
	 * -----------------------下拉刷新---------------------------
	 */
	@Override
	public void onRefresh() {
		// After two seconds the cursor goes back to 0, so the next 101 reply clears data first.
		// The spinner is hidden as soon as the request is sent, not when the reply arrives.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				STARTINDX = 0;
				message_listView1.setPullLoadEnable(true);
				initData();
				mRefreshLayout.setRefreshing(false);
			}
		}, 2000);

	}

	/**
	 * ------------------------------上拉加载更多-----------------------------------------------------
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// STARTINDX is left as it is, so this reply is appended. onLoad stops the
				// animations right after sending.
				initData();
				onLoad();
			}
		}, 2000);
	}

}
