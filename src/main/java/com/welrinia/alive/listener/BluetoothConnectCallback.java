/*
 * Reports the outcome of a Bluetooth connection: the connected socket, a failure message, or
 * cancellation.
 */
package com.welrinia.alive.listener;

import android.bluetooth.BluetoothSocket;

/**
 * 蓝牙连接结果（在主线程回调）
 */
public interface BluetoothConnectCallback {

	void connectSuccess(BluetoothSocket socket);

	void connectFailed(String errorMsg);

	void connectCancel();
}
