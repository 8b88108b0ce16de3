/*
 * Verifies the stored user mobile number with an SMS code and, once verified, reports the number
 * and a caller-set position to a listener. initView reads the number from preferences and
 * registers an SMSSDK event handler that turns each SDK callback into a Message for handleMessage;
 * onStop unregisters it. Tapping ctv_verify requests a code and starts a 60-second countdown that
 * keeps the view disabled. Tapping sure submits the typed code, and a completed submission reaches
 * the field handler, which dismisses the dialog and calls the listener. OnResponse runs the same
 * code request for requestType 1 when the server code is "101".
 */
package com.welrinia.alive.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

public class OwnerSureDialog extends BaseDialog implements View.OnClickListener, Handler.Callback,HttpListener{
	private TextView sure;
	private TextView txt_car_code;
	private onCheckedChanged listener;
	/**
	 * Not used by this class; passed back unchanged to the listener so the caller can tell which
	 * item was confirmed.
	 */
	private int position;
	private String user_phone;
	private TextView ctv_verify;
	private EditText input_code;
	private C2BHttpRequest c2BHttpRequest;
	private EventHandler eventHandler;

	public OwnerSureDialog(Activity context, int theme) {
		super(context, theme);
		c2BHttpRequest = new C2BHttpRequest(context, this);
	}

	@Override
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	protected void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.owner_sure_layout);
		txt_car_code = (TextView) findViewById(R.id.txt_car_code);
		input_code = (EditText) findViewById(R.id.input_code);
		ctv_verify = (TextView) findViewById(R.id.ctv_verify);
		ctv_verify.setOnClickListener(this);
		sure = (TextView) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		initSDK();
		user_phone = PrefrenceUtils.getStringUser("MOBILE",mContext);
		txt_car_code.setText("\u9a8c\u8bc1\u7801\u5c06\u53d1\u9001\u5230\u624b\u673a\uff1a"+user_phone);
	}

	private void initSDK() {
		try {
				// Built with this dialog as its Callback, so queued SDK events are handled by
				// handleMessage on the thread that created the Handler, where view and Toast calls
				// are made.
				Handler handler = new Handler(OwnerSureDialog.this);
				eventHandler = new EventHandler() {
					// Packs the event type, result code and payload into arg1, arg2 and obj so
					// handleMessage can read them back.
					public void afterEvent(int event, int result, Object data) {
						Message msg = new Message();
						msg.arg1 = event;
						msg.arg2 = result;
						msg.obj = data;
						handler.sendMessage(msg);
					}
				};
				// Registered while the dialog is shown; onStop unregisters it.
				SMSSDK.registerEventHandler(eventHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void initData() {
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
		public void getChoiceData(int position,String string);
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.sure:
			if (listener != null) {
				verification_code = input_code.getText().toString();
				// codeRequested becomes 1 only after a code has been requested, so confirming before
				// requesting shows a prompt instead of submitting.
				if(codeRequested == 0){
					Toast.makeText(mContext, "\u8bf7\u83b7\u53d6\u9a8c\u8bc1\u7801", Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(verification_code)){
					Toast.makeText(mContext, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
					return;
				}
				// Uses country code "86" and the stored number; the outcome arrives later as
				// EVENT_SUBMIT_VERIFICATION_CODE in handleMessage, not as a return value.
				SMSSDK.submitVerificationCode("86", user_phone, verification_code);
			}
			break;

		case R.id.ctv_verify:
			// The format check runs before the emptiness check, so an empty number shows the
			// format message.
			if(!Util.isMobileNO(user_phone)){
				ToastUtil.showMessage1(mContext, "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u6709\u8bef", 300);
				return;
			}
			if(TextUtils.isEmpty(user_phone)){
				Toast.makeText(mContext, "\u7535\u8bdd\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
				return;
			}
			SMSSDK.getVerificationCode("86", user_phone); 
			codeRequested = 1;
			// 60000 ms total in 1000 ms steps gives about 60 onTick calls before onFinish
			// re-enables the view.
			time = new TimeCount(60000, 1000);
			time.start();
			ctv_verify.setBackground(mContext.getResources().getDrawable(R.drawable.bt_bg6));
			// Stays unclickable until TimeCount.onFinish, which stops repeat requests during the
			// countdown.
			ctv_verify.setClickable(false);
			break;
		default:
			break;
		}

	}
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
		public void onFinish() {// 计时完毕时触发
			ctv_verify.setClickable(true);
			ctv_verify.setText("\u91cd\u65b0\u83b7\u53d6");
			ctv_verify.setBackground(mContext.getResources().getDrawable(R.drawable.bt_click_bg));
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			// Integer division rounds down, e.g. 59400 ms left shows 59.
			ctv_verify.setText(millisUntilFinished / 1000 + "\u79d2");
		}
	}

	TimeCount time;
	/**
	 * Set to 1 by both request paths and not set back to 0 by this class, so after one request the
	 * sure button no longer asks for a code.
	 */
	int codeRequested = 0;

	@Override
	public boolean handleMessage(Message msg) {
		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;
		if (result == SMSSDK.RESULT_COMPLETE) {
			System.out.println("--------result"+event);
			if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功
				// Passes control to the field handler rather than the local one in initSDK;
				// msg.what 1 is not read there.
				handler.sendEmptyMessage(1);
			}else if(event==SMSSDK.EVENT_GET_VERIFICATION_CODE){
				Toast.makeText(mContext, "\u53d1\u9001\u9a8c\u8bc1\u7801\u6210\u529f", Toast.LENGTH_SHORT).show();
			}
		} else {
			// On failure the payload is expected to be a Throwable whose message is JSON; a
			// non-empty "detail" is shown, and any cast or parse error is only logged.
			try {
				((Throwable) data).printStackTrace();
				Throwable throwable = (Throwable) data;

				JSONObject object = new JSONObject(throwable.getMessage());
				String detail = object.optString("detail");
				object.optInt("status");
				if (!TextUtils.isEmpty(detail)) {
					Toast.makeText(mContext, detail, Toast.LENGTH_SHORT).show();
					return false;
				}
			} catch (Exception e) {
				SMSLog.getInstance().w(e);
			
			}
		}
		// Returning false lets the Handler fall through to its own handleMessage, which for a
		// plain Handler does nothing.
		return false;
	}
	/**
	 * Created with no Looper argument, so it runs on the Looper of the thread that constructs the
	 * dialog.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Continues only for a non-null, non-empty number; the dialog is dismissed before the
			// listener is called.
			if (!"".equals(user_phone) && user_phone != null) {
				dismiss();
				listener.getChoiceData(position,user_phone);
			}  else {
				ToastUtil.showMessage1(mContext, "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a", 300);
			}
		}
	};

	String verification_code;//验证码
	@SuppressLint("NewApi")
	@Override
	public void OnResponse(String response, int requestType) {
		if (response != null) {
			switch (requestType) {
			case 1:
				BaseModel model = DataPaser.json2Bean(response, BaseModel.class);
				if (model != null) {
					if (model.getCode().equals("101")) {
						if(TextUtils.isEmpty(user_phone)){
							Toast.makeText(mContext, "\u7535\u8bdd\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
							return;
						}
						SMSSDK.getVerificationCode("86", user_phone); 
						codeRequested = 1;
						time = new TimeCount(60000, 1000);
						time.start();
						ctv_verify.setBackground(mContext.getResources().getDrawable(R.drawable.bt_bg6));
						ctv_verify.setClickable(false);
					} else {
						ToastUtil.showMessage(mContext.getApplicationContext(), model.getMsg());
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
