/*
 * Lets the user confirm a phone number by SMS code before a choice goes back to the caller.
 * initData loads the number saved under "MOBILE". The request button asks SMSSDK to send a code
 * and starts a 60-second countdown. Sure submits the typed code. initSDK registers an EventHandler
 * whose callbacks reach handleMessage(Message). A successful submit calls the listener with
 * position and phone, then posts to the handler field, which dismisses the dialog. onStop
 * unregisters the EventHandler. OnResponse can start the same send path when a tag-1 reply has
 * code "101".
 */
package com.welrinia.alive.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.welrinia.alive.R;
import com.welrinia.alive.app.BaseDialog;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.vo.BaseModel;

import org.json.JSONObject;

/***
 * 验证码界面
 */
public class CatUnlockingDialog extends BaseDialog implements View.OnClickListener, Handler.Callback, HttpListener {
	/**
	 * Receives position and phone after a successful submit, or position and "backCancle" when
	 * Back is pressed.
	 */
	private onCheckedChanged listener;

	private TextView title, txt_car_code, car_no;
	private EditText input_code; // 输入验证码
	private TextView ctv_verify; // 获取验证码
	private TextView sure;
	/**
	 * Not used here except to hand back to the listener unchanged.
	 */
	private int position;
	private String Title;
	private String CARNO;
	String verification_code;// 验证码
	/**
	 * Loaded in initData and used for sending and submitting the code; an empty value stops the
	 * dismiss in the handler field.
	 */
	String user_phone;
	private EventHandler eventHandler;

	/**
	 * setCARNO and setTitle only store values; initView reads them once, so later calls do not
	 * change the views.
	 */
	public void setCARNO(String cARNO) {
		CARNO = cARNO;
	}

	public void setTitle(String title) {
		Title = title;
	}

	/**
	 * Gets the empty message posted after a successful submit; it closes the dialog only when
	 * user_phone is non-empty, otherwise it shows a toast and stays open.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 验证码提交成功
			if (user_phone == null || user_phone.equals("")) {
				ToastUtil.showMessage1(mContext, "手机号码不能为空", 300);
			} else {
				dismiss();
			}

		}
	};

	public CatUnlockingDialog(Activity activity, int themeResId) {
		super(activity, themeResId);
		c2BHttpRequest = new C2BHttpRequest(activity, this);
	}

	/**
	 * 0 until a code has been requested; Sure refuses to submit while it is 0.
	 */
	int index = 0;

	private C2BHttpRequest c2BHttpRequest;

	@Override
	public void setPosition(int p) {
		this.position = p;
	}

