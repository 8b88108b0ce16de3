/*
 * Dialog that collects a relative's phone, SMS code, name and relationship type, then hands them
 * to a registered onCheckedChanged callback. The verify button checks the mobile format and sends
 * a request with requestCode 1. When that answer has code "101", OnResponse sends a second request
 * with requestCode 3 and starts a 60-second TimeCount that locks the button and shows the seconds
 * left. The spinner sets the shared type field to "F" or "R". The confirm button validates the
 * fields, closes the dialog and passes the values on.
 */
package com.welrinia.alive.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welrinia.alive.R;
import com.welrinia.alive.app.BaseDialog;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.vo.BaseModel;

/**
 * 绑定原机已有的家属列表的弹框
 *
 */
public class AddOldMachineDialog extends BaseDialog implements View.OnClickListener,HttpListener,OnItemSelectedListener {

	/** 关系列表弹框 */
	private PopupWindow mPopWindow = null;
	private EditText input_mobile, input_code;// 输入电话，验证码
	private EditText input_name;// 姓名
	private TextView show_text, ctv_verify, cancel, sure;// 显示关系，验证按钮，取消，确定
	private TextView input_text1, input_text2;// 关系列表
	private Spinner input_type;// 输入关系
	private TimeCount time;
	private onCheckedChanged listener;
	/**
	 * Defaults to "F", the value for spinner position 0, until onItemSelected fires.
	 */
	private String type ="F";
	private String user_phone,  name, verification_code;
	private C2BHttpRequest c2BHttpRequest;

	/**
	 * Receives the chosen type, the trimmed phone (possibly empty), the name and the untrimmed
	 * code text.
	 */
	public interface onCheckedChanged {
		public void getChoiceData(String type, String user_phone, String name, String code);
	}

	/**
	 * Must be set before confirming; with no listener the confirm button does nothing.
	 */
	public void setOnCheckedChanged(onCheckedChanged listener) {
		this.listener = listener;
	}

	public AddOldMachineDialog(Activity context, int theme) {
		super(context, theme);
		// Passes this dialog as the HttpListener, so every request made here is answered in
		// OnResponse with its requestCode.
		c2BHttpRequest = new C2BHttpRequest(context, this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		// Android requires window features to be requested before content is set, so this call
		// must precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_old_layout);
		input_mobile = (EditText) findViewById(R.id.input_mobile);
		input_code = (EditText) findViewById(R.id.input_code);
		ctv_verify = (TextView) findViewById(R.id.ctv_verify);
		input_type = (Spinner) findViewById(R.id.input_type);
		input_name = (EditText) findViewById(R.id.input_name);
		// 显示关系
		String[] types = mContext.getResources().getStringArray(R.array.jiashuzuke);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				mContext, android.R.layout.simple_spinner_item, types);// 适配器
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);// 设置样式
		input_type.setAdapter(adapter);// 加载适配器

		input_type.setOnItemSelectedListener(this);// 设置选择监听事件

		show_text = (TextView) findViewById(R.id.show_text);
		// 监听事件
		show_text.setOnClickListener(this);
		ctv_verify.setOnClickListener(this);
		cancel = (TextView) findViewById(R.id.cancel);// 取消
		cancel.setOnClickListener(this);
		sure = (TextView) findViewById(R.id.sure);// 确定
		sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.show_text:
			break;
		case R.id.cancel:
			dismiss();
			break;
		case R.id.input_text1:
			show_text.setText(input_text1.getText());
			show_text.setTextColor(Color.BLACK);
			if (mPopWindow != null)
				mPopWindow.dismiss();
			break;
		case R.id.input_text2:
			show_text.setText(input_text2.getText());
			show_text.setTextColor(Color.BLACK);
			if (mPopWindow != null)
				mPopWindow.dismiss();
			break;
		case R.id.ctv_verify:
			//申请验证码
			user_phone=input_mobile.getText().toString().trim();
			if (!Util.isMobileNO(user_phone)) {
				ToastUtil.showMessage1(mContext, "手机号码格式有误", 300);
				return;
			}
			// One timestamp string feeds both the FKEY from C2BHttpRequest.getKey and the
			// TIMESTAMP parameter, so they must come from the same value.
			String timestamp = "" + System.currentTimeMillis();
			String fkey = C2BHttpRequest.getKey(user_phone, timestamp);
			String url = "http://api.example:8080/cloud-talk/appcity/duplicateMobile.do?" + "MOBILE=" + user_phone + "&USERNAME=" + user_phone + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
			// requestCode 1 routes the answer to the first case of OnResponse.
			c2BHttpRequest.getHttpResponse(url, 1);

