/*
 * Shows a paged list of flea-market posts: all posts, or the current user's own under a different
 * title when the intent extra index is 1. getSomePublishInfo requests one page starting at
 * STARTINDX. OnResponse appends that page to data, advances STARTINDX by PAGESIZE and turns off
 * pull-to-load once a page comes back short. Swipe refresh and a successful status change from
 * submitEditDeal both reset STARTINDX to 0, so the next reply clears data first. Load-more and
 * refresh each wait 2000 ms on a Handler before sending the request.
 */
package com.welrinia.alive;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrinia.alive.adapter.GoodsAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.circle.utils.CommonUtils;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.view.xlistview.XListView;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.RsTiaozao;
import com.welrinia.alive.vo.Tiaozao;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳蚤市场
 */
public class FleaMarketActivity extends BaseActivity implements
		View.OnClickListener, HttpListener, XListView.IXListViewListener,
		SwipeRefreshLayout.OnRefreshListener {
	private static final String tag = "FleaMarketActivity";
	private int pageIndex = 0;

	private XListView lvGoodsInfo;

	private Handler handler = new Handler();

	private GoodsAdapter goodsAdapter;

	private TextView tvTitle;// 标题

	private View layTitle;// 根view

	private ImageView ibPublish;// 发布

	private SwipeRefreshLayout mSwipeRefreshLayout;
	private int index;
	private C2BHttpRequest c2BHttpRequest;
	/**
	 * Offset of the next page to request; it is 0 before the first load and after any reset, and
	 * grows by PAGESIZE with each "101" reply.
	 */
	private int STARTINDX = 0;
	private int PAGESIZE = 10;
	/**
	 * The same list is given to GoodsAdapter and read by the item click listener, so it is cleared
	 * and appended in place rather than replaced.
	 */
	private List<Tiaozao> data = new ArrayList<Tiaozao>();
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jz_pull_to_refresh_list_activity);
		index = getIntent().getIntExtra("index", 0);
		initViewAndSetListener();
		c2BHttpRequest = new C2BHttpRequest(this, this);
		getSomePublishInfo();
	}

	private void getSomePublishInfo() {
		String Timestamp = System.currentTimeMillis() + "";
		String userId = PrefrenceUtils.getStringUser("userId", this);
		String key = c2BHttpRequest.getKey("", Timestamp);
		// With index 1 the query adds the user's id and CHATYPE=B; otherwise it sends CHATYPE=A
		// and no user, so the two modes get different lists from the same request path.
		if (index == 1) {
			String url = "http://api.example:8080/cloud-talk/" + "appcf/getFleaByPage.do?FKEY=" + key
					+ "&TIMESTAMP=" + Timestamp + "&USERID=" + userId
					+ "&CHATYPE=B&STARTINDX=" + STARTINDX + "&PAGESIZE="
					+ PAGESIZE;
			c2BHttpRequest.getHttpResponse(url, 1);
		} else {
			String url = "http://api.example:8080/cloud-talk/" + "appcf/getFleaByPage.do?FKEY=" + key
					+ "&TIMESTAMP=" + Timestamp + "&CHATYPE=A&STARTINDX="
					+ STARTINDX + "&PAGESIZE=" + PAGESIZE;
			c2BHttpRequest.getHttpResponse(url, 1);
		}
	}

	private void initViewAndSetListener() {
		tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		if (index == 1) {
			tvTitle.setText("我的跳蚤");
		}
		findViewById(R.id.regis_back).setOnClickListener(this);
		ibPublish = (ImageView) this.findViewById(R.id.ibMenu);
		ibPublish.setOnClickListener(this);
		layTitle = this.findViewById(R.id.layTitle);
		mSwipeRefreshLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.mRefreshLayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		lvGoodsInfo = (XListView) this.findViewById(R.id.lvRealList);
		lvGoodsInfo.setPullLoadEnable(true);
		lvGoodsInfo.setPullRefreshEnable(false);
		lvGoodsInfo.setXListViewListener(this);

		goodsAdapter = new GoodsAdapter(this, data, index);
		lvGoodsInfo.setAdapter(goodsAdapter);

		lvGoodsInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FleaMarketActivity.this,
						GoodsDetailActivity.class);
				// the list header occupies position 0
				intent.putExtra("data", data.get(position - 1));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.ibMenu:// 发布
			CommonUtils.showPublishInfoDialog(this, layTitle);
			break;
		}
	}

	@Override
	public void OnResponse(String response, int type) {
		if (response != null) {
			switch (type) {
			case 1:
				RsTiaozao rsTiaozao = DataPaser.json2Bean(response,
						RsTiaozao.class);
				if (rsTiaozao != null) {
					if ("101".equals(rsTiaozao.getCode())) {
						// STARTINDX is 0 only for a first page, so old rows are dropped just
						// before the first page of a reload is added.
						if (STARTINDX == 0) {
							data.clear();
						}
						// With PAGESIZE 10, the first reply moves STARTINDX from 0 to 10 and the
						// next load asks for offset 10; if that reply holds 7 items, the size
						// check below disables further loading.
						STARTINDX += PAGESIZE;
						for (Tiaozao tiaozao : rsTiaozao.getData()) {
							data.add(tiaozao);
						}
						goodsAdapter.setGoodsList(data);
						if (rsTiaozao.getData().size() < PAGESIZE) {
							lvGoodsInfo.setPullLoadEnable(false);
						}
					} else if ("204".equals(rsTiaozao.getCode())) {
						lvGoodsInfo.setPullLoadEnable(false);
						ToastUtil.showMessage(this, "没有更多信息了");
					}

				}
				break;
			case 2:
				BaseModel json2Bean = DataPaser.json2Bean(response,
						BaseModel.class);
				if (json2Bean == null) {
					break;
				}
				if ("101".equals(json2Bean.getCode())) {
					ToastUtil.showMessage(this, "操作成功 ");
					// After a successful status change the list restarts at the first page, so it
					// shows the changed post.
					STARTINDX = 0;
					getSomePublishInfo();
				} else {
					ToastUtil.showMessage(this, json2Bean.getMsg());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * actionCode 1 sends STATE=C and 2 sends STATE=W for the given RID, both as request type 2
	 * with a key derived from that RID; any other code sends nothing.
	 */
	public void submitEditDeal(String rid, int actionCode) {
		String Timestamp = System.currentTimeMillis() + "";
		String key = c2BHttpRequest.getKey(rid, Timestamp);
		switch (actionCode) {
		case 1:
			String url = "http://api.example:8080/cloud-talk/" + "appcf/stateFlea.do?FKEY=" + key
					+ "&TIMESTAMP=" + Timestamp + "&RID=" + rid
					+ "&STATE=C";
			c2BHttpRequest.getHttpResponse(url, 2);
			break;
		case 2:
			String url1 = "http://api.example:8080/cloud-talk/" + "appcf/stateFlea.do?FKEY=" + key
					+ "&TIMESTAMP=" + Timestamp + "&RID=" + rid
					+ "&STATE=W";
			c2BHttpRequest.getHttpResponse(url1, 2);
			break;
		default:
			break;
		}
	}

	private void onLoad() {
		lvGoodsInfo.stopRefresh();
		lvGoodsInfo.stopLoadMore();
		lvGoodsInfo.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// The fetch is posted 2000 ms later, and onLoad stops the footer's loading state right
		// after sending, before the reply arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getSomePublishInfo();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onRefresh() {
		// After 2000 ms this resets to the first page, sends the request and clears the swipe
		// indicator without waiting for the reply.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				STARTINDX = 0;
				getSomePublishInfo();
				mSwipeRefreshLayout.setRefreshing(false);
			}
		}, 2000);
	}
}
