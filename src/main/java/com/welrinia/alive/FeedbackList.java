/*
 * Shows the signed-in user's submitted feedback in a list and opens the form for a new entry.
 * onResume calls initData, which sends a signed GET built from the stored userId and the current
 * time. C2BHttpRequest hands the reply to OnResponse, which parses it into RsFeedBackVO and binds
 * a FeedBackAdapter. Because the fetch runs in onResume, the list reloads each time the screen
 * returns to the foreground, including after the form closes.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrinia.alive.adapter.FeedBackAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.RsFeedBackVO;

/**
 * 意见反馈
 */
@SuppressLint("NewApi")
public class FeedbackList extends MBaseActivity implements View.OnClickListener,
		HttpListener {
	private FeedbackList mContext;
	private ListView message_listView1;
	private C2BHttpRequest c2BHttpRequest;
	RsFeedBackVO rsFeedBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feed_back_laout);
		mContext = this;
		// The activity is both context and HttpListener, so each reply comes back through
		// OnResponse with the type passed to getHttpResponse.
		c2BHttpRequest = new C2BHttpRequest(this, this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		String userid = PrefrenceUtils.getStringUser("userId", mContext);
		String timestamp = System.currentTimeMillis() + "";
		// FKEY is computed from the same userid and timestamp that go into the query, so the three
		// values must stay together.
		String key = c2BHttpRequest.getKey(userid, timestamp);
		String url = "http://api.example:8080/cloud-talk/appcity/getMySuggestion.do?USERID="
				+ userid + "&FKEY=" + key + "&TIMESTAMP=" + timestamp;
		c2BHttpRequest.getHttpResponse(url, 1);

	}

	private void initView() {
		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		findViewById(R.id.add_maintain).setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
		message_listView1.setOnItemClickListener(new myOnitemClick());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_maintain:
			openActivity(FeedbackActivity.class);
			break;
		case R.id.regis_back:
			this.finish();
			break;
		}
	}

	public class myOnitemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}

	}

	@Override
	public void OnResponse(String response, int requestType) {
		if (response != null) {
			rsFeedBack = DataPaser.json2Bean(response,
					RsFeedBackVO.class);
			if (rsFeedBack != null) {
				if ("101".equals(rsFeedBack.getCode())) {
					// An empty list only shows a toast and returns before setAdapter, so an
					// adapter from an earlier load stays on screen; any code other than "101", or
					// an unparsable reply, changes nothing.
					if (rsFeedBack.getData().size() == 0) {
						ToastUtil.showMessage1(this, "当前没有消息数据！", 300);
						return;
					}
					FeedBackAdapter adapter = new FeedBackAdapter(this,
							rsFeedBack.getData());
					message_listView1.setAdapter(adapter);
				}

			}
		}
	}
}
