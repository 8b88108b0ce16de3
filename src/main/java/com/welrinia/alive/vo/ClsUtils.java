/*
 * Reflection wrappers that call BluetoothDevice methods by name on the given class and return
 * their boolean result. Any failure, such as a missing method, reaches the caller as an exception.
 */
package com.welrinia.alive.vo;

import android.bluetooth.BluetoothDevice;

/**
 * 通过反射调用 BluetoothDevice 的配对方法（自动配对）
 */
public class ClsUtils {

	public static boolean setPairingConfirmation(Class<?> btClass, BluetoothDevice device, boolean isConfirm) throws Exception {
		return (Boolean) btClass.getMethod("setPairingConfirmation", boolean.class).invoke(device, isConfirm);
	}

	public static boolean setPin(Class<?> btClass, BluetoothDevice device, String pin) throws Exception {
		// The PIN is passed as its UTF-8 bytes.
		return (Boolean) btClass.getMethod("setPin", byte[].class).invoke(device, pin.getBytes("UTF-8"));
	}

	public static boolean createBond(Class<?> btClass, BluetoothDevice device) throws Exception {
		return (Boolean) btClass.getMethod("createBond").invoke(device);
	}

	public static boolean cancelPairingUserInput(Class<?> btClass, BluetoothDevice device) throws Exception {
		return (Boolean) btClass.getMethod("cancelPairingUserInput").invoke(device);
	}
}
