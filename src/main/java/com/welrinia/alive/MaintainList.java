/*
 * Shows the user's repair reports and handles two kinds of writes: filing a new report and rating
 * a finished one. The request type keeps the replies apart: 1 loads the list, 2 adds a report and
 * 3 sends a rating. After a successful 2 or 3, the list is loaded again. params() gives each POST
 * the shared user id, key and timestamp. Rows in state "W" show an evaluate button that opens a
 * rating dialog.
 */
package com.welrinia.alive;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.MaintaStateDialog;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.RsTrouble;

import java.util.List;

/**
 * 报修：我的报修记录，提交新的报修，评价已完成的报修
 */
public class MaintainList extends MBaseActivity implements View.OnClickListener, HttpListener {

	private ListView message_listView1;
	private EditText input_trouble;
	private C2BHttpRequest c2BHttpRequest;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintain_list_layout);
		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		input_trouble = (EditText) findViewById(R.id.input_trouble);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.add_maintain).setOnClickListener(this);
		// Read once on create and used by every request this screen sends.
		userId = PrefrenceUtils.getStringUser("userId", this);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		initData();
	}

	private void initData() {
		String timestamp = System.currentTimeMillis() + "";
		String url = "http://api.example:8080/cloud-talk/appcity/getMyTrouble.do?USERID=" + userId
				+ "&FKEY=" + c2BHttpRequest.getKey(userId, timestamp) + "&TIMESTAMP=" + timestamp;
		c2BHttpRequest.getHttpResponse(url, 1);
	}

	/**
	 * Each call takes a fresh timestamp, so FKEY matches the TIMESTAMP sent with it. Callers add
	 * their own fields on top.
	 */
	private RequestParams params() {
		String timestamp = System.currentTimeMillis() + "";
		RequestParams params = new RequestParams();
		params.addBodyParameter("USERID", userId);
		params.addBodyParameter("FKEY", c2BHttpRequest.getKey(userId, timestamp));
		params.addBodyParameter("TIMESTAMP", timestamp);
		return params;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_maintain:
			String remark = input_trouble.getText().toString().trim();
			if (remark.equals("")) {
				ToastUtil.showMessage(this, "请描述故障情况");
				return;
			}
			RequestParams params = params();
			// A new report also carries the community and unit ids taken from stored user data.
			params.addBodyParameter("COMMUNITYID", PrefrenceUtils.getStringUser("COMMUNITYID", this));
			params.addBodyParameter("UNITID", PrefrenceUtils.getStringUser("UNITID", this));
			params.addBodyParameter("REMARK", remark);
			c2BHttpRequest.postHttpResponse("http://api.example:8080/cloud-talk/appcity/addTrouble.do", params, 2);
			break;
		case R.id.regis_back:
			finish();
			break;
		}
	}

	/** 评价已完成的报修 */
	private void evaluate(final RsTrouble.Trouble trouble) {
		MaintaStateDialog dialog = new MaintaStateDialog(this, R.style.dialog);
		dialog.setOnCheckedChanged(new MaintaStateDialog.onCheckedChanged() {
			@Override
			public void getChoiceData(float score, String remark) {
				RequestParams params = params();
				params.addBodyParameter("RID", trouble.getRID() + "");
				// The dialog's float score is cast to int, which drops the fraction. For example,
				// 4.5 is sent as "4".
				params.addBodyParameter("SCORE", (int) score + "");
				params.addBodyParameter("EVALUATE", remark);
				c2BHttpRequest.postHttpResponse("http://api.example:8080/cloud-talk/appcity/editMyTrouble.do", params, 3);
			}
		});
		dialog.show();
	}

	@Override
	public void OnResponse(String response, int requestType) {
		if (response == null) {
			return;
		}
		// Only type 1 is parsed as a repair list. Types 2 and 3 fall through to the plain
		// BaseModel handling below.
		if (requestType == 1) {
			RsTrouble rsTrouble = DataPaser.json2Bean(response, RsTrouble.class);
			if (rsTrouble != null && "101".equals(rsTrouble.getCode())) {
				// An empty list shows a notice but still sets a new adapter, so rows from an
				// earlier load are cleared.
				if (rsTrouble.getData().size() == 0) {
					ToastUtil.showMessage1(this, "当前没有报修记录！", 300);
				}
				message_listView1.setAdapter(new TroubleAdapter(this, rsTrouble.getData()));
			}
			return;
		}
		BaseModel bm = DataPaser.json2Bean(response, BaseModel.class);
		if (bm != null) {
			ToastUtil.showMessage(this, bm.getMsg());
			if ("101".equals(bm.getCode())) {
				// Only a successful new report clears the input. A successful rating leaves the
				// text as it is.
				if (requestType == 2) {
					input_trouble.setText("");
				}
				// Both successful writes reload the list, so a new report appears and a rated row
				// moves to state "E".
				initData();
			}
		}
	}

	class TroubleAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<RsTrouble.Trouble> list;

		TroubleAdapter(Context ct, List<RsTrouble.Trouble> list) {
			inflater = LayoutInflater.from(ct);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused, so every field below is set again each time.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.maintain_item, null);
			}
			final RsTrouble.Trouble trouble = list.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(trouble.getREMARK());
			((TextView) convertView.findViewById(R.id.date)).setText(trouble.getCREDATE());
			TextView state = (TextView) convertView.findViewById(R.id.state);
			TextView evaluate = (TextView) convertView.findViewById(R.id.evaluate);
			// Hidden first because a reused row that last showed a "W" item would otherwise keep
			// its visible evaluate button.
			evaluate.setVisibility(View.GONE);
			switch (trouble.getSTATE()) {
			case "N":
				state.setText("待处理");
				break;
			case "W":
				state.setText("已完成");
				evaluate.setVisibility(View.VISIBLE);
				evaluate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						evaluate(trouble);
					}
				});
				break;
			case "E":
				// A rated row shows the score followed by the rating text.
				state.setText("已评价 " + trouble.getSCORE() + "星 " + trouble.getEVALUATE());
				break;
			}
			return convertView;
		}
	}
}
