/*
 * Client side of BtBase: connect closes any existing socket, then starts a new thread that runs
 * loopRead for the given device.
 */
package com.welrinia.alive.util.bt;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙串口客户端：连接门禁设备
 */
public class BtClient extends BtBase {

	public BtClient(Listener listener) {
		super(listener);
	}

	public void connect(final BluetoothDevice device) {
		close();
		new Thread() {
			@Override
			public void run() {
				loopRead(device);
			}
		}.start();
	}
}
