/*
 * Lists the housing units bound to the logged-in user, whose id comes from stored preferences, and
 * opens FacePayList for the unit that is tapped. The list is fetched again in every onResume, so
 * returning from FacePayList reloads it. The parsed response in rsPropertypaymentListResultVO is
 * shared with the item click handler, which indexes its data by row position.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrinia.alive.adapter.HousingFaceListAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.RsFaceHousing;

import java.io.Serializable;

@SuppressLint("NewApi")
public class FaceRenewList extends MBaseActivity implements View.OnClickListener,HttpListener{
	private ListView message_listView1;
	private HousingFaceListAdapter myadapter;
	private C2BHttpRequest c2BHttpRequest;
	private String onResponseResult;
	private int index;
	RsFaceHousing rsPropertypaymentListResultVO;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.face_renew_laout);
		index=getIntent().getIntExtra("index", 0);
		initView();
		// Created in onCreate so that it exists before onResume calls initData.
		c2BHttpRequest=new C2BHttpRequest(this,this);
		c2BHttpRequest.setShow(true);
	}
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	private void initData() {
		String userId=PrefrenceUtils.getStringUser("userId", this);
		String timestamp = System.currentTimeMillis() + "";
		String fkey = c2BHttpRequest.getKey(userId, timestamp);
		// fkey is derived from userId and the same timestamp sent in the query; the reply arrives
		// in OnResponse with flag 1.
		c2BHttpRequest
				.getHttpResponse(
                        "http://server.example:8080/cloud-talk/appwxPay/queryAllUnitByUserId?userId="
						+ userId + "&fkey=" + fkey + "&timestamp="
						+ timestamp, 1);
	}
	/**
	 * 初始化页面
	 */
	private void initView() {
		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		message_listView1.setOnItemClickListener(new myOnitemClick());
		findViewById(R.id.regis_back).setOnClickListener(this);
	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;

		default:
			break;
		}
	}
	public class myOnitemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> adapterView1, View view1,
				int org1, long arg3) {
			Bundle bundle = new Bundle();
			// The row position indexes the same data list the adapter was built from, and rows
			// exist only after a non-empty list was loaded. The element is passed as a
			// Serializable under "faceHousing".
			bundle.putSerializable("faceHousing", (Serializable) rsPropertypaymentListResultVO.getData().get(org1));
			openActivity(FacePayList.class, bundle);			
		}	
	}
	@Override
	public void OnResponse(String result, int flag) {
		this.onResponseResult = result;
		System.out.println("OnResopnseresult:"+onResponseResult+"//");
		if (onResponseResult != null) {
			if(flag == 1){
				rsPropertypaymentListResultVO = DataPaser.json2Bean(onResponseResult,
						RsFaceHousing.class);	
			
				if (rsPropertypaymentListResultVO != null) {
					if ("101".equals(rsPropertypaymentListResultVO.getCode())) {
						// Only code "101" with a non-empty list builds the adapter. An empty list
						// shows a toast, and any other code leaves the list as it was.
						if (rsPropertypaymentListResultVO.getData() != null
								&& rsPropertypaymentListResultVO.getData()
										.size() != 0) {
							myadapter = new HousingFaceListAdapter(this,
									rsPropertypaymentListResultVO.getData());
							// When a UNITID is saved, the adapter is told which unit is currently
							// in use.
							String UNITID=PrefrenceUtils.getStringUser("UNITID", this);
							if(UNITID!=null){
								myadapter.setUseingHousenum(UNITID);
							}
							message_listView1.setAdapter(myadapter);
						} else {
							ToastUtil.showMessage1(FaceRenewList.this, "当前没有消息数据！", 300);
						}
					}
				}
			}	
		}
	}
		
}
