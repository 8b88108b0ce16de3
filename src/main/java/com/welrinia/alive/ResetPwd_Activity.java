/*
 * Resets a forgotten password in two steps. First it sends an SMS code request for a valid mobile
 * number and locks the request button through a 60-second countdown. Then it checks the code and
 * two matching passwords and posts them with the phone number. Replies to either request show the
 * server message; only a successful reset (type 1) closes the screen.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.vo.BaseModel;
import com.lidroid.xutils.http.RequestParams;

/**
 * 找回密码：手机号、短信验证码、两次新密码
 */
public class ResetPwd_Activity extends BaseActivity implements HttpListener, OnClickListener {
	private EditText regis_putphone;
	private EditText et_verification_code;
	private EditText login_editText2;
	private EditText login_editText3;
	private TextView ctv_verify;
	private C2BHttpRequest c2BHttpRequest;
	/**
	 * Set to 1 once a code has been requested and never reset. Submitting is refused while it is
	 * 0.
	 */
	int codeSent = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		regis_putphone = (EditText) findViewById(R.id.regis_putphone);
		et_verification_code = (EditText) findViewById(R.id.et_verification_code);
		login_editText2 = (EditText) findViewById(R.id.login_editText2);
		login_editText3 = (EditText) findViewById(R.id.login_editText3);
		ctv_verify = (TextView) findViewById(R.id.ctv_verify);
		ctv_verify.setOnClickListener(this);
		findViewById(R.id.regis_next).setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The phone number, timestamp and key are built on every click, back included, so each
		// request signs over the phone text as it is at that moment.
		String user_phone = regis_putphone.getText().toString().trim();
		String time = "" + System.currentTimeMillis();
		String key = C2BHttpRequest.getKey(user_phone, time);
		switch (v.getId()) {
		case R.id.ctv_verify:
			if (!Util.isMobileNO(user_phone)) {
				ToastUtil.showMessage1(this, "手机号码格式有误", 300);
				return;
			}
			c2BHttpRequest.getHttpResponse("http://cts.app.example:8080/cloud-talk/appcity/getSMSyzm.do" + "?MOBILE=" + user_phone
					+ "&USERNAME=" + user_phone + "&FKEY=" + key + "&TIMESTAMP=" + time, 2);
			// The flag is set and the button locked straight after the request is sent, without
			// waiting for the reply.
			codeSent = 1;
			// 60000 ms with 1000 ms ticks, so the label counts down once a second until onFinish
			// unlocks the button.
			new TimeCount(60000, 1000).start();
			ctv_verify.setBackground(getResources().getDrawable(R.drawable.bt_bg6));
			ctv_verify.setClickable(false);
			break;
		case R.id.regis_next:
			// The passwords are not trimmed, so leading and trailing spaces count and must match
			// in both fields.
			String code = et_verification_code.getText().toString();
			String pwd1 = login_editText2.getText().toString();
			String pwd2 = login_editText3.getText().toString();
			// The checks run in order (code requested, code entered, password entered, passwords
			// equal), and only the first failure is reported.
			if (codeSent == 0) {
				ToastUtil.showMessage1(this, "请获取验证码", 300);
				return;
			}
			if (TextUtils.isEmpty(code)) {
				ToastUtil.showMessage1(this, "验证码为空", 300);
				return;
			}
			if (TextUtils.isEmpty(pwd1)) {
				ToastUtil.showMessage1(this, "密码不能为空", 300);
				return;
			}
			if (!pwd1.equals(pwd2)) {
				ToastUtil.showMessage1(this, "两次密码输入不一样", 300);
				return;
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("FKEY", key);
			params.addBodyParameter("TIMESTAMP", time);
			params.addBodyParameter("MOBILE", user_phone);
			params.addBodyParameter("PASSWORD", pwd1);
			params.addBodyParameter("CODE", code);
			c2BHttpRequest.postHttpResponse("http://cts.app.example:8080/cloud-talk/appcity/resetPassword.do", params, 1);
			break;
		case R.id.regis_back:
			finish();
			break;
		}
	}

	@Override
	public void OnResponse(String str, int flag) {
		BaseModel model = DataPaser.json2Bean(str, BaseModel.class);
		if (model != null) {
			ToastUtil.showMessage(getApplicationContext(), model.getMsg());
			// Only a successful reset closes the screen. The SMS request reply (type 2) only shows
			// its message.
			if (flag == 1 && model.getCode().equals("101")) {
				finish();
			}
		}
	}

	class TimeCount extends CountDownTimer {// 验证码获取过程
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@SuppressLint("NewApi")
		@Override
		public void onFinish() {
			ctv_verify.setClickable(true);
			ctv_verify.setText("重新获取");
			ctv_verify.setBackground(getResources().getDrawable(R.drawable.bt_click_bg));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59400 ms left shows as 59 seconds.
			ctv_verify.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
