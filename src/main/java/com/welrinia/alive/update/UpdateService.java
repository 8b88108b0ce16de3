/*
 * Downloads one file from the downloadurl extra on a worker thread, reporting progress in a
 * notification and an update_jindu broadcast, then stops itself. On success the notification is
 * removed and the file is handed to the package installer through a FileProvider URI. On failure
 * the notification shows the failure text instead.
 */
package com.welrinia.alive.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.welrinia.alive.R;
import com.welrinia.alive.popuwindow.MainPopuWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本：通知栏显示进度，并广播 update_jindu（current 0-100），下载完成后打开安装
 */
public class UpdateService extends Service {

	private static final int NOTIFY_ID = 1889;
	private NotificationManager manager;
	private Notification.Builder builder;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent.getStringExtra("downloadurl");
		String title = getString(intent.getIntExtra("titleId", R.string.app_name));
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Android O and later require a notification channel; IMPORTANCE_LOW keeps progress
		// updates silent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("update", title, NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, "update");
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.logo).setContentTitle(title);
		notify(0, "下载中");
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(url);
				stopSelf();
			}
		}).start();
		// With START_NOT_STICKY the system does not restart the service if it is killed
		// mid-download.
		return START_NOT_STICKY;
	}

	private void download(String url) {
		// Saved under the last path segment of the URL, so .../app-release.apk becomes
		// app-release.apk in the app's external Downloads directory.
		File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), url.substring(url.lastIndexOf('/') + 1));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int current = 0;
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
				done += n;
				// Updates only when the whole percent rises, so at most 100 notifications and
				// broadcasts; total 2,000,000 with done 30,000 gives 1. An unknown length of -1
				// sends none.
				if (total > 0 && done * 100 / total > current) {
					current = (int) (done * 100 / total);
					notify(current, "下载中");
					sendBroadcast(new Intent(MainPopuWindow.update_jindu).putExtra("current", current));
				}
			}
			out.close();
			in.close();
		} catch (Exception e) {
			// Progress 0 of 0 removes the bar before the failure text is shown.
			builder.setProgress(0, 0, false).setContentText("下载失败");
			manager.notify(NOTIFY_ID, builder.build());
			return;
		}
		manager.cancel(NOTIFY_ID);
		// 打开安装
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file),
				"application/vnd.android.package-archive");
		// NEW_TASK is required to start an activity from a service, and the read grant lets the
		// installer open the provider URI.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(install);
	}

	private void notify(int current, String text) {
		builder.setProgress(100, current, false).setContentText(text + " " + current + "%");
		manager.notify(NOTIFY_ID, builder.build());
	}
}
