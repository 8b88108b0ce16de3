/*
 * Sends the user's written complaint or suggestion to the server. On submit it rejects a blank
 * entry, then builds a signed POST from the stored user id, the stored community id and the text.
 * When the reply arrives it shows the server's message and closes the screen only when the reply
 * code is "101".
 */
package com.welrinia.alive;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lidroid.xutils.http.RequestParams;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.BaseModel;

/**
 * 意见反馈：填写投诉或建议并提交
 */
public class FeedbackActivity extends MBaseActivity implements View.OnClickListener, HttpListener {

	private EditText input_feedback;
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_layout);
		input_feedback = (EditText) findViewById(R.id.input_feedback);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		c2BHttpRequest = new C2BHttpRequest(this, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// The text is trimmed first, so an entry of only spaces counts as empty and is
			// rejected below.
			String remark = input_feedback.getText().toString().trim();
			if (remark.equals("")) {
				ToastUtil.showMessage(this, "请输入您的意见或建议");
				return;
			}
			String userId = PrefrenceUtils.getStringUser("userId", this);
			// The same timestamp is sent as TIMESTAMP and fed to getKey together with the user id,
			// so FKEY and TIMESTAMP must both come from this one value.
			String timestamp = System.currentTimeMillis() + "";
			RequestParams params = new RequestParams();
			params.addBodyParameter("USERID", userId);
			params.addBodyParameter("COMMUNITYID", PrefrenceUtils.getStringUser("COMMUNITYID", this));
			params.addBodyParameter("REMARK", remark);
			params.addBodyParameter("FKEY", c2BHttpRequest.getKey(userId, timestamp));
			params.addBodyParameter("TIMESTAMP", timestamp);
			// Request type 1 is passed, but OnResponse ignores the type because this screen sends
			// only one kind of request.
			c2BHttpRequest.postHttpResponse("http://api.example:8080/cloud-talk/appcity/addSuggestion.do", params, 1);
			break;
		case R.id.regis_back:
			finish();
			break;
		}
	}

	@Override
	public void OnResponse(String response, int requestType) {
		// A reply that does not parse gives null, and then nothing happens. Any reply that does
		// parse shows its message, whatever its code.
		BaseModel bm = DataPaser.json2Bean(response, BaseModel.class);
		if (bm != null) {
			ToastUtil.showMessage(this, bm.getMsg());
			if ("101".equals(bm.getCode())) {
				finish();
			}
		}
	}
}
