/*
 * Form for creating or editing a delivery address. With an "address" extra the fields are
 * prefilled and save posts an update carrying RID, keyed from OPERID; without it the detail field
 * is prefilled from the stored HOUSING value and save posts a new address keyed from the mobile
 * number. The name and phone can be filled from a contact picked in the contacts app, and the
 * region parts are held in fields that only refreshCity changes. A "101" reply closes
 * SaleDetailsConfirmOrderActivity and this screen.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.base.MyActivityManager;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.popuwindow.CitySelectWindow;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.view.SwitchButton;
import com.welrinia.alive.vo.AddressList;
import com.welrinia.alive.vo.BaseModel;
import com.lidroid.xutils.http.RequestParams;

@SuppressLint("InlinedApi")
public class AddressEditActivity extends BaseActivity implements View.OnClickListener, HttpListener {
	/**
	 * Null means a new address; save checks it to choose between the update and add requests.
	 */
	private AddressList address;
	
	
	private SwitchButton sb_set_default;
	/**
	 * "T" or "F", kept in step with the switch listener and sent as ISDEFAULT.
	 */
	private String ISDEFAULT = "F"; 
	
	private EditText et_consignee,et_contact,et_details_address;
	private TextView et_region;
	
	/**
	 * Start empty, so a new address saved without choosing a region sends empty strings for all
	 * three parts.
	 */
	private String PROVINCE = "";
	private String CITY = "";
	private String DISTRICT = "";
	
	/**
	 * Created in a field initializer with this activity as listener, so every reply arrives in
	 * OnResponse.
	 */
	C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_edit_activity_layout);
		initView();
		initData();
	}

	protected void initView() {
		address = (AddressList) getIntent().getSerializableExtra("address");
		sb_set_default = (SwitchButton) findViewById(R.id.sb_set_default);
		findViewById(R.id.lin_select_contact).setOnClickListener(this);
		findViewById(R.id.rel_region).setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
		
		et_consignee = (EditText) findViewById(R.id.et_consignee);
		et_contact = (EditText) findViewById(R.id.et_contact);
		et_region= (TextView) findViewById(R.id.et_region);
		et_details_address = (EditText) findViewById(R.id.et_details_address);

		sb_set_default.setOn(false);
		sb_set_default.setOnSwitchStateChangeListener(new SwitchButton.OnSwitchStateChangeListener() {
			
			@Override
			public void onSwitchStateChange(boolean on) {
				if(on){
					ISDEFAULT = "T";
				}else{
					ISDEFAULT = "F";
				}
			}
		});
		if (address != null) {
			
			et_contact.setText(address.getMOBILE());
			et_consignee.setText(address.getNAME());
			et_details_address.setText(address.getADDRESS());
			// Copies the stored region into the fields so that saving an edit sends it back
			// unchanged.
			refreshCity(address.getPROVINCE(), address.getCITY(), address.getDISTRICT());
			if(address.getISDEFAULT()){
				sb_set_default.setOn(true);
			}else{
				sb_set_default.setOn(false);
			}
		}
	}
	
	protected void initData() {
		if (address == null) { // 新地址以房屋地址预填，编辑时保留原地址
			et_details_address.setText(PrefrenceUtils.getStringUser("HOUSING", AddressEditActivity.this));
		}
	}
	
	private void save(){
		String ADDRESS = et_details_address.getText().toString();
		String MOBILE = et_contact.getText().toString();
		String NAME = et_consignee.getText().toString();
		
		// Removes every space, inner ones too, so "Room 5" becomes "Room5"; the checks below then
		// run in the order address, name, phone, and the first empty one shows a message and sends
		// nothing.
		ADDRESS = ADDRESS.replace(" ", "");
		MOBILE = MOBILE.replace(" ", "");
		NAME = NAME.replace(" ", "");
		
		if(ADDRESS.equals("")){
			ToastUtil.showMessage(AddressEditActivity.this, "详细地址不能为空");
			return;
		}
		if(NAME.equals("")){
			ToastUtil.showMessage(AddressEditActivity.this, "收货人姓名不能为空");
			return;
		}
		if(MOBILE.equals("")){
			ToastUtil.showMessage(AddressEditActivity.this, "联系电话不能为空");
			return;
		}
		String OPERID = PrefrenceUtils.getStringUser("OPERID", AddressEditActivity.this);
		String timestamp = "" + System.currentTimeMillis();
		RequestParams params = new RequestParams();
		params.addBodyParameter("NAME", NAME);
		params.addBodyParameter("MOBILE", MOBILE);
		params.addBodyParameter("PROVINCE", PROVINCE);
		params.addBodyParameter("CITY", CITY);
		params.addBodyParameter("DISTRICT", DISTRICT);
		params.addBodyParameter("ISDEFAULT", "" + ISDEFAULT);
		params.addBodyParameter("ADDRESS", ADDRESS);
		params.addBodyParameter("OPERID",OPERID);
		String userId = PrefrenceUtils.getStringUser("userId", AddressEditActivity.this);
		params.addBodyParameter("USERID", userId);
		// An edit signs FKEY with OPERID and adds RID; a new address signs it with MOBILE. Both
		// post as type 1, and OnResponse handles them the same way.
		if (this.address != null) {
			params.addBodyParameter("FKEY", C2BHttpRequest.getKey(OPERID + "", timestamp));
			params.addBodyParameter("TIMESTAMP", timestamp);
			params.addBodyParameter("RID", address.getRID() + "");
			c2BHttpRequest.postHttpResponse("http://api.cloudtalk.example:8080/cloud-talk/appOto/updateRecevieAdrr.do",
					params, 1);
		} else {
			params.addBodyParameter("FKEY", C2BHttpRequest.getKey(MOBILE + "", timestamp));
			params.addBodyParameter("TIMESTAMP", timestamp);
			c2BHttpRequest.postHttpResponse("http://api.cloudtalk.example:8080/cloud-talk/appOto/addRecevieAdrr.do",
					params, 1);
		}
	}
	
	BaseModel saveResult;
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the contact pick started from lin_select_contact.
		if (requestCode == 1) {
			if (data != null) {
				Uri uri = data.getData();
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				String name = "";
				String phoneNumber = "";
				// For each row of the picked contact, reads its name and then queries its phone
				// numbers; when there are several numbers, the last one read wins.
				while (cursor.moveToNext()) {
					name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

					// 获取电话号码的游标
					Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);

					while (phone.moveToNext()) {
						phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					}
				}
				cursor.close();
				// An empty name or number clears the field instead of keeping earlier text.
				if (!"".equals(name)) {
					et_consignee.setText(name);
				} else {
					et_consignee.setText("");
				}

				if (!"".equals(phoneNumber)) {
					// Spaces inside the number are stripped, so "12 34 56" is shown as "123456".
					phoneNumber = phoneNumber.replace(" ", "");
					et_contact.setText(phoneNumber);
				} else {
					et_contact.setText("");
				}
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.lin_select_contact:
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 1);
			break;
		case R.id.rel_region:
			CitySelectWindow citySelectWindow = new CitySelectWindow(this, view);
			break;
		case R.id.regis_back:
			finish();
			break;
		case R.id.tv_save:
			save();
			break;
		}
	}
	
	/**
	 * Stores the three parts used by save and shows them joined by single spaces, e.g. "A", "B",
	 * "C" becomes "A B C".
	 */
	public void refreshCity(String PROVINCE,String CITY,String DISTRICT){
		this.PROVINCE = PROVINCE;
		this.CITY = CITY;
		this.DISTRICT = DISTRICT;
		et_region.setText(this.PROVINCE + " " + this.CITY + " " + this.DISTRICT);
	}

	@Override
	public void OnResponse(String result, int type) {
		// Every reply is parsed as BaseModel whatever its type. On "101" the confirm-order
		// activity is closed through the activity manager before this screen finishes; otherwise
		// only the server message is shown and the form stays open.
		if (result != null) {
			saveResult = DataPaser.json2Bean(result, BaseModel.class);
			if (saveResult != null) {
				if ("101".equals(saveResult.getCode())) {
					MyActivityManager.getInstance().killActivity(SaleDetailsConfirmOrderActivity.class);
					finish();
					ToastUtil.showMessage(AddressEditActivity.this, saveResult.getMsg());
				} else {
					ToastUtil.showMessage(AddressEditActivity.this, saveResult.getMsg());
				}

			}
		}
	}
}
