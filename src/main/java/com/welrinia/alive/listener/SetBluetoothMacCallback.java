/*
 * Receives a Bluetooth address entered by the user and a device once paired.
 */
package com.welrinia.alive.listener;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙绑定对话框的回调：输入的蓝牙地址、配对完成的设备
 */
public interface SetBluetoothMacCallback {

	void setBluetoothMac(String mac);

	void connectDevice(BluetoothDevice device);
}
