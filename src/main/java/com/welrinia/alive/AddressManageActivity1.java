/*
 * Shows the user's shipping addresses in a list and lets the user delete one or open an editor to
 * add one. Each onResume calls initData, which builds a GET URL from the stored user id, operator
 * id, a key and a timestamp, then sends it through the shared c2BHttpRequest as request type 1.
 * Replies come back through OnResponse and are handled by that type number. The adapter reports a
 * row action through getChoiceData, which sends a type 2 delete request; a successful type 2 reply
 * calls initData again so the list reloads.
 */
package com.welrinia.alive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welrinia.alive.adapter.AddressManageAdapter1;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.AddressListVo;
import com.welrinia.alive.vo.BaseModel;

//物流  地址管理
public class AddressManageActivity1 extends BaseActivity implements
		View.OnClickListener, HttpListener, AddressManageAdapter1.onCheckedChanged {
	private ListView lv_address_manage;
	
	/**
	 * Holds the last parsed type 1 reply; getChoiceData maps a row position to its RID through
	 * this, so it must already be set by a list reply.
	 */
	private	AddressListVo listVo;
	private	AddressManageAdapter1 addressManageAdapter;

	/**
	 * Built with this activity as both context and listener, so every reply arrives in OnResponse
	 * carrying the type number given to getHttpResponse.
	 */
	C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this,
			this);


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_manage1_activity_layout);
		initView();

	};

	protected void initView() {
		lv_address_manage = (ListView) findViewById(R.id.lv_address);
		this.findViewById(R.id.tv_add_address).setOnClickListener(this);// 添加地址按钮
		this.findViewById(R.id.regis_back).setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refetching here also reloads the list when the user comes back from AddressEditActivity,
		// opened by the add button.
		initData();
	}
	protected void initData() {
		// 密钥，前台隐藏传输
		String userId = PrefrenceUtils.getStringUser("userId", AddressManageActivity1.this);
		String timestamp = System.currentTimeMillis() + "";
		// The key is built from the user id and this timestamp, and the URL sends the same
		// timestamp string as TIMESTAMP.
		String fkey = C2BHttpRequest.getKey("" + (userId), timestamp);

		String url = "http://server.example:8080/cloud-talk/appOto/getAdrrByUserId.do?USERID="
				+ userId + "&OPERID="
				+ PrefrenceUtils.getStringUser("OPERID", this) + "&FKEY="
				+ fkey + "&TIMESTAMP=" + timestamp;

		c2BHttpRequest.getHttpResponse(url, 1);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			this.finish();
			break;
		case R.id.tv_add_address:// 地址
			Intent intent = new Intent(AddressManageActivity1.this,
					AddressEditActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	};




	// 接收数据
	public void OnResponse(String json, int type) {
		// A null reply is dropped without any message.
		if (json != null) {
			switch (type) {
			case 1:// 列表
				listVo = DataPaser.json2Bean(json,
						AddressListVo.class);
				if (listVo != null) {
					// Code "101" fills the list from the returned data; any other code still
					// installs an adapter with null data, clearing rows from an earlier load, and
					// shows the server message.
					if (listVo.getCode().equals("101")) {
						addressManageAdapter = new AddressManageAdapter1(
								AddressManageActivity1.this, listVo.getData());
						addressManageAdapter.setOnCheckedChanged(this);
						lv_address_manage.setAdapter(addressManageAdapter);
					} else {
						addressManageAdapter = new AddressManageAdapter1(
								AddressManageActivity1.this, null);
						addressManageAdapter.setOnCheckedChanged(this);
						lv_address_manage.setAdapter(addressManageAdapter);
						ToastUtil.showMessage(getApplicationContext(),
								listVo.getMsg());
					}

				}
				break;
			case 2:
				BaseModel bm = DataPaser.json2Bean(json,
						BaseModel.class);
				if (bm != null) {//101
					if ("101".equals(bm.getCode())) {
						// After a successful delete the list is requested again, so the removed
						// row disappears.
						initData();
						ToastUtil.showMessage(AddressManageActivity1.this,
								bm.getMsg());
					} else {
						ToastUtil.showMessage(AddressManageActivity1.this,
								bm.getMsg());
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void getChoiceData(int position, int checkState) {
		// The position indexes listVo's data, the same list the adapter was built from.
		int rid = listVo.getData().get(position).getRID();
		
		
		String timestamp = System.currentTimeMillis() + "";
		// Delete requests build their key from the record id rather than the user id.
		String fkey = C2BHttpRequest.getKey("" + rid, timestamp);
		String url = "http://server.example:8080/cloud-talk/appOto/deleteRecevieAdrr.do?RID=" + rid + "&FKEY="
				+ fkey + "&TIMESTAMP=" + timestamp;

		c2BHttpRequest.getHttpResponse(url, 2);
	}

}