	@Override
	protected void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cat_unlocking_layout);

		title = (TextView) findViewById(R.id.title);
		txt_car_code = (TextView) findViewById(R.id.txt_car_code);
		car_no = (TextView) findViewById(R.id.car_no);
		input_code = (EditText) findViewById(R.id.input_code);
		ctv_verify = (TextView) findViewById(R.id.ctv_verify);
		ctv_verify.setOnClickListener(this);
		sure = (TextView) findViewById(R.id.sure);
		sure.setOnClickListener(this);

		// The EventHandler registered here stays active until onStop removes it.
		initSDK();
		if (null != Title && !"".equals(Title)) {
			title.setText(Title);
			sure.setText(Title);
		}
		if (null != CARNO && !"".equals(CARNO)) {
			System.out.println("StallApply:显示车牌号:" + CARNO);
			car_no.setText(CARNO);
		}

	}

	@Override
	protected void initData() {
		user_phone = PrefrenceUtils.getStringUser("MOBILE", mContext);
		txt_car_code.setText("验证码将发送到手机:" + user_phone);
	}

	/**
	 * 注册短信监听
	 */
	private void initSDK() {
		// Registers this dialog's EventHandler with SMSSDK until it closes (onStop). SDK callbacks are
		// forwarded into a Handler bound to this dialog, so handleMessage(Message) gets the event in
		// arg1, the result in arg2 and the payload in obj.
		try {
			// This local shadows the handler field, so SDK events go to handleMessage(Message) on
			// the looper of the thread running initSDK, not to the field's handleMessage.
			Handler handler = new Handler(this);
			SMSSDK.registerEventHandler(eventHandler = new EventHandler() {
				@Override
				public void afterEvent(int event, final int result, final Object data) {
					Message msg = new Message();
					msg.arg1 = event;
					msg.arg2 = result;
					msg.obj = data;
					handler.sendMessage(msg);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		SMSSDK.unregisterEventHandler(eventHandler);
	}

	public void setOnCheckedChanged(onCheckedChanged listener) {
		this.listener = listener;
	}

	public interface onCheckedChanged {
		void getChoiceData(int position, String phone);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ctv_verify: // 获取验证码
			// The format check runs before the empty check, so only numbers Util.isMobileNO
			// accepts reach the empty test.
			if (!Util.isMobileNO(user_phone)) {
				ToastUtil.showMessage1(mContext, "手机号码格式有误", 300);
			} else if (TextUtils.isEmpty(user_phone)) {
				Toast.makeText(mContext, "电话号码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// 获取验证码，86代表国家
				SMSSDK.getVerificationCode("86", user_phone);
				index = 1;
				// Ticks once per second for 60 s; the button stays unclickable until onFinish
				// re-enables it.
				time = new TimeCount(60000, 1000);
				time.start();
				ctv_verify.setBackground(mContext.getResources().getDrawable(R.drawable.bt_bg6));
				ctv_verify.setClickable(false);
			}
			break;
		case R.id.sure: // 确定
			if (null != listener) {
				verification_code = input_code.getText().toString();
				// Submitting is only possible after a request set index to 1.
				if(index==0){
					Toast.makeText(mContext, "请获取验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(verification_code)) {
					Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();

				} else {
					SMSSDK.submitVerificationCode("86", user_phone, verification_code);  // 验证码提交
				}
			}
			break;
		case R.id.cancel: // 取消
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 事件类型
		int event = msg.arg1;
		// 返回结果
		int result = msg.arg2;
		Object data = msg.obj;
		// Any result other than RESULT_COMPLETE is treated as an error whose payload is a
		// Throwable.
		if (result == SMSSDK.RESULT_COMPLETE) {
			System.out.println("--------result" + event);
			if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
				if (null != listener) {
					listener.getChoiceData(position, user_phone);
				}
				// Goes to the handler field, which dismisses the dialog; the listener has already
				// been told before this.
				handler.sendEmptyMessage(1);
			}
			else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				Toast.makeText(mContext, "发送验证码成功", Toast.LENGTH_SHORT).show();
			}
		} else {
			// The Throwable's message is parsed as JSON and its "detail" text is shown; a failed
			// cast or parse is only logged.
			try {
				((Throwable) data).printStackTrace();
				Throwable throwable = (Throwable) data;

				JSONObject object = new JSONObject(throwable.getMessage());
				String des = object.optString("detail");
				if (!TextUtils.isEmpty(des)) {
					Toast.makeText(mContext, des, Toast.LENGTH_SHORT).show();
					return false;
				}
			} catch (Exception e) {
				SMSLog.getInstance().w(e);
			}
		}
		return false;
	}

	TimeCount time;

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
		public void onFinish() {// 计时完毕时触发
			ctv_verify.setClickable(true);
			ctv_verify.setText("重新获取");
			ctv_verify.setBackground(mContext.getResources().getDrawable(R.drawable.bt_click_bg));
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates, e.g. 45999 ms left shows "45秒".
			ctv_verify.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void OnResponse(String response, int tag) {
		// Only tag 1 replies are handled; code "101" runs the same send-and-countdown steps as the
		// request button, any other code toasts the server message.
		if (response != null && tag == 1) {
			BaseModel baseModel = DataPaser.json2Bean(response, BaseModel.class);
			if (baseModel != null) {
				if (baseModel.getCode().equals("101")) {
					if (TextUtils.isEmpty(user_phone)) {
						Toast.makeText(mContext, "电话号码不能为空", Toast.LENGTH_SHORT).show();
					} else {
						// 获取验证码，86代表国家
						SMSSDK.getVerificationCode("86", user_phone);
						index = 1;
						time = new TimeCount(60000, 1000);
						time.start();
						ctv_verify.setBackground(mContext.getResources().getDrawable(R.drawable.bt_bg6));
						ctv_verify.setClickable(false);
					}

				} else {
					ToastUtil.showMessage(mContext.getApplicationContext(), baseModel.getMsg());
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The listener hears "backCancle" in place of a phone, then the default Back handling
		// still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && null != listener) {
			listener.getChoiceData(position, "backCancle");
			System.out.println("StallApply:返回键，取消");
		}
		return super.onKeyDown(keyCode, event);
	}
}
