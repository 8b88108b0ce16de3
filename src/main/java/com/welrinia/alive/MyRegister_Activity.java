/*
 * Runs account registration in two stages. Tapping the verify button checks the phone format and
 * asks the server whether the number is taken (flag 2). If the code is "101", it requests an SMS
 * code (flag 3), sets codeSent and starts a 60-second countdown that keeps the button disabled.
 * Tapping next validates the form and posts the fields (flag 1). OnResponse switches on that flag
 * to pick the handler, and each request key comes from C2BHttpRequest.getKey with a fresh
 * timestamp.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrinia.alive.app.App;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.vo.BaseModel;
import com.lidroid.xutils.http.RequestParams;

public class MyRegister_Activity extends BaseActivity implements HttpListener ,OnClickListener{
	private EditText login_editText1,login_username;
	private EditText login_editText2;
	private EditText login_editText3;
	private EditText et_verification_code;
	private TextView ctv_verify;
	private C2BHttpRequest c2BHttpRequest;
	private EditText  regis_putphone;
	private TextView regis_next;
	private ImageView regis_back;
	private String uName,realName,pwd1,pwd2,verification_code,user_phone;
	/**
	 * This is 0 until the SMS request is sent and 1 after that; nothing resets it to 0.
	 */
	int codeSent=0;
	private TimeCount timeCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		c2BHttpRequest=new C2BHttpRequest(this,this);
		initView();
	}
	private void initView() {
		login_editText1=(EditText) findViewById(R.id.login_editText1);
		login_username=(EditText) findViewById(R.id.login_username);
		login_editText3=(EditText) findViewById(R.id.login_editText3);
		login_editText2=(EditText) findViewById(R.id.login_editText2);
		et_verification_code=(EditText) findViewById(R.id.et_verification_code);
		regis_putphone=(EditText) findViewById(R.id.regis_putphone);
		regis_next=(TextView) findViewById(R.id.regis_next);
		ctv_verify=(TextView) findViewById(R.id.ctv_verify);
		regis_back=(ImageView) findViewById(R.id.regis_back);
		regis_next.setOnClickListener(this);
		regis_back.setOnClickListener(this);
		ctv_verify.setOnClickListener(this);
		
		ImageView im = (ImageView) findViewById(R.id.image);
		// Only the neutral package swaps in this logo; other packages keep the image from the
		// layout.
		if (App.packageName.equals(App.neutralPackage)) {
			im.setImageDrawable(getResources().getDrawable(R.drawable.logo21));
		}
	}
	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		String time;
		String key;
		String url;
		switch (v.getId()) {
		case R.id.regis_next:
			user_phone=regis_putphone.getText().toString().trim();//手机号
			uName=login_editText1.getText().toString();//用户名
			realName=login_username.getText().toString();//昵称
			pwd1=login_editText2.getText().toString();
			pwd2=login_editText3.getText().toString();
			verification_code=et_verification_code.getText().toString();
			// The checks run in this order and stop at the first failure: code requested, code
			// entered, phone, password, confirmation, then whether the two passwords match.
			if (codeSent==0) {
				Toast.makeText(this, "请获取验证码", Toast.LENGTH_LONG).show();
				return;
			}
			if (TextUtils.isEmpty(verification_code)) {
				Toast.makeText(this, "验证码为空", Toast.LENGTH_LONG).show();
				return;
			}
			if ("".equals(user_phone)||user_phone==null) {
				ToastUtil.showMessage1(this, "手机号码不能为空", 300);
				return;
			}
			if ("".equals(pwd1)||pwd1==null) {
				ToastUtil.showMessage1(this, "密码不能为空", 300);
				return;
			}
			if ("".equals(pwd2)||pwd2==null) {
				ToastUtil.showMessage1(this, "确认密码不能为空", 300);
				return;
			}
			if (!pwd2.equals(pwd1)) {
				ToastUtil.showMessage1(this, "两次密码输入不一样", 300);
				return;
			}
			RequestParams params=new RequestParams();
			time=""+System.currentTimeMillis();
			// The registration key is derived from the username, while both verification requests
			// derive it from the phone number.
			key=c2BHttpRequest.getKey(""+uName, time);
			params.addBodyParameter("FKEY", key);
			params.addBodyParameter("TIMESTAMP", time);
			params.addBodyParameter("USERNAME", uName);
			params.addBodyParameter("PASSWORD", pwd1);
			params.addBodyParameter("MOBILE", user_phone);
			params.addBodyParameter("REALNAME", realName);
			params.addBodyParameter("CODE", verification_code);
			params.addBodyParameter("BLUETOOTHMAC", Util.getBtAddressByReflection(this));
			url="http://cts.app.example:8080/cloud-talk/appcity/register.do";
			c2BHttpRequest.postHttpResponse(url, params, 1);
			
			break;
		case R.id.regis_back:
			finish();
			break;
		case R.id.ctv_verify:
			user_phone=regis_putphone.getText().toString().trim();//手机号
			// The phone is trimmed before the format check, so spaces around the number don't make
			// it fail.
			if (!Util.isMobileNO(user_phone)) {
				ToastUtil.showMessage1(this, "手机号码格式有误", 300);
				return;
			}
			time=""+System.currentTimeMillis();
			key=c2BHttpRequest.getKey(user_phone, time);
			url="http://cts.app.example:8080/cloud-talk/appcity/duplicateMobile.do"+"?MOBILE="+user_phone+"&USERNAME="+user_phone+"&FKEY="+key+"&TIMESTAMP="+time;
			c2BHttpRequest.getHttpResponse(url, 2);
			break;
		}
	}
	@SuppressLint("NewApi") @Override
	public void OnResponse(String str, int flag) {
		if (str!=null) {
			BaseModel model=null;
			switch (flag) {
			case 1://注册
				model=DataPaser.json2Bean(str, BaseModel.class);
				if (model!=null) {
					// Both outcomes show the server's message; only code "101" also closes the
					// screen.
					if (model.getCode().equals("101")) {
						ToastUtil.showMessage(getApplicationContext(),model.getMsg());
						finish();
					}else {
						ToastUtil.showMessage(getApplicationContext(),model.getMsg());
					}
				}
				break;
			case 2://判断是否已经注册
				model=DataPaser.json2Bean(str, BaseModel.class);
				if (model!=null) {
					if (model.getCode().equals("101")) {
						// user_phone holds whatever was read the last time verify or next was
						// tapped.
						if (TextUtils.isEmpty(user_phone)) {
							Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_LONG).show();
							return;
						}
						String timeStamp=System.currentTimeMillis()+"";//时间戳请求以改变
						String key=c2BHttpRequest.getKey(user_phone,timeStamp);
						String url="http://cts.app.example:8080/cloud-talk/appcity/getSMSyzm.do"+"?MOBILE="+user_phone+"&USERNAME="+user_phone+"&FKEY="+key+"&TIMESTAMP="+timeStamp;
						c2BHttpRequest.getHttpResponse(url, 3);
						// codeSent is set when the SMS request is sent, not when its reply
						// arrives, so the check on next only needs the request to have gone out.
						codeSent=1;
						// The timer runs for 60000 ms and ticks every 1000 ms, so the label counts
						// down about once a second.
						timeCount = new TimeCount(60000, 1000);
						timeCount.start();
						ctv_verify.setBackground(getResources().getDrawable(R.drawable.bt_bg6));
						ctv_verify.setClickable(false);
					}else if (model.getCode().equals("308")) {
						model.setMsg("已经注册请登录");
						ToastUtil.showMessage(this,model.getMsg());
						setClass(this, Login_Activity.class);
					}else {
						ToastUtil.showMessage(this,model.getMsg());
					}
				}
				break;
			case 3://点击发送验证码
				model=DataPaser.json2Bean(str, BaseModel.class);
				if (model!=null) {
					if (model.getCode().equals("101")) {
						ToastUtil.showMessage(getApplicationContext(),model.getMsg());
					}else {
						ToastUtil.showMessage(this,model.getMsg());
					}
				}
				break;
			
			}
		}
	}
	
	/**
	 * This timer drives the verify button's label. The button stays unclickable from the moment
	 * the SMS request is sent until onFinish, so no second countdown can start meanwhile.
	 */
	class TimeCount extends CountDownTimer {//验证码获取过程
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
		public void onFinish() {// 计时完毕时触发

			// Re-enabling the button restores the verify path, so the next tap sends a new
			// duplicate check and a new SMS request.
			ctv_verify.setClickable(true);
			ctv_verify.setText("重新获取");
			ctv_verify.setBackground(getResources().getDrawable(R.drawable.bt_click_bg));
		}

		@SuppressLint("ResourceAsColor") @Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division drops the remainder: 59,999 ms left shows as 59秒.
			ctv_verify.setText(millisUntilFinished / 1000+"秒");
		}
	}


}
