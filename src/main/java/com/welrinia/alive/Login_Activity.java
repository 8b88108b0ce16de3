/*
 * Login screen: checks that both fields are filled, then posts the phone number, password, key,
 * timestamp and Bluetooth address as request type 1. The reply goes through OnResponse into
 * putlogin, which stores the chosen housing and the account and device values in preferences and
 * in DemoConfig. It then sends broadcasts and closes the screen. The other controls open
 * registration, password reset or one of two web pages.
 */
package com.welrinia.alive;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrinia.alive.app.App;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.CommMeth;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.DemoConfig;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.vo.RsHousing;
import com.welrinia.alive.vo.RsSUserVO;
import com.lidroid.xutils.http.RequestParams;

public class Login_Activity extends BaseActivity implements
		OnClickListener,HttpListener {
	private Login_Activity mContext;
	private EditText login_editText1;
	private EditText login_editText2;
	private TextView login_textView02;
	private TextView login_textView03;
	private TextView login_textView04;
	
	// 用于存储用户名和密码
	private String UserName = "";
	private String Password = "";
	C2BHttpRequest c2BHttpRequest=new C2BHttpRequest(this, this);
	// 服务器返回的数据
	private String onResponseResult = "";
	RsSUserVO rsSUserInfoResultVO;
	String u="";
	String p="";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Util.exit(this);
		mContext = this;
		setContentView(R.layout.login);

		initView();

	}
	private void putlogin() {
		// Reads the reply that OnResponse stored in the field just before calling this.
		if (onResponseResult != null) {
			rsSUserInfoResultVO = DataPaser.json2Bean(onResponseResult, RsSUserVO.class);
			if (rsSUserInfoResultVO != null) {
				if (rsSUserInfoResultVO.getCode().equals("101")) {
					// state ends as "2" whenever any entry is not pending, and as "1" only if
					// there are none or all are pending. For example, [P, A] first saves "1", then
					// A is chosen and "2" overwrites it.
					if (rsSUserInfoResultVO.getData().size() == 0) {//没有房屋
						PrefrenceUtils.saveUser("state", "1", mContext);
					}else {
						boolean pending=false;
						RsHousing.Housing housing=null;
						for (RsHousing.Housing item :rsSUserInfoResultVO.getData()) {
							if (item.getSTATE().equals("P")) {//表示待审核
								pending=true;
							}else {
								// The last non-pending entry in the list wins.
								housing=item;
							}
						}
						if (pending) {
							PrefrenceUtils.saveUser("state", "1", mContext);
						}
						if (housing!=null) {
							// A null cell name adds nothing to HOUSING here, but CELLNAME below
							// uses +"" and so stores the text "null".
							PrefrenceUtils.saveUser("HOUSING", housing.getCOMMUNITYNAME() + housing.getBLOCKNAME()+(housing.getCEllNAME()==null?"":housing.getCEllNAME())
									+ housing.getUNITNO() + "室", mContext);
							PrefrenceUtils.saveUser("COMMUNITYNAME", housing.getCOMMUNITYNAME() , getApplicationContext());
							PrefrenceUtils.saveUser("BLOCKNO", housing.getBLOCKNO() +"", mContext);
							PrefrenceUtils.saveUser("OPERID", housing.getOPERID()+"", mContext);
							PrefrenceUtils.saveUser("UNITAREA", housing.getUNITAREA() +"", mContext);
							// UNITID, BLOCKID and COMMUNITYID are the keys IndoorUnitActivity
							// reads for its requests.
							PrefrenceUtils.saveUser("UNITID", housing.getUNITID() +"", mContext);
							PrefrenceUtils.saveUser("BLOCKID", housing.getBLOCKID() +"", mContext);
							PrefrenceUtils.saveUser("COMMUNITYID", housing.getCOMMUNITYID() +"", mContext);
							PrefrenceUtils.saveUser("CELLID", housing.getCELLID() +"", mContext);
							PrefrenceUtils.saveUser("CELLNO", housing.getCELLNO() +"", mContext);
							PrefrenceUtils.saveUser("CELLNAME", housing.getCEllNAME()+"", mContext);
							PrefrenceUtils.saveUser("USERTYPE", housing.getUSERTYPE() +"", mContext);
							PrefrenceUtils.saveUser("INDOORUNIT_REQD", housing.getINDOORUNIT_REQD() +"", mContext);
							PrefrenceUtils.saveUser("BLUETOOTHREQD", housing.getBLUETOOTHREQD(), mContext);
							PrefrenceUtils.saveUser("state", "2", mContext);
							PrefrenceUtils.saveUser("CALLINFO", housing.getCOMMUNITYID()+housing.getBLOCKNO()+housing.getUNITNO(), mContext);
							// Sent only when a non-pending housing was found.
							sendBroadcast(new Intent("CLL_REGISTER"));
						}
					}
					// The device values are kept in DemoConfig's static fields and also saved to
					// preferences below.
					DemoConfig.productKey=rsSUserInfoResultVO.getMap().getPRODUCTKEY();
					DemoConfig.deviceName=rsSUserInfoResultVO.getMap().getDEVICENAME();
					DemoConfig.deviceSecret=rsSUserInfoResultVO.getMap().getDEVICESECRET();
					
					PrefrenceUtils.saveUser("LOGINTOKEN", rsSUserInfoResultVO.getMap().getLOGINTOKEN()+"", mContext);
					PrefrenceUtils.saveUser("USERNAME", rsSUserInfoResultVO.getMap().getUSERNAME()+"", mContext);
					PrefrenceUtils.saveUser("photo", rsSUserInfoResultVO.getMap().getHEADIMGURL()+"", mContext);

					PrefrenceUtils.saveUser("DEVICENAME", rsSUserInfoResultVO.getMap().getDEVICENAME()+"", mContext);
					PrefrenceUtils.saveUser("DEVICESECRET", rsSUserInfoResultVO.getMap().getDEVICESECRET()+"", mContext);
					PrefrenceUtils.saveUser("PRODUCTKEY", rsSUserInfoResultVO.getMap().getPRODUCTKEY()+"", mContext);
					PrefrenceUtils.saveUser("NETEASATOKEN", rsSUserInfoResultVO.getMap().getNETEASATOKEN() +"", mContext);
					PrefrenceUtils.saveUser("MOBILE", UserName, mContext);
					// The record id stored here as userId is what later screens use to build their
					// keys.
					PrefrenceUtils.saveUser("userId", rsSUserInfoResultVO.getRid()+"", mContext);
					
					sendBroadcast(new Intent("JPush"));

					sendBroadcast(new Intent("WYINIT"));
					// Closes the screen only on success; on a failure code the server message is
					// shown and the screen stays open.
					finish();
				} else {
					ToastUtil.showMessage(this,rsSUserInfoResultVO.getMsg());
				}

			}
		}

	}
	// 初始化布局控件
	private void initView() {
		login_textView02 = (TextView) findViewById(R.id.login_textView02);// 注册
		login_textView02.setOnClickListener(this);
		login_textView03 = (TextView) findViewById(R.id.login_textView03);// 找回密码
		login_textView03.setOnClickListener(this);
		login_textView04 = (TextView) findViewById(R.id.login_textView04);// 登陆
		login_textView04.setOnClickListener(this);
		login_editText1 = (EditText) findViewById(R.id.login_editText1);// 账号

		String mobile = PrefrenceUtils.getStringUser("MOBILE", this);
		// A stored value of "0" counts as no saved number, so the field stays empty.
		if (!mobile.equals("0")) {
			login_editText1.setText(mobile);
			Editable text=login_editText1.getText();
			// Moves the cursor to the end of the prefilled number.
			Selection.setSelection(text, login_editText1.getText().toString().length());  //设置光标
		}

		login_editText2 = (EditText) findViewById(R.id.login_editText2);// 密码
		
		
		findViewById(R.id.regis_back).setOnClickListener(this);

		ImageView image = (ImageView) findViewById(R.id.image);
		// The neutral package build swaps in a different logo.
		if (App.packageName.equals(App.neutralPackage)) {
			image.setImageDrawable(getResources().getDrawable(R.drawable.logo21));
		}
		findViewById(R.id.tv_xieyi).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The index, 1 here and 2 below, tells WebDetailActivity which of the two links
				// was tapped.
				Bundle data=new  Bundle();
				data.putInt("index", 1);
				openActivity(WebDetailActivity.class, data);
			}
		});
		findViewById(R.id.tv_zhence).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Bundle data=new  Bundle();
				data.putInt("index", 2);
				openActivity(WebDetailActivity.class, data);
			}
		});
	}

	@Override
	public void OnResponse(String onResponseResult, int type) {
		this.onResponseResult = onResponseResult;
		if (this.onResponseResult != null){
			// Only type 1 is handled; replies of any other type are stored and ignored.
			switch (type) {
			case 1://登录
				putlogin();
				break;
			}
		}
	}

	// 点击事件
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.regis_back:
			finish();
			break;

		// 注册
		case R.id.login_textView02:
			setClass(mContext, MyRegister_Activity.class);
			break;
		// 找回密码
		case R.id.login_textView03:
			setClass(mContext, ResetPwd_Activity.class);
			break;
		// 登陆
		case R.id.login_textView04:
			// 存储用户信息
			UserName = login_editText1.getText().toString();
			Password = login_editText2.getText().toString();


			// 检查用户名和密码
			if (UserName.equals("")) {
				ToastUtil.showMessage1(this, "用户名不能为空！", 300);
				return;
			}

			if (Password.equals("")) {

				ToastUtil.showMessage1(this, "密码不能为空！", 300);
				return;
			}

			// 判断网络是否可用
			if (CommMeth.checkNetworkState(mContext)) {
				// 显示进度条
				showProgressDialog(mContext, "请稍候,正在登录.....");
				//登录
				RequestParams params = new RequestParams();
				String  TIMESTAMP=System.currentTimeMillis()+"";
				// The key is built from the phone number, since no user id exists before login.
				String FKEY = c2BHttpRequest.getKey(UserName+"", TIMESTAMP);
				params.addBodyParameter("FKEY",FKEY);
				params.addBodyParameter("TIMESTAMP",TIMESTAMP);
				params.addBodyParameter("MOBILE", UserName);
				params.addBodyParameter("PASSWORD", Password);

				params.addBodyParameter("BLUETOOTHMAC", Util.getBtAddressByReflection(this));
				// Type 1 routes the reply to putlogin.
				c2BHttpRequest.postHttpResponse("http://cloudtalk.example:8080/cloud-talk/appcity/login.do", params, 1);
			}

			break;
		}
	}

}
