/*
 * Looks up a housing community by the name the user types. The search button URL-encodes the text,
 * signs it with a timestamp key and posts it. The response listener then either opens
 * HousingAuthorityActivity with the returned data or clears the field and shows the server's
 * message. A new request object and listener are built on each tap.
 */
package com.welrinia.alive;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.vo.ReSearchCommunityVO;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HousingSearchActivity extends BaseActivity {
	/**
	 * Holds the search text, which is read on each tap and cleared when the server returns a code
	 * other than "101".
	 */
	private EditText ed_xiaoqu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housing_search);
		this.ed_xiaoqu = ((EditText)findViewById(R.id.ed_xiaoqu));
		
		findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) 
			{HousingSearchActivity.this.finish();}
		});
		findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				final String str = HousingSearchActivity.this.ed_xiaoqu.getText().toString();
				// An empty field stops here with a toast and sends nothing; whitespace is not
				// trimmed, so blank-looking text still goes through.
				if (str.equals("")) {
					ToastUtil.showMessage(HousingSearchActivity.this.getApplication(), "请输入完整小区信息");
					return;
				}
				final C2BHttpRequest httpRequest=new C2BHttpRequest(HousingSearchActivity.this, new HttpListener() {
					public void OnResponse(String response, int requestCode)
					{
						if (response != null) {
							ReSearchCommunityVO resultVO = DataPaser.json2Bean(response, ReSearchCommunityVO.class);
							if (resultVO != null) {
								// Only code "101" leads on, and it also needs non-null data. A
								// null reply or one that does not parse to ReSearchCommunityVO
								// does nothing visible.
								if (resultVO.getCode().equals("101")) { 
									if (resultVO.getData() == null) return; 
									Bundle bundle = new Bundle();
									bundle.putSerializable("data", resultVO.getData());
									HousingSearchActivity.this.openActivity(HousingAuthorityActivity.class, bundle);
								} else { 
									HousingSearchActivity.this.ed_xiaoqu.setText("");
									ToastUtil.showMessage(HousingSearchActivity.this.getApplicationContext(), resultVO.getMsg());
								}
							}
						}
					}
				});
				// If UTF-8 encoding throws, the raw text is signed and sent instead.
				String name = str;
				try {
					name = URLEncoder.encode(str, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String timestamp = System.currentTimeMillis()+"";
				// The key is derived from the exact NAME and TIMESTAMP values posted beside it, so
				// neither may change between signing and sending.
				String fkey = C2BHttpRequest.getKey(name, timestamp);

				RequestParams params=new RequestParams();
				params.addBodyParameter("FKEY", fkey);
				params.addBodyParameter("TIMESTAMP", timestamp);
				params.addBodyParameter("NAME", name);
				
				httpRequest.postHttpResponse("http://api.example:8080/cloud-talk/appcity/searchCommunity?", params, 1);
				
			}
		});

	}

}
