/*
 * Listens for Bluetooth discovery broadcasts and forwards device-found, discovery-started and
 * discovery-finished to the matching Listener method. The receiver registers itself in the
 * constructor, so creating it starts the callbacks. The caller must later unregister it on the
 * same context.
 */
package com.welrinia.alive.util.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 蓝牙搜索广播：创建时即注册，使用者负责 unregisterReceiver
 */
public class BtReceiver extends BroadcastReceiver {

	private final Listener mListener;

	public BtReceiver(Context context, Listener listener) {
		mListener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// Registration happens here, so callbacks can arrive as soon as the constructor returns.
		context.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// A found-device broadcast that carries no device extra is ignored.
			if (device != null) {
				mListener.foundDev(device);
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
			mListener.discoveryStarted();
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			mListener.discoveryFinished();
		}
	}

	public interface Listener {
		void foundDev(BluetoothDevice device);

		void discoveryStarted();

		void discoveryFinished();
	}
}
