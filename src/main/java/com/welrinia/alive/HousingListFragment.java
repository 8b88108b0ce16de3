/*
 * Fragment version of the housing-unit list. It fetches the user's units into a pull-to-refresh
 * list, switches to a tapped unit by writing its fields to preferences, and deletes a long-pressed
 * unit after the user confirms in CommonHintDialog. Requests carry code 1 for the list and code 2
 * for a delete, and OnResponse branches on that code. Unlike the activity, a successful switch
 * only shows a toast and stays on screen, and BLUETOOTHREQD is not saved. The field position links
 * getChoiceData to the delete reply.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public class HousingListFragment extends Fragment implements View.OnClickListener,
HttpListener, CommonHintDialog.onCheckedChanged, SwipeRefreshLayout.OnRefreshListener {
	
	private ListView message_listView1;	
	private HousingListAdapter myadapter;
	private Context mContext;
	private int index;	
	private View mView;
	private String onResponseResult;
	/**
	 * Row of the last delete request, written by getChoiceData and read when the code-2 reply
	 * arrives.
	 */
	private int position;
	private C2BHttpRequest c2BHttpRequest;
	/**
	 * Last parsed list reply, which both the delete request and the delete reply index into.
	 */
	RsHousing rsHousing;
	/**
	 * Receives codes from the tap worker thread: 1 after a switch is saved, 3 for state P, 4 for
	 * state H. Each code shows a toast and dismisses the load dialog.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ToastUtil.showMessage(mContext, "房屋切换成功");

				Util.dismissLoadDialog();

				break;
			case 2:
				ToastUtil.showMessage(mContext, "认证成功");
				Util.dismissLoadDialog();
				break;
			case 3:
				ToastUtil.showMessage(mContext, "当前房屋没有认证");
				Util.dismissLoadDialog();
				break;
			case 4:
				ToastUtil.showMessage(mContext, "当前房屋已失效");
				Util.dismissLoadDialog();
				break;
			}
		}
	};
	private SwipeRefreshLayout mSwipeRefreshLayout;


	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
		 
		 // mContext is the hosting activity; it is used for toasts, preferences and dialogs for
		 // the rest of the fragment's life.
		 mContext = getActivity();
		    // A new request helper is made on every view creation, with this fragment as its
		    // listener.
		    c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
	        // The view is inflated once and cached, so initView and the first fetch run only the
	        // first time a view is created.
	        if(mView==null){
	            mView = inflater.inflate(R.layout.housing_fragment, container, false);
	            initView();
	    		initData();
	        }
	        return mView;
	    }
	 
	 @Override
		public void onResume() {
			super.onResume();
			// Runs on every resume; on the first display it follows the fetch already made in
			// onCreateView.
			initData();
	   }

	    private void initData() {
	    	
	    	String mobile = PrefrenceUtils.getStringUser("MOBILE", mContext);
			String timestamp=System.currentTimeMillis()+"";
			// The key is built from the mobile and the same timestamp that is sent in the query.
			String fkey=c2BHttpRequest.getKey(mobile, timestamp);
			c2BHttpRequest.getHttpResponse("http://cts.example:8080/cloud-talk/appcity/getMyUnit.do?MOBILE="+mobile+"&FKEY="+fkey+"&TIMESTAMP="+timestamp,
					1);
	    } 
	    
	private void initView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.mRefreshLayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,  
	            android.R.color.holo_orange_light, android.R.color.holo_red_light);
		
		message_listView1 = (ListView) mView.findViewById(R.id.message_listView1);
		message_listView1.setOnItemClickListener(new myOnitemClick());
		// Consumes the long press, so the tap switch does not also run.
		message_listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				CommonHintDialog dialog = new CommonHintDialog(mContext, R.style.dialog, 3);
				dialog.setPosition(position);
				dialog.setOnCheckedChanged(HousingListFragment.this);
				dialog.show();
				return true;
			}
		});
		
		mView.findViewById(R.id.add_housing).setOnClickListener(this);
		mView.findViewById(R.id.lv_sumbut).setOnClickListener(this);
	}

	public class myOnitemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			final RsHousing.Housing housing = (RsHousing.Housing) parent.getItemAtPosition(position); // the row tapped
			new Thread(){
				@Override
				public void run() {
					// Switching happens on a worker thread, and results reach the UI only through
					// handler.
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
		// A null cell name is left out of the label, while CELLNAME below stores the text null.
		PrefrenceUtils.saveUser("HOUSING", housing.getCOMMUNITYNAME()+housing.getBLOCKNAME()+(housing.getCEllNAME()==null?"":housing.getCEllNAME())+housing.getUNITNO()+"室", mContext);
		PrefrenceUtils.saveUser("COMMUNITYNAME", housing.getCOMMUNITYNAME(), mContext);
		PrefrenceUtils.saveUser("UNITID", housing.getUNITID()+"", mContext);
		// Saves the list row, which only matches the order of the current reply.
		PrefrenceUtils.saveInt("UNITINDEX", position, mContext);
		PrefrenceUtils.saveUser("BLOCKID", housing.getBLOCKID()+"", mContext);
		PrefrenceUtils.saveUser("BLOCKNO", housing.getBLOCKNO()+"", mContext);
		PrefrenceUtils.saveUser("UNITAREA", housing.getUNITAREA()+"", mContext);
		PrefrenceUtils.saveUser("COMMUNITYID", housing.getCOMMUNITYID()+"", mContext);
		PrefrenceUtils.saveUser("OPERID", housing.getOPERID()+"", mContext);
		PrefrenceUtils.saveUser("state", "2", mContext);
		PrefrenceUtils.saveUser("CELLID", housing.getCELLID()+"", mContext);
		PrefrenceUtils.saveUser("CELLNO", housing.getCELLNO()+"", mContext);
		PrefrenceUtils.saveUser("CELLNAME", housing.getCEllNAME()+"", mContext);
		PrefrenceUtils.saveUser("INDOORUNIT_REQD", housing.getINDOORUNIT_REQD()+"", mContext);
		PrefrenceUtils.saveUser("USERTYPE", housing.getUSERTYPE()+"", mContext);
		// No separators are used; for example 12, 3 and 501 give 123501.
		PrefrenceUtils.saveUser("CALLINFO", housing.getCOMMUNITYID()+housing.getBLOCKNO()+housing.getUNITNO(), mContext);
	}

	@Override
	public void onClick(View v) {	
		switch (v.getId()) {
		case R.id.add_housing:
			startActivity(new Intent(mContext,HousingSearchActivity.class));
			break;
		case R.id.lv_sumbut:
			startActivity(new Intent(mContext,HousingSearchActivity.class));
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
				if (rsHousing == null) {
					return;
				}
				// Only the code string 101 fills the list; other codes are ignored.
				if ("101".equals(rsHousing.getCode())) {
					if (rsHousing.getData() == null
							|| rsHousing.getData().size()== 0) {
						// An empty list shows a toast and keeps any earlier adapter.
						ToastUtil.showMessage1(mContext, "当前没有消息数据！",300);
						return;
					}
						myadapter = new HousingListAdapter(mContext,
								rsHousing.getData());
						
						// Marks the row that matches the unit currently in use.
						String unitId = PrefrenceUtils.getStringUser("UNITID", mContext);						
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
						ToastUtil.showMessage(mContext, baseModel.getMsg());
						// Reads the id before the row is removed.
						String unitid = rsHousing.getData()
								.get(position).getUNITID()+"";
						// Calls Util.exit1 when the active unit is the one deleted, before the
						// removal.
						if (PrefrenceUtils.getStringUser("UNITID", mContext).equals(unitid+""))
								Util.exit1(mContext);
						rsHousing.getData().remove(position);
						myadapter.setDate(rsHousing.getData());
					} else {
						ToastUtil.showMessage(mContext, baseModel.getMsg());
					}
				}
				break;
			}
		}
	}

	@Override
	public void getChoiceData(int position) {
		this.position = position;
		// Sends the row's record id and signs it with a fresh timestamp.
		int rid = rsHousing.getData().get(position).getRID();
		String timestamp=System.currentTimeMillis()+"";
		String fkey=c2BHttpRequest.getKey(rid+"", timestamp);
		c2BHttpRequest.getHttpResponse("http://cts.example:8080/cloud-talk/appcity/deleteMyUnit.do?RID="+rid+"&FKEY="+fkey+"&TIMESTAMP="+timestamp,
				2);
	}

	@Override
	public void onRefresh() {
		 // Refetches after 2000 ms and hides the spinner right after starting the fetch, not when
		 // the reply arrives.
		 new Handler().postDelayed(new Runnable() {
			 
	          @Override  
	          public void run() {  
	        	  initData();
	  			mSwipeRefreshLayout.setRefreshing(false);
	          }  
	      }, 2000);  
	}
}