			break;
		case R.id.sure:
			if (null != listener) {
				// The code is read without trimming, unlike the phone.
				verification_code = input_code.getText().toString();
				user_phone=input_mobile.getText().toString().trim();
				// On confirm the phone is optional: an empty value skips the format check and is
				// passed on as empty.
				if(!TextUtils.isEmpty(user_phone)){
					if (!Util.isMobileNO(user_phone)) {
						ToastUtil.showMessage1(mContext, "手机号码格式有误", 300);
						return;
					}
				}
				name = input_name.getText().toString();
				// 姓名验证
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(mContext, "请输入用户姓名",  Toast.LENGTH_SHORT).show();
					return;
				}
				// 姓名验证
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(mContext, "请输入用户姓名",  Toast.LENGTH_SHORT).show();
					return;
				}
				// Safe to index: the checks above return early on an empty name, so it has at
				// least one character.
				if (name.substring(0, 1).equals(" ")) {
					Toast.makeText(mContext, "用户名开头不能为空格",  Toast.LENGTH_SHORT).show();
					return;
				}
				if (type == null || "".equals(type)) {
					Toast.makeText(mContext, "请选择用户类型",  Toast.LENGTH_SHORT).show();
					return;
				}
				// The dialog is dismissed before the callback runs, so the listener sees it
				// already closed.
				dismiss();
				listener.getChoiceData(type, user_phone, name, verification_code);
			}
			break;

		}

	}

	/**
	 * 关系列表popuWindows
	 */
	private void showpopuWindow() {
		View popupView = LayoutInflater.from(mContext).inflate(
				R.layout.droptext_popwindow, null);
		if (null == mPopWindow) {
			mPopWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			mPopWindow.setContentView(popupView);
		}
		input_text1 = (TextView) popupView.findViewById(R.id.input_text1);
		input_text2 = (TextView) popupView.findViewById(R.id.input_text2);
		input_text1.setOnClickListener(this);
		input_text2.setOnClickListener(this);
		// 弹框显示
		mPopWindow.showAsDropDown(show_text);
	}

	@Override
	@SuppressLint("NewApi")
	public void OnResponse(String response, int requestCode) {
		// A null response returns with no feedback, and the verify button stays enabled.
		if (response == null) {

			return;
		}
		switch (requestCode) {
			case 1:
				BaseModel mobileCheck = DataPaser.json2Bean(response,
						BaseModel.class);
				if (mobileCheck != null) {
					// Only code "101" continues to the SMS request; any other code just shows the
					// server's message.
					if (mobileCheck.getCode().equals("101")) {
						if (TextUtils.isEmpty(user_phone)) {
							Toast.makeText(mContext, "电话号码不能为空", Toast.LENGTH_SHORT).show();
							return;
						}
						String timestamp = "" + System.currentTimeMillis();
						String fkey = C2BHttpRequest.getKey(user_phone, timestamp);
						String url = "http://api.example:8080/cloud-talk/appcity/getSMSyzm.do?" + "MOBILE=" + user_phone + "&USERNAME=" + user_phone + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
						// requestCode 3 routes this answer to the second case below.
						c2BHttpRequest.getHttpResponse(url, 3);
						codeRequested = 1;
						// 60000 ms total with a 1000 ms interval, so the label counts down about
						// once per second.
						time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
						time.start();
						ctv_verify.setBackground(mContext.getResources().getDrawable(R.drawable.bt_bg6));
						// The button stays unclickable until TimeCount.onFinish restores it,
						// blocking repeat requests during the countdown.
						ctv_verify.setClickable(false);
					} else {
						// 提示信息
						ToastUtil.showMessage(mContext.getApplicationContext(), mobileCheck.getMsg());
					}
				}
				break;
			case 3:
				BaseModel baseModel = DataPaser
						.json2Bean(response, BaseModel.class);
				if (baseModel != null) {
					if (baseModel.getCode().equals("101")) {
						ToastUtil.showMessage(mContext, baseModel.getMsg());
					}else {
						ToastUtil.showMessage(mContext, baseModel.getMsg());
					}

				}
				break;
			default:
				break;
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions other than 0 and 1 leave type unchanged.
		switch (position) {
			case 0:
				type="F";
				break;
			case 1:
				type="R";
				break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	int codeRequested = 0;

	/**
	 * Inner class, so it updates the enclosing dialog's ctv_verify directly on each tick and at
	 * the end.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		@SuppressLint({ "ResourceAsColor", "NewApi" })
		public void onFinish() {
			// Restores clicks and the normal background that were disabled when the countdown
			// started.
			ctv_verify.setClickable(true);
			ctv_verify.setText("重新获取");
			ctv_verify.setBackground(mContext.getResources().getDrawable(R.drawable.bt_click_bg));
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 42800 ms remaining shows as 42 seconds.
			ctv_verify.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
