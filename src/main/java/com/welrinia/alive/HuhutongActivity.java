/*
 * Provides an on-screen keypad for entering a six-digit block-and-unit number, then queries that
 * unit within the user's stored community. Keypad buttons append their tag text to edtNumber, and
 * the cancel button deletes the character before the cursor. The dial button validates the number
 * and sends a signed GET request, whose reply reaches OnResponse with request code 1. A broadcast
 * receiver, registered in onCreate and removed in onDestroy, shows toasts for results broadcast
 * with the "huhutong" action.
 */
package com.welrinia.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.popuwindow.HelpPopuWindow;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.BaseModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HuhutongActivity extends MBaseActivity implements View.OnClickListener ,HttpListener{
	private EditText edtNumber;
	private ImageView btnCancel;
	/**
	 * Built along with the activity object, with this activity as both context and listener, so
	 * every reply goes to OnResponse.
	 */
	C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
	private String callInfo = "";	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huhutong_layout);
		edtNumber= (EditText) this.findViewById(R.id.edtNumber);
		// TYPE_NULL stops the soft keyboard from opening, so text only arrives through the keypad
		// buttons.
		edtNumber.setInputType(InputType.TYPE_NULL);
		
		btnCancel = (ImageView) this.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		
		// The digit buttons, btn_xin and btn_jin have no case of their own in onClick and fall to
		// the default branch, which inserts the view's tag.
		this.findViewById(R.id.btn_0).setOnClickListener(this);
		this.findViewById(R.id.btn_1).setOnClickListener(this);
		this.findViewById(R.id.btn_2).setOnClickListener(this);
		this.findViewById(R.id.btn_3).setOnClickListener(this);
		this.findViewById(R.id.btn_4).setOnClickListener(this);
		this.findViewById(R.id.btn_5).setOnClickListener(this);
		this.findViewById(R.id.btn_6).setOnClickListener(this);
		this.findViewById(R.id.btn_7).setOnClickListener(this);
		this.findViewById(R.id.btn_8).setOnClickListener(this);
		this.findViewById(R.id.btn_9).setOnClickListener(this);
		this.findViewById(R.id.btn_xin).setOnClickListener(this);
		this.findViewById(R.id.huhubohao).setOnClickListener(this);
		this.findViewById(R.id.btn_jin).setOnClickListener(this);
		this.findViewById(R.id.regis_back).setOnClickListener(this);
		this.findViewById(R.id.shiyongzhinan).setOnClickListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("huhutong");
		this.registerReceiver(receiver, filter);
		
		
	}	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.huhubohao:
			String number = edtNumber.getText().toString();
			if (number.equals("")) {
				ToastUtil.showMessage(getApplicationContext(), "呼叫号码不能为空");
				return;
			}
			// The pattern must match the whole string, so any non-digit fails it; together with
			// the length test, only exactly six digits pass.
			Pattern p = Pattern.compile("[0-9]*");
            Matcher m = p.matcher(number);
			if (!m.matches()) {
				ToastUtil.showMessage(getApplicationContext(), "呼叫格式有误");
				return;
			}
			if(number.length()!=6){	
				ToastUtil.showMessage(getApplicationContext(), "呼叫格式有误");
				return;
			}
			// The first two digits are the block and the last four the unit: "031205" gives
			// blockno "03" and unitno "1205".
			String blockno = number.substring(0, 2);
			String unitno = number.substring(2, 6);
			// The stored community id plus the six digits is compared with the stored CALLINFO,
			// which stops the user dialling their own unit.
			callInfo= PrefrenceUtils.getStringUser("COMMUNITYID",this)+ blockno + unitno;
			String CALLINFO= PrefrenceUtils.getStringUser("CALLINFO",this);
			if (callInfo.equals(CALLINFO)) {
				ToastUtil.showMessage(getApplicationContext(), "不能呼叫自己");
				return;
			}
			String COMMUNITYID= PrefrenceUtils.getStringUser("COMMUNITYID",this);			
			String times = System.currentTimeMillis()+"";
			// The key is computed from the community id and this timestamp, and both are sent with
			// it in the query string.
			String keys = c2BHttpRequest.getKey(COMMUNITYID, times);
			c2BHttpRequest.getHttpResponse("http://api.example:8080/cloud-talk/appcity/findUnit.do?COMMUNITYID="+COMMUNITYID+
					"&BLOCKNO="+blockno+"&UNITNO="+unitno+"&FKEY="+keys+"&TIMESTAMP="+times,1);
			break;
		case R.id.shiyongzhinan:
			new HelpPopuWindow(HuhutongActivity.this,v,0);
			break;
		case R.id.btnCancel:
			setEditValue();
			break;
		case R.id.regis_back:
			finish();
			break;
		default:
			// A button's tag text is appended at the end of the field; on an empty field position
			// 0 is also the end, so both branches append.
			String keyText = v.getTag().toString();
			if (keyText != null && !keyText.equals("")) {
				Editable editable = edtNumber.getText();
				if (editable.length() > 0) {
					editable.insert(editable.length(), keyText);
				}else{
					editable.insert(0, keyText);
				}
			}
			break;
		}
	}

	/**
	 * Acts as backspace by removing the one character before the cursor; a cursor at 0, or -1 when
	 * there is no selection, removes nothing.
	 */
	private void setEditValue() {
		int selec = edtNumber.getSelectionStart();
		if (selec > 0) {
			edtNumber.getText().delete(selec - 1, selec);
		}
	}
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			int returnMsg = intent.getIntExtra("returnMsg", -1);
			switch (action) {
			case "huhutong":
				// Only values other than 200 are reported, and every such value, including 0, -42
				// and 404, shows the same toast.
				if (returnMsg != 200) {
					switch (returnMsg) {
					case 0:
						ToastUtil.showMessage(context, "用户不在线");
						break;
					case -42:
						ToastUtil.showMessage(context,"用户不在线");
						break;
					case 404:
						ToastUtil.showMessage(context,"用户不在线");
						break;				
					default:
						ToastUtil.showMessage(context,"用户不在线");
						break;
					}
				}
				break;
			}
		}
	};
	
	@Override
	public void OnResponse(String response, int requestCode) {
		if(response!=null){
			switch(requestCode){
			case 1: 
				BaseModel m = DataPaser.json2Bean(response,BaseModel.class);
				if(m!=null){
					if(m.getCode().equals("101")){
						ToastUtil.showMessage(this, "呼叫失败，请重新呼叫");
					}else{
						ToastUtil.showMessage(getApplicationContext(), m.getMsg());
					}										
				}
				break;
			}		
		}
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate, so the receiver stops with the
		// activity.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
}
