/*
 * Lists the current user's lease houses. Each time the screen resumes, it sends a GET request
 * built from the stored userId, a fresh timestamp and a key from C2BHttpRequest.getKey. OnResponse
 * parses the reply into RsHouseLease and fills the ListView through MyHouseLeaseAdapter.
 * Pull-to-refresh waits two seconds and then sends the same request again, and tapping a row opens
 * HouseLease_detail with that row's item.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.welrinia.alive.adapter.MyHouseLeaseAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.RsHouseLease;

import java.io.Serializable;

public class MyHouseLeaseList extends MBaseActivity implements OnClickListener,HttpListener{
	private ListView message_listView1;
	private SwipeRefreshLayout main_srl_view;
	private C2BHttpRequest c2BHttpRequest;
	RsHouseLease rsHouseLease;
	private MyHouseLeaseList mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.my_house_lease_layout);
		mContext=this;
		initView();
		// This is created after initView but before onResume, so initData finds it set on the
		// first resume.
		c2BHttpRequest=new C2BHttpRequest(this,this);
	}
	@Override
	protected void onResume() {
		super.onResume();
			// Loading here refreshes the list each time the user comes back to the screen, for
			// example from the detail screen.
			initData();
	};
	private void initData(){
		String userId=PrefrenceUtils.getStringUser("userId", mContext);

		String time=System.currentTimeMillis()+"";//时间戳请求以改变
		String key=c2BHttpRequest.getKey(userId, time);
		String url="http://cts.app.example:8080/cloud-talk/appcity/getMyLeaseHouse.do"+"?USERID="+userId+"&FKEY="+key+"&TIMESTAMP="+time;
		// OnResponse handles every reply the same way whatever the flag, so flag 1 is only passed
		// along.
		c2BHttpRequest.getHttpResponse(url,1);
	}
	private void initView() {
		main_srl_view=(SwipeRefreshLayout) findViewById(R.id.main_srl_view);
		main_srl_view.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The posted Runnable can run after the activity is gone, so it checks isDestroyed
				// before touching the views.
				main_srl_view.postDelayed(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						if (isDestroyed()) {
							return;
						}
						// The spinner stops before the reload is sent, so it does not wait for the
						// response.
						main_srl_view.setRefreshing(false);
						initData();
					}
				}, 2000);
			}
		});
		main_srl_view.setColorSchemeResources(R.color.black,R.color.black,R.color.black);
		//设置背景颜色，默认白色，
		main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);
		
		message_listView1=(ListView) findViewById(R.id.message_listView1);
		findViewById(R.id.regis_back).setOnClickListener(this);
		message_listView1.setOnItemClickListener(new myOnitemClick());
	}
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.regis_back) {
			finish();
		}
	}

	@Override
	public void OnResponse(String str, int flag) {
		if (str!=null) {
			rsHouseLease=DataPaser.json2Bean(str, RsHouseLease.class);
			if (rsHouseLease!=null) {
				// A null string, a null parse result or any code other than "101" leaves the list
				// as it was.
				if ("101".equals(rsHouseLease.getCode())) {
					if (rsHouseLease.getData().size()==0) {
						ToastUtil.showMessage1(this, "当前没有消息数据！", 300);
						// Clearing the adapter removes rows left from an earlier load when the new
						// result is empty.
						message_listView1.setAdapter(null);
						return;
					}
					MyHouseLeaseAdapter myHouseLeaseAdapter=new MyHouseLeaseAdapter(this, rsHouseLease.getData());
					message_listView1.setAdapter(myHouseLeaseAdapter);
				}
			}
		}
	}
	public class myOnitemClick implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent =new Intent(mContext, HouseLease_detail.class);
			// The adapter's item for the row must be Serializable, or this cast throws
			// ClassCastException.
			intent.putExtra("msg", (Serializable)parent.getItemAtPosition(position));
			startActivity(intent);
		}
	}
}
