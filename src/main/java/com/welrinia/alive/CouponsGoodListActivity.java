/*
 * Lists the current user's coupons for one shop, queried with ISAVAIL=T and STATEA=A, the state
 * the detail screen draws with a claim button. Each row can be claimed from its button, and
 * tapping a row opens CouponsDetailsActivity. initData sends request type 1 for the list. A claim
 * sends type 2, and on success initData runs again to reload the list. baseModel keeps the last
 * list reply and is read by position by both the claim button and the item click, while the list
 * field feeds the adapter.
 */
package com.welrinia.alive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrinia.alive.adapter.CouponsListAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.popuwindow.LingQuPopuWindow;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.CouponsListData;
import com.welrinia.alive.vo.CouponsListResponseModel;

import java.util.ArrayList;
import java.util.List;

public class CouponsGoodListActivity extends BaseActivity implements
		View.OnClickListener, HttpListener {

	/**
	 * Read from the "shopid" extra, which defaults to 0 when absent. It is reused on every reload
	 * after a claim.
	 */
	private int shopid;// 店铺ID
	/**
	 * Row index taken from the tapped claim button's tag.
	 */
	private int clickedPosition;

	private ImageView kfc_back;
	/**
	 * Created when the activity object is constructed, before onCreate. The activity is passed as
	 * both context and reply listener.
	 */
	C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
	private Context mContext;
	private TextView no_tv;
	private ListView lv_unpay;
	CouponsListAdapter myadapter;
	// 存放返回数据
	private List<CouponsListData> list = new ArrayList<CouponsListData>();
	// 保存查询出来的集合
	private CouponsListResponseModel baseModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.coupons_good_list_layout);
		mContext = this;
		initData();

		initView();

	}

	protected void initData() {
		shopid = getIntent().getIntExtra("shopid", 0);
		String userId = PrefrenceUtils.getStringUser("userId", mContext);

		String timestamp = System.currentTimeMillis() + "";

		String FKEY = c2BHttpRequest.getKey(userId, timestamp);
		c2BHttpRequest
				.getHttpResponse(
						"http://service.example:8080/cloud-talk/appOto/getMyYhq.do?USERID="
								+ userId + "&FKEY=" + FKEY + "&TIMESTAMP="
								+ timestamp + "&ISAVAIL=T&STATEA=A"
								+ "&SHOPID=" + shopid, 1);
	}

	protected void initView() {
		// 初始化控件
		no_tv = (TextView) findViewById(R.id.no_tv);
		// 设置点击监听
		findViewById(R.id.regis_back).setOnClickListener(this);
		lv_unpay = (ListView) findViewById(R.id.lv_unpay);
		lv_unpay.setOnItemClickListener(new ItemClickListener());
		// The activity is given to the adapter as the click listener, so the claim buttons in rows
		// reach onClick.
		myadapter = new CouponsListAdapter(list, this, this);
		lv_unpay.setAdapter(myadapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.cfc_item_tvGet:
			// The button's tag must be an Integer row position. That position indexes baseModel's
			// data, which is the same list the adapter received on the last successful reply.
			clickedPosition = (Integer) v.getTag();
			CouponsListData data = baseModel.getData().get(clickedPosition);

			String userId = PrefrenceUtils.getStringUser("userId", mContext);

			String timestamp = System.currentTimeMillis() + "";

			String SHOPID = data.getSHOPID() + "";

			String FKEY = c2BHttpRequest.getKey(SHOPID, timestamp);
			c2BHttpRequest.getHttpResponse(
					"http://service.example:8080/cloud-talk/appOto/chenkYhq.do?USERID="
							+ userId + "&SHOPID=" + data.getSHOPID()
							+ "&STATE=L&YHQID=" + data.getRID() + "&FKEY="
							+ FKEY + "&TIMESTAMP=" + timestamp, 2);

			break;

		default:
			break;
		}
	}

	@Override
	public void OnResponse(String response, int requestType) {
		if (response != null) {
			switch (requestType) {
			case 1:
				baseModel = DataPaser.json2Bean(response,
						CouponsListResponseModel.class);
				// The old list is cleared first, so a non-"101" code leaves the adapter empty and
				// shows the empty-state text. On success the field is replaced by the reply's own
				// list, which setList then hands to the adapter.
				list.clear();
				if ("101".equals(baseModel.getCode())) {
					list = baseModel.getData();
					no_tv.setVisibility(View.GONE);
					lv_unpay.setVisibility(View.VISIBLE);
				} else {
					no_tv.setVisibility(View.VISIBLE);
					lv_unpay.setVisibility(View.GONE);
				}
				myadapter.setList(list);
				myadapter.notifyDataSetChanged();

				break;
			case 2:// 领取优惠卷

				BaseModel claimResult = DataPaser.json2Bean(response,
						BaseModel.class);

				// On success the popup is anchored to the kfc_window view, and initData fetches
				// the list again so the rows reflect the new state from the server.
				if ("101".equals(claimResult.getCode())) {
					new LingQuPopuWindow(handler, mContext,
							findViewById(R.id.kfc_window));
					initData();

				} else {
					ToastUtil.showMessage(mContext, claimResult.getMsg());
				}
				break;

			default:
				break;
			}

		} else {
			ToastUtil.showMessage(mContext, "请检查网络连接！");
		}

	}

	private final class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// start activity
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),
					CouponsDetailsActivity.class);
			// Passes the row's CouponsListData as a Serializable extra under "data", the key
			// CouponsDetailsActivity reads.
			intent.putExtra("data",
					baseModel.getData().get(position));
			startActivity(intent);
		}
	}

	/**
	 * No message is handled here. It is only passed to LingQuPopuWindow after a successful claim.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			default:
				break;
			}
		};
	};

}
