/*
 * Shows the signed-in user's housing units in a pull-to-refresh list and lets the user switch to
 * one or delete one. Each resume, and each pull after a two-second delay, fetches the list with
 * request code 1, and OnResponse rebuilds the adapter and marks the unit stored under UNITID. A
 * tap starts a worker thread that checks the unit's STATE, writes the unit's fields to preferences
 * through swichHousing, and posts a code to handler, which shows a toast and, on success, finishes
 * with RESULT_OK. A long press opens CommonHintDialog, whose getChoiceData callback records the
 * row in position and sends a delete with code 2.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrinia.alive.adapter.HousingListAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.view.CommonHintDialog;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.RsHousing;

@SuppressLint("NewApi")
public class HousingList extends MBaseActivity implements View.OnClickListener,
		HttpListener, CommonHintDialog.onCheckedChanged, SwipeRefreshLayout.OnRefreshListener {
	
	private ListView message_listView1;	
	private HousingListAdapter myadapter;
	private int index;	
	private String onResponseResult;
	/**
	 * Row chosen for the last delete. getChoiceData sets it and OnResponse case 2 reads it, so it
	 * must still point at the same row when the reply arrives.
	 */
	private int position;
	private C2BHttpRequest c2BHttpRequest;
	/**
	 * Last parsed list reply. getChoiceData and the delete branch index into its data, so both
	 * rely on a code-1 reply having arrived first.
	 */
	RsHousing rsHousing;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ToastUtil.showMessage(HousingList.this, "房屋切换成功");

				Util.dismissLoadDialog();
				// Hands back the launching intent unchanged, so the caller only learns RESULT_OK;
				// the chosen unit is read from preferences.
				HousingList.this.setResult(RESULT_OK,
	  					getIntent());
				HousingList.this.finish();

				break;
			case 2:
				ToastUtil.showMessage(HousingList.this, "认证成功");
				Util.dismissLoadDialog();
				break;
			case 3:
				ToastUtil.showMessage(HousingList.this, "当前房屋没有认证");
				Util.dismissLoadDialog();
				break;
			case 4:
				ToastUtil.showMessage(HousingList.this, "当前房屋已失效");
				Util.dismissLoadDialog();
				break;
			}
		}
	};
	private SwipeRefreshLayout mSwipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.housing_laout);
		Intent intent  = this.getIntent();
		index = intent.getIntExtra("index", 0);
		initView();
		c2BHttpRequest = new C2BHttpRequest(this, this);
		c2BHttpRequest.setShow(true);
	}

	 @Override
		protected void onResume() {
			super.onResume();
			// Runs after onCreate and on every later return to the front, such as when
			// HousingSearchActivity closes, so the list is fetched again each time.
			initData();
	   }
	private void initData() {
		
		String mobile = PrefrenceUtils.getStringUser("MOBILE", HousingList.this);
		String timestamp=System.currentTimeMillis()+"";
		// The key is built from the mobile and this same timestamp, which is also sent as
		// TIMESTAMP, so both must use the one value.
		String fkey=c2BHttpRequest.getKey(mobile, timestamp);
		c2BHttpRequest.getHttpResponse("http://cts.example:8080/cloud-talk/appcity/getMyUnit.do?MOBILE="+mobile+"&FKEY="+fkey+"&TIMESTAMP="+timestamp,
				1);
	}

	private void initView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mRefreshLayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,  
	            android.R.color.holo_orange_light, android.R.color.holo_red_light);
		
		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		message_listView1.setOnItemClickListener(new myOnitemClick());
		// Returning true consumes the long press, so the item click listener does not also switch
		// to the unit.
		message_listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The dialog receives the row position and this activity as its listener; the row
				// comes back through getChoiceData.
				CommonHintDialog dialog = new CommonHintDialog(HousingList.this, R.style.dialog, 3);
				dialog.setPosition(position);
				dialog.setOnCheckedChanged(HousingList.this);
				dialog.show();
				return true;
			}
		});
		
		findViewById(R.id.add_housing).setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.lv_sumbut).setOnClickListener(this);
	}

	public class myOnitemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			final RsHousing.Housing housing = (RsHousing.Housing) parent.getItemAtPosition(position); // the row tapped
			// The state check and the preference writes run off the main thread, and every visible
			// result goes back through handler.
			new Thread(){
				@Override
				public void run() {
					if (housing != null) {
						// "P": not yet certified, "H": no longer valid
						if (housing.getSTATE()!=null) {
							if (housing.getSTATE().equals("P")) {
								handler.sendEmptyMessage(3);
								return;
							}else if (housing.getSTATE().equals("H")) {
								handler.sendEmptyMessage(4);
								return;
							}
							
						}
						swichHousing(position, housing);								
						handler.sendEmptyMessage(1);
					}

				}
			}.start();
		}
	}

	private void swichHousing(int position, RsHousing.Housing housing) {
		// The display label joins community name, block name, optional cell name and unit number,
		// then adds a room suffix. A null cell name becomes empty here, while CELLNAME below is
		// built by string concatenation and so stores the text null.
		PrefrenceUtils.saveUser("HOUSING", housing.getCOMMUNITYNAME()+housing.getBLOCKNAME()+(housing.getCEllNAME()==null?"":housing.getCEllNAME())+housing.getUNITNO()+"室", getApplicationContext());
		PrefrenceUtils.saveUser("COMMUNITYNAME", housing.getCOMMUNITYNAME(), getApplicationContext());
		PrefrenceUtils.saveUser("UNITID", housing.getUNITID()+"", getApplicationContext());
		// Stores the list row, not an id, so it only matches the list order of the reply that
		// produced this row.
		PrefrenceUtils.saveInt("UNITINDEX", position, getApplicationContext());
		PrefrenceUtils.saveUser("BLOCKID", housing.getBLOCKID()+"", getApplicationContext());
		PrefrenceUtils.saveUser("BLOCKNO", housing.getBLOCKNO()+"", getApplicationContext());
		PrefrenceUtils.saveUser("UNITAREA", housing.getUNITAREA()+"", getApplicationContext());
		PrefrenceUtils.saveUser("COMMUNITYID", housing.getCOMMUNITYID()+"", getApplicationContext());
		PrefrenceUtils.saveUser("OPERID", housing.getOPERID()+"", getApplicationContext());
		PrefrenceUtils.saveUser("state", "2", getApplicationContext());
		PrefrenceUtils.saveUser("CELLID", housing.getCELLID()+"", getApplicationContext());
		PrefrenceUtils.saveUser("CELLNO", housing.getCELLNO()+"", getApplicationContext());
		PrefrenceUtils.saveUser("CELLNAME", housing.getCEllNAME()+"", getApplicationContext());
		PrefrenceUtils.saveUser("INDOORUNIT_REQD", housing.getINDOORUNIT_REQD()+"", getApplicationContext());
		PrefrenceUtils.saveUser("USERTYPE", housing.getUSERTYPE()+"", HousingList.this);
		// Concatenates community id, block number and unit number with no separator; for example
		// 12, 3 and 501 give 123501.
		PrefrenceUtils.saveUser("CALLINFO", housing.getCOMMUNITYID()+housing.getBLOCKNO()+housing.getUNITNO(), getApplicationContext());
		PrefrenceUtils.saveUser("BLUETOOTHREQD", housing.getBLUETOOTHREQD(), getApplicationContext());
	}

	@Override
	public void onClick(View v) {	
		switch (v.getId()) {
		case R.id.add_housing:
			openActivity(HousingSearchActivity.class);
			break;
		case R.id.regis_back:
			finish();
			break;
		case R.id.lv_sumbut:
			// Both the add button and this button open the same search screen.
			openActivity(HousingSearchActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnResponse(String result,int requestCode) {
		onResponseResult = result;
		System.out.println("OnResopnseresult:" + onResponseResult + "//");		
		if (onResponseResult != null) {
			switch (requestCode) {
			case 1:
				rsHousing = DataPaser.json2Bean(
						onResponseResult, RsHousing.class);
				// A reply that cannot be parsed leaves the current list as it is.
				if (rsHousing == null) {
					return;
				}
				// Only the code string 101 fills the list; any other code is ignored without a
				// message.
				if ("101".equals(rsHousing.getCode())) {
					if (rsHousing.getData() == null
							|| rsHousing.getData().size()== 0) {
						// An empty list only shows a toast and returns, so a previously set
						// adapter stays on screen.
						ToastUtil.showMessage1(HousingList.this, "当前没有消息数据！",300);
						return;
					}
						myadapter = new HousingListAdapter(HousingList.this,
								rsHousing.getData());
						
						// Lets the adapter flag the row whose unit id matches the one currently in
						// use.
						String unitId = PrefrenceUtils.getStringUser("UNITID", HousingList.this);						
						if(unitId!=null){
							myadapter.setUseingHousenum(unitId);
						}
						
						message_listView1.setAdapter(myadapter);
				}
				break;
			case 2:
				BaseModel baseModel = DataPaser.json2Bean(onResponseResult, BaseModel.class);
				if (baseModel != null) {
					if ("101".equals(baseModel.getCode())) {
						ToastUtil.showMessage(HousingList.this, baseModel.getMsg());
						// Reads the id before the removal below, so it refers to the deleted row.
						String unitid = rsHousing.getData()
								.get(position).getUNITID()+"";
						// If the deleted unit is the active one, Util.exit1 is called before the
						// row is removed.
						if (PrefrenceUtils.getStringUser("UNITID", HousingList.this).equals(unitid+""))
								Util.exit1(HousingList.this);
						rsHousing.getData().remove(position);
						myadapter.setDate(rsHousing.getData());
					} else {
						ToastUtil.showMessage(HousingList.this, baseModel.getMsg());
					}
				}
				break;
			}
		}
	}

	@Override
	public void getChoiceData(int position) {
		this.position = position;
		// The record id of the row is what the delete request sends, and it is signed with its own
		// timestamp.
		int rid = rsHousing.getData().get(position).getRID();
		String timestamp=System.currentTimeMillis()+"";
		String fkey=c2BHttpRequest.getKey(rid+"", timestamp);
		c2BHttpRequest.getHttpResponse("http://cts.example:8080/cloud-talk/appcity/deleteMyUnit.do?RID="+rid+"&FKEY="+fkey+"&TIMESTAMP="+timestamp,
				2);
	}

	@Override
	public void onRefresh() {
		 // Waits 2000 ms, starts the fetch, and hides the spinner as soon as initData returns
		 // rather than when the reply arrives.
		 new Handler().postDelayed(new Runnable() {
			 
	          @Override  
	          public void run() {  
	        	  initData();
	  			mSwipeRefreshLayout.setRefreshing(false);
	          }  
	      }, 2000);  
	}
}
