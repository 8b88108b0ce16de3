/*
 * Lets the user type another car's plate with the plate boxes and keyboard shared from
 * StallApplyActivity. On confirm it checks that at least seven characters were entered, hides the
 * keyboard and shows the plate in a toast.
 */
package com.welrinia.alive;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.KeyboardUtil;

/**
 * 代缴：输入他人车辆的车牌号缴费
 */
public class StallDaijiaoActivity extends BaseActivity implements View.OnClickListener {

	private TextView[] plate = new TextView[StallApplyActivity.PLATE_IDS.length];
	private KeyboardUtil keyboardUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stall_daijiao);
		keyboardUtil = StallApplyActivity.initPlate(this, plate);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.sure:
			String carNo = keyboardUtil.getInput(plate);
			// plate has the same length as PLATE_IDS, 8, so the threshold is 7 characters, the
			// same as in StallApplyActivity.
			if (carNo.length() < plate.length - 1) {
				ToastUtil.showMessage1(this, "请输入完整的车牌号", 300);
				return;
			}
			keyboardUtil.hideKeyboard();
			ToastUtil.showMessage(this, "缴费车牌号:" + carNo);
			break;
		}
	}
}
