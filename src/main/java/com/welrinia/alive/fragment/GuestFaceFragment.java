/*
 * Loads a paged list of face records for the stored user and community, shows it in an XListView,
 * and deletes a record after the user confirms. STARTINDX is the offset of the next page: initData
 * requests that page, and OnResponse trims data back to that offset, appends the page and advances
 * by PAGESIZE. Resume and pull-to-refresh step back one page so the last page is fetched again and
 * replaced, while load-more fetches the next one. A confirmed delete reloads from the first page.
 */
package com.welrinia.alive.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrinia.alive.R;
import com.welrinia.alive.adapter.GuestFaceListAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.view.CommonHintDialog;
import com.welrinia.alive.view.xlistview.XListView;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.RsGuestPassFace;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class GuestFaceFragment extends Fragment implements HttpListener,
		CommonHintDialog.onCheckedChanged, XListView.IXListViewListener, SwipeRefreshLayout.OnRefreshListener {

	private C2BHttpRequest c2BHttpRequest;
	private Activity mContext;
	/**
	 * Id of the record waiting for confirmation; getChoiceData reads this field, not its argument,
	 * so delete must run first.
	 */
	private String rid = "";

	private SwipeRefreshLayout mSwipeRefreshLayout;

	private View mView;

	private XListView message_listView1;

	/**
	 * All pages loaded so far, in order; after each successful page its length should equal
	 * STARTINDX.
	 */
	List<RsGuestPassFace.GuestPassFace> data = new ArrayList<RsGuestPassFace.GuestPassFace>();

	private int STARTINDX = 0;
	private int PAGESIZE = 20;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
		// The view is inflated and wired only once and reused when the view is recreated; the
		// context and request helper are refreshed on every call.
		if (mView == null) {
			mView = inflater.inflate(R.layout.guest_pass_fragment, container,
					false);
			initView();
			c2BHttpRequest = new C2BHttpRequest(mContext, this);
		}
		return mView;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Example: with two pages loaded STARTINDX is 40, so it drops to 20. The second page is
		// fetched again, OnResponse trims data to 20 items before appending it, and STARTINDX ends
		// at 40 again.
		if (STARTINDX >= PAGESIZE) {
			STARTINDX = STARTINDX - PAGESIZE;
		}
		initData();
	}

	public void delete(String rid) {
		this.rid = rid;
		CommonHintDialog dialog = new CommonHintDialog(mContext,
				R.style.dialog, 7);
		dialog.setOnCheckedChanged(this);
		dialog.show();
	}

	private void initData() {
		String uid = PrefrenceUtils.getStringUser("userId", mContext);
		String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
		String time = "" + System.currentTimeMillis();
		// The same time string is sent as TIMESTAMP, so the key and the timestamp must come from
		// one value.
		String key = c2BHttpRequest.getKey(uid, time);
		String url = "http://cts.example:8080/cloud-talk/appface/getFaces.do?USERID=" + uid + "&FKEY=" + key + "&TIMESTAMP=" + time
				+ "&TYPE=F&STARTINDX=" + STARTINDX + "&PAGESIZE=" + PAGESIZE + "&COMMUNITYID=" + communityId;

		c2BHttpRequest.getHttpResponse(url, 1);
	}
	
	private void initView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.mRefreshLayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		message_listView1 = (XListView) mView.findViewById(R.id.message_listView1);
		message_listView1.setPullLoadEnable(true);
		message_listView1.setXListViewListener(this);
	}

	@Override
	public void OnResponse(String result, int type) {
		System.out.println("GuestFace:返回数据:result:" + result);
		if (result != null) {
			switch (type) {
			case 1:
				RsGuestPassFace rs = DataPaser.json2Bean(
						result, RsGuestPassFace.class);
				// This runs before the parse result is checked, so even a reply that fails to
				// parse drops the entries from STARTINDX onward.
				while (data.size() > STARTINDX) {// 去掉本页及之后的旧数据，加载更多时保留前面的页
					data.remove(data.size() - 1);
				}
				if (rs != null) {
					if ("101".equals(rs.getCode())) {
						STARTINDX = STARTINDX + PAGESIZE;
						// A short page means nothing follows it, so load-more is switched off.
						if(rs.getData().size() < PAGESIZE){
							mSwipeRefreshLayout.setRefreshing(false);
							message_listView1.setPullLoadEnable(false);
						}
						for (RsGuestPassFace.GuestPassFace r : rs.getData()) {
							data.add(r);
						}
						System.out.println("GuestFace:人脸:data.size():" + data.size());
						message_listView1.setAdapter(null);
						
					} else if ("204".equals(rs.getCode())) {
						mSwipeRefreshLayout.setRefreshing(false);
						message_listView1.setPullLoadEnable(false);
						ToastUtil.showMessage(getActivity(), "没有更多信息了");
					}
					// Rebuilt from the full data list for both codes; any other code leaves the
					// old adapter in place.
					message_listView1.setAdapter(new GuestFaceListAdapter(this, data));
				}
				break;
			case 2:
				BaseModel rsb = DataPaser.json2Bean(result,
						BaseModel.class);
				if (rsb != null) {
					if ("101".equals(rsb.getCode())) {
						ToastUtil.showMessage(mContext, rsb.getMsg());
					} else {
						ToastUtil.showMessage(mContext, rsb.getMsg());
					}
					// Restarting at offset 0 makes the trim on the next reply empty data before
					// the first page is appended.
					STARTINDX = 0;
					initData();
				}
				break;
			}
		}
	}

	@Override
	public void getChoiceData(int ID) {
		String time = "" + System.currentTimeMillis();
		String key = c2BHttpRequest.getKey("" + rid, time);
		String url = "http://cts.example:8080/cloud-talk/appface/delFace.do?RID=" + rid + "&FKEY=" + key + "&TIMESTAMP="
				+ time;
		c2BHttpRequest.getHttpResponse(url,
				2);
	}

	Handler mHandler = new Handler();
	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Unlike onLoadMore, this fetches the last loaded page again; the spinner is
				// turned off right after initData returns.
				if (STARTINDX >= PAGESIZE) {
					STARTINDX = STARTINDX - PAGESIZE;
				}
				initData();
				mSwipeRefreshLayout.setRefreshing(false);
			}
		}, 2000); // 2秒后发送消息，停止刷新
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initData();
				message_listView1.stopLoadMore();
			}
		}, 2000); // 2秒后发送消息，加载完毕
	}
}
