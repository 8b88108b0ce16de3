/*
 * Shows the indoor units registered for the signed-in user's unit and community, and lets the user
 * add one by scanning a code or delete one with a long press. Each request carries a numeric tag
 * (1 list, 2 delete, 3 add), and the replies come back through OnResponse, which switches on that
 * tag. A successful add or delete calls initData again, so the list is always reloaded from the
 * server rather than edited in place. rsIndoor holds the last list reply, and the delete path
 * reads the unit id from it by list position.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrinia.alive.adapter.IndoorUnitAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.view.CommonHintDialog;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.RsIndoor;
import com.lidroid.xutils.http.RequestParams;

/**
 * 类名：我的主机
 */
@SuppressLint("NewApi")
public class IndoorUnitActivity extends MBaseActivity implements
		OnClickListener,HttpListener, CommonHintDialog.onCheckedChanged {
	/**
	 * Gets a new adapter after every successful list reply, built from rsIndoor's data.
	 */
	private ListView message_listView1;
	private TextView add_housing;
	private IndoorUnitAdapter myadapter;
	/**
	 * Last parsed list reply; getChoiceData indexes into its data, so it must match what the list
	 * view currently shows.
	 */
	RsIndoor rsIndoor;
	private String onResponseResult;
	private C2BHttpRequest c2BHttpRequest;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.indoor_unit_layout);

		initView();

		// The activity is both context and listener, so every reply lands in OnResponse; it must
		// exist before initData, which uses it for the key and the request.
		c2BHttpRequest = new C2BHttpRequest(this, this);
		c2BHttpRequest.setShow(true);
		initData();
	}

	private void initData() {
		// These ids are the ones Login_Activity saves on a successful login.
		String userId = PrefrenceUtils.getStringUser("userId", IndoorUnitActivity.this);
		String UNITID=PrefrenceUtils.getStringUser("UNITID", getApplicationContext());
		String COMMUNITYID=PrefrenceUtils.getStringUser("COMMUNITYID", getApplicationContext());

		// The same TIMESTAMP string feeds getKey and is sent in the query, so the key and
		// timestamp of each request match.
		String  TIMESTAMP=System.currentTimeMillis()+"";
		String FKEY = c2BHttpRequest.getKey(userId, TIMESTAMP);

		c2BHttpRequest.getHttpResponse("http://cloudtalk.example:8080/cloud-talk/appIndoorUnit/getIndoorUnit.do" + "?USERID="
				+ userId + "&UNITID="+UNITID+"&COMMUNITYID="+COMMUNITYID+"&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP, 1);
	}

	private void initView() {
		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		message_listView1.setOnItemClickListener(new myOnitemClick());
		message_listView1.setOnItemLongClickListener(new OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int itemPosition, long itemId) {
				// The clicked position goes into the dialog so it can hand it back to
				// getChoiceData; returning true consumes the long press.
				CommonHintDialog dialog = new CommonHintDialog(IndoorUnitActivity.this, R.style.dialog,6);
				dialog.setPosition(itemPosition);
				dialog.setOnCheckedChanged(IndoorUnitActivity.this);
				dialog.show();
				return true;
			}
		});
		add_housing=(TextView) findViewById(R.id.add_housing);
		add_housing.setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
	}

	// 点击列表项时不做处理
	public class myOnitemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
				long itemId) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the scanner closes without returning a result, and then no dialog is
		// shown.
		if (data!=null) {
			// Request code 1 is the one onClick uses to start the scanner.
			if (requestCode==1) {
				String dataStr = data.getStringExtra("dataStr");
				// The scanned text is put into a TextView in the dialog, and the confirm handler
				// reads it back from there as the MAC.
				final TextView et=new TextView(this);
				et.setText(dataStr);
				new AlertDialog.Builder(this).setTitle("是否添加此室内机？")
				.setView(et).setView(et)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(  DialogInterface dialog,int which) {
						//添加 室内主机
						String  mac= et.getText().toString();
						// An empty scan result is rejected here, before any request is built.
						if (mac.equals("")) {
							Toast.makeText(getApplicationContext(), "室内主机的mac不能为空！"+mac, Toast.LENGTH_LONG).show();
						}else {
							String userId = PrefrenceUtils.getStringUser("userId", getApplicationContext());
							String UNITID = PrefrenceUtils.getStringUser("UNITID", getApplicationContext());
							String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID", getApplicationContext());
							String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", getApplicationContext());
							RequestParams params = new RequestParams();
							String  TIMESTAMP=System.currentTimeMillis()+"";
							String FKEY = c2BHttpRequest.getKey(userId+"", TIMESTAMP);
							params.addBodyParameter("FKEY",FKEY);
							params.addBodyParameter("TIMESTAMP",TIMESTAMP);
							params.addBodyParameter("USERID", userId);
							params.addBodyParameter("UNITID", UNITID);//单元id
							params.addBodyParameter("BLOCKID", BLOCKID);
							params.addBodyParameter("COMMUNITYID", COMMUNITYID);//小区id
							params.addBodyParameter("MAC", mac);

							// Tag 3 sends the reply to the add branch of OnResponse, which reloads
							// the list on code "101".
							c2BHttpRequest.postHttpResponse( "http://cloudtalk.example:8080/cloud-talk/appIndoorUnit/register.do", params, 3);
						}
					
					}
				}).setNegativeButton("取消", null)
				.show();
			}

		}

	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_housing:
			//二维码扫描
			Intent intent= new Intent(this, MipcaActivityCapture.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.regis_back:
			finish();
			break;
		}

	}
	Handler handler = new Handler() {

		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 对UI控件的更新只能由主线程(UI线程)执行
			switch (msg.what) {
			case 1:

				ToastUtil.showMessage(getApplicationContext(), "切换成功");
				Util.dismissLoadDialog();
				finish();
				break;
			case 2:

				ToastUtil.showMessage(getApplicationContext(), "认证成功");
				Util.dismissLoadDialog();
				break;
			}
		}
	};
	
	@Override
	public void OnResponse(String onResponseResult, int domain) {
		this.onResponseResult = onResponseResult;
		// A null reply is ignored for every tag.
		if (this.onResponseResult != null) {
			// 通过switch对返回的domain标识进行判断，并进行相应操作
			switch (domain) {

			case 1:// 室内机列表
				rsIndoor = DataPaser.json2Bean(
						onResponseResult, RsIndoor.class);
				if (rsIndoor != null) {
					// "101" is the success code checked for list, delete and add replies alike.
					if ("101".equals(rsIndoor.getCode())) {
						// The add button is visible only when the list is empty; with one or more
						// units it is hidden.
						if (rsIndoor.getData().size() == 0) {
							ToastUtil.showMessage1(IndoorUnitActivity.this,
									"当前没有消息数据！", 300);
							add_housing.setVisibility(View.VISIBLE);
						}else {
							add_housing.setVisibility(View.GONE);
						}

						myadapter = new IndoorUnitAdapter(IndoorUnitActivity.this,
								rsIndoor.getData());
						message_listView1.setAdapter(myadapter);
					} else {
						// On a failure code the newly parsed object's data list is cleared and
						// handed to the existing adapter, which empties the shown list; with no
						// adapter yet only the add button changes.
						if (myadapter!=null) {
							rsIndoor.getData().clear();
							myadapter.setList(rsIndoor.getData());
							myadapter.notifyDataSetChanged();
						}
						add_housing.setVisibility(View.VISIBLE);
					}
				}

				break;

			case 2:// 删除室内机
				BaseModel deleteResult = DataPaser.json2Bean(onResponseResult,BaseModel.class);
				if (deleteResult != null) {

					// On success the list is fetched again; in either case the server's message is
					// shown.
					if ("101".equals(deleteResult.getCode())) {
						ToastUtil.showMessage(this, deleteResult.getMsg());
						initData();
					}else {
						ToastUtil.showMessage(this, deleteResult.getMsg());
					}
				}

				break;
		
			case 3:// 添加
				BaseModel addResult = DataPaser.json2Bean(onResponseResult,BaseModel.class);
				if (addResult != null) {

					if ("101".equals(addResult.getCode())) {
						ToastUtil.showMessage(this, addResult.getMsg());
						initData();
					}else {
						ToastUtil.showMessage(this, addResult.getMsg());
					}
				}
				
				break;
			default:
				break;

			}
		}

	}

	@Override
	public void getChoiceData(int index) {
    this.position=index;
		String userId = PrefrenceUtils.getStringUser("userId", IndoorUnitActivity.this);
		int id=rsIndoor.getData().get(index).getRID();

		String  TIMESTAMP=System.currentTimeMillis()+"";
		String FKEY = c2BHttpRequest.getKey(userId+"", TIMESTAMP);
		// Tag 2 sends the reply to the delete branch of OnResponse.
		c2BHttpRequest
		.getHttpResponse(
				"http://cloudtalk.example:8080/cloud-talk/appIndoorUnit/delIndoorUnit.do" + "?USERID="+userId+"&INDOORUNITID="+id
		+ "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP,2);
	}

}
