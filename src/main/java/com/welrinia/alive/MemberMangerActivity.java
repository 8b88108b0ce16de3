/*
 * Lists the family members of the stored unit, adds members and renames them. All requests share
 * one C2BHttpRequest that reports back to OnResponse with a request code: 1 loads the list, 2
 * renames, 3 adds, 4 toggles a member's call flag. A successful 2, 3 or 4 calls initData again to
 * reload the list. canAdd blocks a second add until the first one's response arrives. list holds
 * the last loaded members, and rename dialog positions index into it.
 */
package com.welrinia.alive;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrinia.alive.adapter.MemberAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.AddOldMachineDialog;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.RsMyFamilyList;
import com.welrinia.alive.vo.RsMyFamilyList.MyFamilyList;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MemberMangerActivity extends BaseActivity
		implements HttpListener, View.OnClickListener, AddOldMachineDialog.onCheckedChanged, AdapterView.OnItemClickListener, com.welrinia.alive.CommonInputHintDialog.onCheckedChanged {

	private ListView message_listView1;
	private MemberAdapter adapter;
	private C2BHttpRequest c2BHttpRequest;
	/**
	 * Raw text of the latest response, whatever its request code.
	 */
	private String onResponseResult;
	private AddOldMachineDialog dialog;
	/**
	 * Replaced by the server's list on each non-empty load. The rename callback looks up RID by
	 * position in it.
	 */
	private List<MyFamilyList> list = new ArrayList<MyFamilyList>();
	/**
	 * Cleared when an add request is sent, and set again when any response with code 3 arrives.
	 */
	boolean canAdd = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member_manger_activity);
		initView();
		// 网络请求对象
		c2BHttpRequest = new C2BHttpRequest(this, this);
		c2BHttpRequest.setShow(true);
		initData();
		canAdd = true;
	}

	private void initData() {
		String userId = PrefrenceUtils.getStringUser("userId", this);
		// 社区ID
		String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
		// 当前的栋门牌号的ID
		String UNITID = PrefrenceUtils.getStringUser("UNITID", this);
		// The same millisecond timestamp goes into getKey and the TIMESTAMP parameter, so the key
		// and the timestamp stay paired.
		String timestamp = System.currentTimeMillis() + "";
		String key = c2BHttpRequest.getKey(userId, timestamp);
		String url = "http://server.example:8080/cloud-talk/appcity/getMyFamily.do?USERID=" + userId + "&FKEY=" + key
				+ "&TIMESTAMP=" + timestamp + "&COMMUNITYID=" + COMMUNITYID + "&UNITID=" + UNITID;
		c2BHttpRequest.getHttpResponse(url, 1);
	}

	private void initView() {
		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		message_listView1.setOnItemClickListener(this);
		// The adapter is attached to the list view only after the first load that returns members.
		adapter = new MemberAdapter(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.add_lrj).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.add_lrj:
			// 弹出添加老人机的对话框
			dialog = new AddOldMachineDialog(this, R.style.dialog);
			dialog.setOnCheckedChanged(this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			break;

		default:
			break;
		}
	}

	@Override
	public void OnResponse(String result, int requestCode) {
		onResponseResult = result;
		System.out.println("CallOrder:result:" + result);
		// Runs before the null check, so a null result still allows another add.
		if (requestCode == 3) {
			canAdd = true; // the add has an answer, or has failed: another may be sent
		}
		if (onResponseResult != null) {
			switch (requestCode) {
			case 1:
				RsMyFamilyList bean = DataPaser.json2Bean(onResponseResult, RsMyFamilyList.class);
				if (bean != null) {
					if ("101".equals(bean.getCode())) {
						// 返回请求成功
						List<MyFamilyList> datas = bean.getData();
						// On an empty result, list and the adapter are left unchanged and the
						// members shown before stay on screen.
						if (datas == null || datas.size() == 0) {
							ToastUtil.showMessage1(this, getResources().getString(R.string.no_data), 300);
						} else {
							// 刷新adapter
							if (list.size() != 0) {
								list.clear();
							}
							list = bean.getData();
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							// The adapter is set again on every load, which rebinds the list view
							// to the new data.
							message_listView1.setAdapter(adapter);
						}
					}
				}
				break;
			case 2:
				BaseModel editResult = DataPaser.json2Bean(onResponseResult, BaseModel.class);
				if (editResult != null) {
					if ("101".equals(editResult.getCode())) {
						// 返回请求成功
						ToastUtil.showMessage(this, getResources().getString(R.string.nickname_changeok));
						// Reloading through request code 1 shows the new name.
						initData();
					} else {
						ToastUtil.showMessage(this, editResult.getMsg());
					}
				}
				break;
			case 3:
				BaseModel addResult = DataPaser.json2Bean(onResponseResult, BaseModel.class);
				if (addResult != null) {
					if ("101".equals(addResult.getCode())) {
						// 返回请求成功
						c2BHttpRequest.setShow(false);
						initData();
						ToastUtil.showMessage(this, getResources().getString(R.string.add_ok));
					} else {
						ToastUtil.showMessage(this, addResult.getMsg());
					}
				}
				break;
			case 4:
				BaseModel baseModel = DataPaser.json2Bean(onResponseResult, BaseModel.class);
				if (baseModel != null) {
					if ("101".equals(baseModel.getCode())) {
						// 返回请求成功
						c2BHttpRequest.setShow(false);
						initData();
						ToastUtil.showMessage(this, getResources().getString(R.string.change_ok));
					} else {
						ToastUtil.showMessage(this, baseModel.getMsg());
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 更新对讲
	 */
	public void updateUnitUserCall(MyFamilyList data) {
		String TIMESTAMP = System.currentTimeMillis() + "";
		RequestParams params = new RequestParams();
		// Unlike the other requests, this key is built from the member's RID, not the user id.
		params.addBodyParameter("FKEY", c2BHttpRequest.getKey(data.getRID(), TIMESTAMP));
		params.addBodyParameter("TIMESTAMP", TIMESTAMP);
		// 家属关系ID
		params.addBodyParameter("RID", data.getRID());
		// 切换对讲标识
		params.addBodyParameter("FLAG", data.getCALLFLAG().equals("1") ? "0" : "1");
		String url = "http://server.example:8080/cloud-talk//appcity/updateUnitUserCall";
		c2BHttpRequest.postHttpResponse(url, params, 4);

	}

	/**
	 * 弹出dialog回调
	 * 
	 * @param type
	 */
	@Override
	public void getChoiceData(String type, String mobile, String username, String code) {
		// While an add is pending, further confirmations from the dialog are dropped without a
		// message.
		if (!canAdd) {
			return;
		}
		canAdd = false;
		String UNITID = PrefrenceUtils.getStringUser("UNITID", this); // 单元ID
		String USERID = PrefrenceUtils.getStringUser("userId", this); // 用户ID
		String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this); // 社区ID
		String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID", this); // 楼栋ID

		// 添加
		RequestParams params = new RequestParams();
		String TIMESTAMP = System.currentTimeMillis() + "";
		params.addBodyParameter("FKEY", c2BHttpRequest.getKey(USERID, TIMESTAMP));
		params.addBodyParameter("TIMESTAMP", TIMESTAMP);
		params.addBodyParameter("USERNAME", username);
		params.addBodyParameter("UNITID", UNITID);
		params.addBodyParameter("USERID", USERID);
		params.addBodyParameter("COMMUNITYID", COMMUNITYID);
		params.addBodyParameter("BLOCKID", BLOCKID);
		// 用户类型 F家属 R租客
		params.addBodyParameter("TYPE", type);
		params.addBodyParameter("MOBILE", mobile);
		params.addBodyParameter("CODE", code);
		// The dialog's username is sent both as USERNAME and as REALNAME.
		params.addBodyParameter("REALNAME", username);
		String url = "http://server.example:8080/cloud-talk//appcity/addFamilyMember";
		c2BHttpRequest.postHttpResponse(url, params, 3);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is handed to the dialog, which returns it through getChoiceData(int,
		// String).
		CommonInputHintDialog dialog = new CommonInputHintDialog(this, R.style.dialog, 1);
		dialog.setPosition(position);
		dialog.setOnCheckedChanged(this);
		dialog.show();
	}

	@Override
	public void getChoiceData(int position, String realname) {
		// 修改
		String USERID = PrefrenceUtils.getStringUser("userId", this); // 用户ID
		RequestParams params = new RequestParams();
		// position indexes list as it was last loaded, so it must match the row that was tapped.
		String RID = list.get(position).getRID();
		String TIMESTAMP = System.currentTimeMillis() + "";
		params.addBodyParameter("FKEY", c2BHttpRequest.getKey(USERID + "", TIMESTAMP));
		params.addBodyParameter("TIMESTAMP", TIMESTAMP);
		params.addBodyParameter("REALNAME", realname + "");
		params.addBodyParameter("RID", RID);
		params.addBodyParameter("USERID", USERID);
		String url = "http://server.example:8080/cloud-talk/appcity/editMyFamily";
		c2BHttpRequest.setShow(true);
		// The answer arrives in OnResponse with code 2.
		c2BHttpRequest.postHttpResponse(url, params, 2);
	}
}
