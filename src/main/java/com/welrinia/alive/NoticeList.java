/*
 * Loads the notices for the user's community, block and cell and lists them in the order the
 * server returns. Each row shows the title, the date, and the body followed by the creator's name.
 * The back button is the only control.
 */
package com.welrinia.alive;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.Msg;
import com.welrinia.alive.vo.RsMsg;

import java.util.List;

/**
 * 小区通知，按服务器给的顺序（最新在前）
 */
public class NoticeList extends MBaseActivity implements View.OnClickListener, HttpListener {

	private ListView message_listView1;
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice_list_layout);
		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		findViewById(R.id.regis_back).setOnClickListener(this);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		initData();
	}

	/**
	 * The query is scoped by community, block and cell ids from stored user data, but the key is
	 * signed over the community id alone.
	 */
	private void initData() {
		String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
		String timestamp = System.currentTimeMillis() + "";
		String fkey = c2BHttpRequest.getKey(COMMUNITYID, timestamp);
		String url = "http://api.example:8080/cloud-talk/appcity/getNotice.do?COMMUNITYID=" + COMMUNITYID
				+ "&BLOCKID=" + PrefrenceUtils.getStringUser("BLOCKID", this)
				+ "&CELLID=" + PrefrenceUtils.getStringUser("CELLID", this)
				+ "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
		c2BHttpRequest.getHttpResponse(url, 1);
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so any click closes the screen.
		finish();
	}

	@Override
	public void OnResponse(String response, int requestType) {
		if (response == null) {
			return;
		}
		RsMsg rsMsg = DataPaser.json2Bean(response, RsMsg.class);
		// A "101" reply sets a fresh adapter. Any other parsed reply shows the server message, and
		// a reply that does not parse does nothing.
		if (rsMsg != null && "101".equals(rsMsg.getCode())) {
			message_listView1.setAdapter(new NoticeAdapter(this, rsMsg.getData()));
		} else if (rsMsg != null) {
			ToastUtil.showMessage1(this, rsMsg.getMsg(), 300);
		}
	}

	class NoticeAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<Msg> list;

		NoticeAdapter(Context ct, List<Msg> list) {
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
			// Row views are reused, so all three text fields are set again for every position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.property_item, null);
			}
			Msg msg = list.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(msg.getNOTICETITLE());
			((TextView) convertView.findViewById(R.id.date)).setText(msg.getCREDATE());
			((TextView) convertView.findViewById(R.id.content)).setText(msg.getREMARK() + "\n" + msg.getCREBYNAME());
			return convertView;
		}
	}
}
