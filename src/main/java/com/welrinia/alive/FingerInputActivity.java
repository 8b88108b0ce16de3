/*
 * Lists the call-order entries for the stored unit, fetches door-lock keys when an entry is
 * tapped, and registers a person entered through AddOldMachineDialog. All three requests share one
 * C2BHttpRequest and return to OnResponse, told apart by request id: 1 loads the list, 2 loads
 * keys and 3 registers. The tapped entry's RID is kept in toUserId between sending request 2 and
 * handling its reply. A successful registration calls initData again so the list is refetched.
 */
package com.welrinia.alive;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrinia.alive.adapter.FingerInputAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.circle.utils.CommonUtils;
import com.welrinia.alive.dialog.AddOldMachineDialog;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.RsCallOrder;
import com.welrinia.alive.vo.RsUsersKeysListResultVO;
import com.lidroid.xutils.http.RequestParams;

import java.security.SecureRandom;

/**
 * 用户授权
 */
public class FingerInputActivity extends MBaseActivity implements
		View.OnClickListener, HttpListener, AddOldMachineDialog.onCheckedChanged {
	public static String updateData = "update";
	private ListView message_listView1;
	RsCallOrder rsCallOrder;
	private C2BHttpRequest c2BHttpRequest;
	private FingerInputAdapter myadapter;
	private String toUserId;
	private String onResponseResult;
	AddOldMachineDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.finger_input_laout);
		initView();
		c2BHttpRequest = new C2BHttpRequest(this, this);
		c2BHttpRequest.setShow(true);
		initData();
	}

	private void initData() {
		String UNITID = PrefrenceUtils.getStringUser("UNITID", FingerInputActivity.this);
		String Timestamp = System.currentTimeMillis() + "";
		// The key is derived from UNITID and the timestamp, the same two values sent as UNITID and
		// TIMESTAMP.
		String key = c2BHttpRequest.getKey(UNITID,Timestamp);
		c2BHttpRequest.setShow(true);
		String url = "http://api.example:8080/cloud-talk/"+
				"appcity/getUnitCallOrderLst.do?UNITID="+UNITID
				+"&FKEY="+key
				+"&TIMESTAMP="+Timestamp;
		c2BHttpRequest.getHttpResponse(url, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		message_listView1 = (ListView) findViewById(R.id.message_listView1);

		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.add_lrj).setOnClickListener(this);

		message_listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows exist only after request 1 builds the adapter from rsCallOrder.getData(),
				// so position indexes that same list; the RID is saved in toUserId for the reply
				// to request 2.
				toUserId = rsCallOrder.getData().get(position).getRID();
				String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", getBaseContext());
				String userId = PrefrenceUtils.getStringUser("userId", getBaseContext());
				String UNITID = PrefrenceUtils.getStringUser("UNITID", getBaseContext());
				String CELLID = PrefrenceUtils.getStringUser("CELLID", getBaseContext());
				String Timestamp = System.currentTimeMillis() + "";
				// Here the key comes from COMMUNITYID rather than the unit, matching the
				// COMMUNITYID parameter in this query.
				String key = c2BHttpRequest.getKey(COMMUNITYID,Timestamp);
				String url = "http://api.example:8080/cloud-talk/"+ "appcity/getLock.do?BLOCKID="
						+PrefrenceUtils.getStringUser("BLOCKID", getBaseContext())
						+"&UNITID="+UNITID
						+"&CELLID="+CELLID
						+"&USERID="+userId
						+"&COMMUNITYID="+COMMUNITYID
						+"&FKEY="+key
						+"&TIMESTAMP="+Timestamp;
				c2BHttpRequest.getHttpResponse(url, 2);
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			this.finish();
			break;
		case R.id.add_lrj:
			// A new dialog is created on each tap; when the user confirms, it calls getChoiceData
			// on this activity, which is registered as its listener.
			dialog = new AddOldMachineDialog(this, R.style.dialog);
			dialog.setOnCheckedChanged(this);
			dialog.show();
			break;
		}
	}

	@Override
	public void OnResponse(String response, int requestId) {
		onResponseResult = response;
		if (onResponseResult != null) {
			switch (requestId) {
			case 1:
				rsCallOrder = DataPaser.json2Bean(onResponseResult,
						RsCallOrder.class);
				if (rsCallOrder != null) {
					// On "101" a non-empty list replaces the adapter; an empty list shows a toast
					// and keeps whatever adapter was already set.
					if ("101".equals(rsCallOrder.getCode())) {
						if (rsCallOrder.getData().size() == 0) {
							ToastUtil.showMessage1(this, "当前没有消息数据！", 300);
							return;
						}
						myadapter = new FingerInputAdapter(this, rsCallOrder.getData());
						message_listView1.setAdapter(myadapter);
					}
					
				}
				break;
			case 2:
				RsUsersKeysListResultVO rsUsersKeys = DataPaser.json2Bean(onResponseResult,
						RsUsersKeysListResultVO.class);
				if (rsUsersKeys != null) {
					if ("101".equals(rsUsersKeys.getCode())) {
						// Passes the key list and the RID saved at click time to
						// CommonUtils.showLock; "204" shows a toast instead, and any other code
						// does nothing.
						CommonUtils.showLock(this, rsUsersKeys.getData(), toUserId);
					}
					else if ("204".equals(rsUsersKeys.getCode())) {
						ToastUtil.showMessage1(this, "当前没有门禁设备，指纹授权请到管理处！", 300);
					}
				}
				break;
			case 3:
				BaseModel baseModel = DataPaser.json2Bean(onResponseResult, BaseModel.class);
				if (baseModel != null) {
					// On "101" the list is fetched again through initData; any other code shows
					// the message returned in the reply.
					if ("101".equals(baseModel.getCode())) {
						c2BHttpRequest.setShow(false);
						initData();
						ToastUtil.showMessage(this, "添加成功");
					} else {
						ToastUtil.showMessage(this,baseModel.getMsg());
					}
				}
				break;
			}
		}
	}
	
	@Override
	public void getChoiceData(String type, String phone,String name,String code) {
		String unitid = PrefrenceUtils.getStringUser("UNITID",FingerInputActivity.this);
		String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", FingerInputActivity.this);
		String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID", FingerInputActivity.this);
		RequestParams params = new RequestParams();
		String Timestamp = System.currentTimeMillis() + "";
		// The key is derived from the entered name and the timestamp, and the same name is sent as
		// both USERNAME and REALNAME.
		String key = c2BHttpRequest.getKey(name,Timestamp);
		params.addBodyParameter("FKEY", key);
		params.addBodyParameter("TIMESTAMP", Timestamp);
		params.addBodyParameter("USERNAME", name);
		// PASSWORD is 64 random bits from SecureRandom in hex, so it differs on each call;
		// Long.toHexString writes negative values as 16 unsigned digits and shorter strings for
		// small positive ones.
		params.addBodyParameter("PASSWORD", Long.toHexString(new SecureRandom().nextLong()));
		params.addBodyParameter("UNITID", unitid);
		params.addBodyParameter("COMMUNITYID", COMMUNITYID);
		params.addBodyParameter("BLOCKID", BLOCKID);
		params.addBodyParameter("TYPE", "OLD");
		params.addBodyParameter("REGISTERBY", "1");
		params.addBodyParameter("USERTYPE", type);
		params.addBodyParameter("MOBILE", phone);
		params.addBodyParameter("REALNAME", name);
		String url = "http://api.example:8080/cloud-talk/"+ "appcity/register.do";
		// Request id 3 routes the reply to the registration branch of OnResponse.
		c2BHttpRequest.postHttpResponse(url, params, 3);
	}
}
