/*
 * Shows a full-screen update prompt whose body text is the update record's memo. Confirming starts
 * UpdateService with a download URL made from a fixed host plus the record's URL. The window then
 * either closes (index 1) or swaps the confirm buttons for a progress bar. A broadcast receiver
 * registered in the constructor moves that bar from the int extra "current" of each progress
 * broadcast, and onDismiss unregisters it. With index 2, cancelling or closing the window in any
 * way ends the whole process.
 */
package com.welrinia.alive.popuwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.update.UpdateService;
import com.welrinia.alive.view.DownLoadProgressbar;
import com.welrinia.alive.vo.ReUpdateVO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MainPopuWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
	/**
	 * Action the receiver is registered for; intents with it carry the progress value in the int
	 * extra "current".
	 */
	public static final String update_jindu = "update_jindu";
	private Activity mContext;
	private View view;
	ReUpdateVO.UpdateVO updateVO;
	private LinearLayout popu_ll, queren_layout, update_layout;
	private TextView popu_content, popu_content2;
	private TextView popu_cancel, popu_surer;
	private ImageView popu_view;
	/**
	 * Re-applied as the bar's maximum on every progress broadcast, so "current" is read against a
	 * scale of 100.
	 */
	private int max = 100;
	private String speed = "1";
	private DownLoadProgressbar dp_game_progress;

	/**
	 * Selects behaviour: 1 closes the window once the download starts, 2 exits the process on
	 * cancel or dismiss, and other values switch to the progress layout.
	 */
	private int index;

	@SuppressLint("NewApi")
	public MainPopuWindow(Context context, ReUpdateVO.UpdateVO updateVO, View parent, int index) {
		// Initialises the shared ImageLoader singleton with its default configuration each time a
		// window is built.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		this.index = index;
		this.updateVO = updateVO;
		// The cast throws ClassCastException unless the caller passes an Activity.
		this.mContext = (Activity) context;
		view = View.inflate(context, R.layout.update_popuw_main, null);
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
		view.setFocusableInTouchMode(true);

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// A non-null background drawable is what lets an outside-touchable PopupWindow close on
		// outside touches and the back key.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setContentView(view);
		showAtLocation(parent, Gravity.CENTER, 0, 0);
		initView();
		update();
		setOnDismissListener(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(update_jindu);
		// Registered once per window and unregistered in onDismiss, so each instance registers and
		// unregisters exactly one receiver.
		mContext.registerReceiver(receiver, intentFilter);
	}

	private void initView() {
		popu_view = (ImageView) view.findViewById(R.id.popu_view);
		update_layout = (LinearLayout) view.findViewById(R.id.update_layout);
		queren_layout = (LinearLayout) view.findViewById(R.id.queren_layout);
		dp_game_progress = (DownLoadProgressbar) view.findViewById(R.id.dp_game_progress);
		dp_game_progress.setMaxValue(100);

		popu_ll = (LinearLayout) view.findViewById(R.id.popu_ll);
		popu_content = (TextView) view.findViewById(R.id.popu_content);
		popu_content2 = (TextView) view.findViewById(R.id.popu_content2);
		popu_cancel = (TextView) view.findViewById(R.id.popu_cancel);
		popu_surer = (TextView) view.findViewById(R.id.popu_surer);
		popu_cancel.setOnClickListener(this);
		popu_surer.setOnClickListener(this);
		popu_ll.setOnClickListener(this);

		popu_view.setVisibility(View.VISIBLE);

		popu_surer.setText("下载更新");
		popu_content.setText("升级内容");
		popu_content2.setText(updateVO.getMEMO());

		// Returning false leaves the key event unconsumed, so back still reaches the popup after
		// the title text is reset.
		popu_ll.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// 返回键时恢复标题文字
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popu_content.setText("升级内容");
					}
				}
				return false;
			}
		});
	}

	// ---------------------------------------更新版本---------------------------------------------
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(update_jindu)) {
				// Defaults to 0 when the broadcast has no "current" extra, which empties the bar.
				int current = intent.getIntExtra("current", 0);
				dp_game_progress.setMaxValue(max);
				dp_game_progress.setCurrentValue(current);
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.popu_cancel:
			// Cancel with index 2 ends the whole process instead of only closing the window.
			if (index == 2) {
				System.exit(0);
			} else {
				dismiss();
			}
			break;
		case R.id.popu_surer:
			// The stored URL is appended to a fixed host, so updateVO.getURL() is expected to be a
			// relative path.
			downLoadApk("http://cdn.update-host.example/" + updateVO.getURL());
			// Index 1 closes at once and relies on the service's notification; otherwise the
			// progress layout is shown so that broadcasts fed to dp_game_progress become visible.
			if (index == 1) {
				dismiss();
			} else {
				update_layout.setVisibility(View.VISIBLE);
				queren_layout.setVisibility(View.GONE);
			}

			break;
		default:
			break;
		}
	}

	private void downLoadApk(String url) {
		// The service starts only when external storage is mounted; otherwise nothing is
		// downloaded and no message is shown, yet onClick still switches layouts.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToastUtil.showMessage1(mContext, "通知栏下载中", 300);
			Intent intent = new Intent(mContext, UpdateService.class);
			// UpdateService receives the full URL under "downloadurl" and a string resource id
			// under "titleId".
			intent.putExtra("downloadurl", url);
			intent.putExtra("titleId", R.string.app_name);
			mContext.startService(intent);
		}
	}

	@Override
	public void onDismiss() {
		// Runs on every close path, including outside touches and back, so index 2 always ends the
		// process here.
		if (index == 2) {
			System.exit(0);
		} else {
			dismiss();
		}
		mContext.unregisterReceiver(receiver);// 销毁广播
	}
}
