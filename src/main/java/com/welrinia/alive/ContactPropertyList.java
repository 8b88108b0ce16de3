/*
 * Fetches the property-management contacts for the community ID saved in user preferences and
 * shows them in a list; tapping a row asks for confirmation and then places a phone call. onCreate
 * builds the views and the request helper before initData sends one signed request, whose reply
 * arrives in OnResponse. OnResponse parses the reply into the contacts field, and the item-click
 * listener later reads rows from that same field by position, so the adapter and the click handler
 * work from one list.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrinia.alive.adapter.ContactPropertyAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.RsContact;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ContactPropertyList extends MBaseActivity implements View.OnClickListener,HttpListener {
	/**
	 * Holds this activity and serves as the Context for the preference read and the adapter.
	 */
	private ContactPropertyList mContext;

	private ListView message_listView1;
	private String onResponseResult;
	private C2BHttpRequest c2BHttpRequest;
	/**
	 * Set only in OnResponse. Rows exist only after a successful reply has built the adapter from
	 * this data, so a tapped position always indexes into it.
	 */
	RsContact contacts;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_property_laout);
		mContext = this;
		initView();
		 // Must be created before initData, which uses it to compute the key and send the request.
		 // The activity is both the context and the listener that receives the reply.
		 c2BHttpRequest = new C2BHttpRequest(this, this);
		 initData();
		
	}
	private void initData(){
		// The key is computed from the community ID and the current millisecond timestamp. The ID,
		// key and timestamp are all sent in the query.
		String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
		String timestamp = System.currentTimeMillis()+"";
		String FKEY = c2BHttpRequest.getKey(COMMUNITYID, timestamp);
		String  requestUrl = "http://service.example:8080/cloud-talk/appcity/getContact.do?COMMUNITYID="+COMMUNITYID+"&FKEY="+FKEY+"&TIMESTAMP="+timestamp;
		 // Request type 1 is passed back to OnResponse as requestType. This class sends only one
		 // kind of request, so the value is not checked there.
		 c2BHttpRequest.getHttpResponse(requestUrl, 1);
	}

	private void initView() {
		// 对listView初始化
		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		// 标题栏的返回键
		findViewById(R.id.regis_back).setOnClickListener(this);
		message_listView1.setOnItemClickListener(new myOnitemClick());
	

	}

	public class myOnitemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The message joins department and number with a colon, for example a department
			// "Repairs" with number 12345 shows "Repairs:12345". The bare number is passed
			// separately as the one to dial.
			showDialog("拨打物业电话", contacts.getData().get(position)
					.getDEPARTMENT()
					+ ":" + contacts.getData().get(position).getTEL(), contacts.getData().get(position).getTEL());

		}
	}

	/**
	 * 封装弹出dialog的方法
	 * 
	 * @param title
	 *            弹出框的title
	 * @param msg
	 *            弹出框的内容
	 * @param phone
	 *            打电话的号码
	 */
	public void showDialog(String title, String msg, final String phone) {

		// 创建对话框，并设置title、msg
		AlertDialog.Builder builder = new AlertDialog.Builder(ContactPropertyList.this,
				AlertDialog.THEME_HOLO_LIGHT);
		// 设置显示的title和msg
		builder.setTitle(title);
		builder.setMessage(msg);
		// 设置“确定”按钮，并注册监听器
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 点击确定开始打电话，设置打电话的action
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phone));
				// ACTION_CALL dials straight away without showing the dialer, and Android only
				// permits it when the app holds the CALL_PHONE permission.
				startActivity(intent);

			}
		});

		// 设置“取消”按钮，注册监听器
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 取消对话框
				/* 为空则点击后直接触发cancle动作 */

			}
		});
		// 创建、显示对话框
		builder.create().show();

	}



	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.regis_back:
			finish();
			break;

		}

	}

	

	/**
	 * A null reply, a parse result of null, or any code other than "101" leaves the screen
	 * unchanged with no message. An empty data list shows a toast. Any other result replaces the
	 * list's adapter with one built from the new data.
	 */
	@Override
	public void OnResponse(String response, int requestType) {
		if (response != null) {
			
			contacts = DataPaser.json2Bean(response, RsContact.class);
			if (contacts != null
					&& "101".equals(contacts.getCode())) {
				if(contacts.getData().size()==0){
					ToastUtil.showMessage1(this, "当前没有物业联系方式！", 300);
				
				}else{
					List<String> list=new ArrayList<String>();
					message_listView1.setAdapter( new ContactPropertyAdapter(mContext,contacts.getData()));
				}
			}

		}
	}



}
