/*
 * Holds one Bluetooth device address, set in the constructor and returned unchanged.
 */
package com.welrinia.alive.vo;

/**
 * 常用的蓝牙设备：BLUETOOTHMAC 设备地址
 */
public class BluetoothDev {

	private String BLUETOOTHMAC;

	public BluetoothDev(String mac) {
		BLUETOOTHMAC = mac;
	}

	public String getBLUETOOTHMAC() {
		return BLUETOOTHMAC;
	}
}
