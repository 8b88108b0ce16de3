/*
 * Settings screen with three actions, each confirmed through a CommonSetHintDialog. showHint gives
 * the dialog an index from 1 to 3, and the dialog hands that index back to getChoiceData, which
 * dials the hotline, clears caches or logs out.
 */
package com.welrinia.alive;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrinia.alive.dialog.CommonSetHintDialog;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.Util;

import java.io.File;

/**
 * 设置：客服热线、清除缓存、退出登录
 */
public class SetActivity extends MBaseActivity implements View.OnClickListener, CommonSetHintDialog.onCheckedChanged {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_layout);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.rel_phone).setOnClickListener(this);
		findViewById(R.id.rel_cache).setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_phone:
			showHint(1);
			break;
		case R.id.rel_cache:
			showHint(2);
			break;
		case R.id.exit:
			showHint(3);
			break;
		case R.id.regis_back:
			finish();
			break;
		}
	}

	/**
	 * The index given here is the value getChoiceData switches on when the dialog reports a
	 * choice.
	 */
	private void showHint(int index) {
		CommonSetHintDialog dialog = new CommonSetHintDialog(this, R.style.dialog, index);
		dialog.setOnCheckedChanged(this);
		dialog.show();
	}

	@Override
	public void getChoiceData(int index) {
		switch (index) {
		case 1:
			// ACTION_CALL dials the number from the setPhone string resource directly.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.setPhone))));
			break;
		case 2:
			// The ImageLoader memory and disk caches are cleared only if the loader has been
			// initialised. The app cache directory is emptied in every case.
			if (ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();
			}
			delete(getCacheDir());
			ToastUtil.showMessage(this, "缓存已清除");
			break;
		case 3:
			Util.exit(this);
			ToastUtil.showMessage(this, "已退出登录");
			finish();
			break;
		}
	}

	/** 删除目录下的所有文件 */
	private void delete(File dir) {
		// Each child is emptied first and then deleted, so a directory is already empty when its
		// own delete runs. A plain file returns null from listFiles, which ends the recursion. The
		// top directory passed in is kept.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
				file.delete();
			}
		}
	}
}
