/*
 * Shows a page in a WebView under a title taken from the web_titles array at the Intent's "index".
 * Index 8 loads the LINKURL extra; every other index loads page/<index>.html under
 * BuildConfig.SERVLET_URL.
 */
package com.welrinia.alive;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 网页详情：index 为 8 时打开 LINKURL，其它按 index 打开对应页面
 */
public class WebDetailActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_detail);
		// A missing extra gives 0, which loads page/0.html under the first title. Any index also
		// has to fall inside web_titles.
		int index = getIntent().getIntExtra("index", 0);
		String url = index == 8 ? getIntent().getStringExtra("LINKURL")
				: BuildConfig.SERVLET_URL + "page/" + index + ".html";
		((TextView) findViewById(R.id.title)).setText(getResources().getStringArray(R.array.web_titles)[index]);
		findViewById(R.id.regis_back).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.webView);
		// A plain WebViewClient keeps link navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
