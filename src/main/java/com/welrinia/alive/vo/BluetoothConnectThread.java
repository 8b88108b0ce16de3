/*
 * Runnable that opens an RFCOMM socket to one device, which may make the system ask to pair, and
 * reports on the main thread. On success the open socket goes to connectSuccess. On failure the
 * socket is closed and the bond state chooses between connectCancel and connectFailed.
 */
package com.welrinia.alive.vo;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.welrinia.alive.listener.BluetoothConnectCallback;

import java.io.IOException;
import java.util.UUID;

/**
 * 连接(并由系统发起配对)未配对的蓝牙设备，结果在主线程回调
 */
public class BluetoothConnectThread implements Runnable {

	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private final BluetoothDevice device;
	private final BluetoothConnectCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public BluetoothConnectThread(BluetoothDevice device, BluetoothConnectCallback callback) {
		this.device = device;
		this.callback = callback;
	}

	@Override
	public void run() {
		BluetoothSocket socket = null;
		try {
			socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			// Blocks until connected or failed, so run must be called on a background thread.
			socket.connect();
			// The socket is left open here; from this point the callback holds it.
			final BluetoothSocket connected = socket;
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.connectSuccess(connected);
				}
			});
		} catch (final IOException e) {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException ignored) {
			}
			// 用户拒绝配对时设备仍未绑定
			final boolean cancelled = device.getBondState() == BluetoothDevice.BOND_NONE;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (cancelled) {
						callback.connectCancel();
					} else {
						callback.connectFailed(e.getMessage());
					}
				}
			});
		}
	}
}
