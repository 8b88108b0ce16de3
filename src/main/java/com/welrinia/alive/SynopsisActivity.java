/*
 * About screen that shows the version as "版本号：V" plus BuildConfig.VERSION_NAME. Only the back
 * button gets the click listener, so any click that reaches onClick finishes the screen.
 */
package com.welrinia.alive;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * 关于我们：应用名和版本号
 */
public class SynopsisActivity extends MBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.synopsis_layout);
		findViewById(R.id.regis_back).setOnClickListener(this);
		((TextView) findViewById(R.id.version)).setText("版本号：V" + BuildConfig.VERSION_NAME);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
