/*
 * Lists activities for the user's stored community. onCreate sets up the list and the request
 * object, and onResume fetches data each time the screen becomes visible, so the list is fetched
 * again after returning from HuodongDetail. A reply with request code 1 is bound to a
 * HuodongListAdapter, and tapping a row passes that item to HuodongDetail.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrinia.alive.adapter.HuodongListAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.Huodong;
import com.welrinia.alive.vo.RsHuodong;

import java.io.Serializable;

public class HuodongList extends BaseActivity implements View.OnClickListener,HttpListener{
	private ListView message_listView1;
	/**
	 * The same object as this, used as the Context for preferences and intents.
	 */
	private HuodongList mContext;
	RsHuodong rsHuodong;
	private C2BHttpRequest c2BHttpRequest;
	Huodong huodong = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.huodong_layout);
		mContext = this;
		initView();
		// Built after initView but before onResume, the first caller of initData, so the object
		// exists when initData uses it.
		c2BHttpRequest = new C2BHttpRequest(this, this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID",mContext);
		String times = System.currentTimeMillis() + "";
		// The key is computed from the community id and timestamp that are sent beside it in the
		// query string.
		String keys = c2BHttpRequest.getKey(COMMUNITYID, times);
		c2BHttpRequest.getHttpResponse("http://api.example:8080/cloud-talk/appcf/getActivty.do?COMMUNITYID="+COMMUNITYID+
				"&"+"FKEY="+keys+"&"+"TIMESTAMP="+times,1);
		System.out.println();
	}
	@SuppressLint("NewApi")
	private void initView() {		
		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		findViewById(R.id.regis_back).setOnClickListener(this);
		message_listView1.setOnItemClickListener(new myOnitemClick());
	}
	
	public class myOnitemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent it = new Intent(mContext, HuodongDetail.class);
			// The row's adapter item becomes the "huodong" extra that HuodongDetail reads back, so
			// it must be Serializable for the cast to succeed.
			it.putExtra("huodong", (Serializable) parent.getItemAtPosition(position));
			startActivity(it);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.regis_back){
			finish();
		}
	}
	@Override
	public void OnResponse(String response, int requestCode) {
		if(response!=null){
			switch(requestCode){
			case 1:
				rsHuodong = DataPaser.json2Bean(response, RsHuodong.class);
				// Only a parsed reply with code "101" changes the list; "101".equals keeps a null
				// code from throwing.
				if(rsHuodong!=null&&"101".equals(rsHuodong.getCode())){
					// An empty list shows a toast and detaches the old adapter, so earlier rows
					// disappear.
					if (rsHuodong.getData().size() == 0) {
						ToastUtil.showMessage1(this,"当前没有消息数据！",300);
						message_listView1.setAdapter(null);
						return;
					}
					HuodongListAdapter mmAdapter = new HuodongListAdapter(this,rsHuodong.getData());
					message_listView1.setAdapter(mmAdapter);
				}
				break;
			// Code 2 shows the server message in both branches and, on "101", reloads the list
			// through initData.
			case 2:
				BaseModel m = DataPaser.json2Bean(response,BaseModel.class);
				if(m!=null){
					if("101".equals(m.getCode())){
						ToastUtil.showMessage(this,m.getMsg());
						initData();
					}else{
						ToastUtil.showMessage(this,m.getMsg());
					}										
				}
				break;
			}		
		}
		
	}
}
