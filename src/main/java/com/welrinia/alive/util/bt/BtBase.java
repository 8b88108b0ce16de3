/*
 * Line-based serial link over a Bluetooth RFCOMM socket. loopRead runs on a worker thread: it
 * connects, keeps the output stream for sendMsg, and passes on each received line until the stream
 * ends or fails. Every event reaches the Listener through notifyUI on the main looper. The socket,
 * device and output stream are shared by the reading thread and by callers of sendMsg, isConnected
 * and close.
 */
package com.welrinia.alive.util.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙串口(SPP)通讯：一行一条消息；连接、消息、错误在主线程通知 Listener
 */
public class BtBase {

	/**
	 * Service UUID for the RFCOMM socket; BluetoothConnectThread uses the same value.
	 */
	static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Event codes given as the first argument of socketNotify: CONNECTED with the device, MSG with
	 * the line, ERROR with a message text.
	 */
	public static final int CONNECTED = 1;
	public static final int MSG = 2;
	public static final int ERROR = 3;

	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whatever thread posts
	 * them.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Listener mListener;
	private BluetoothSocket mSocket;
	private BluetoothDevice mDevice;
	private OutputStream mOut;

	BtBase(Listener listener) {
		mListener = listener;
	}

	/** 连接并循环读取（在子线程运行） */
	void loopRead(BluetoothDevice device) {
		mDevice = device;
		try {
			mSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			// connect() blocks until the link is up or fails, which is why loopRead must run off
			// the main thread.
			mSocket.connect();
			mOut = mSocket.getOutputStream();
			notifyUI(CONNECTED, device);
			BufferedReader in = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "UTF-8"));
			String line;
			// readLine drops the line break; null means the remote side closed the stream, which
			// ends the loop without an ERROR event.
			while ((line = in.readLine()) != null) {
				notifyUI(MSG, line);
			}
			close();
		} catch (Exception e) {
			// A failure at any step, connect included, closes the socket and reports ERROR with
			// the exception message.
			close();
			notifyUI(ERROR, "蓝牙连接失败：" + e.getMessage());
		}
	}

	public void sendMsg(final String msg) {
		try {
			// The appended newline is what the peer's reader treats as the end of one message, and
			// the text is UTF-8 like the reader here; before CONNECTED, mOut is null and the
			// exception is reported as ERROR.
			mOut.write((msg + "\n").getBytes("UTF-8"));
			mOut.flush();
		} catch (Exception e) {
			close();
			notifyUI(ERROR, "发送失败：" + e.getMessage());
		}
	}

	/** device 为 null 时只看是否已连接 */
	public boolean isConnected(BluetoothDevice device) {
		boolean connected = mSocket != null && mSocket.isConnected();
		// When a device is given, it must also equal the one last passed to loopRead.
		return device == null ? connected : connected && device.equals(mDevice);
	}

	public void unListener() {
		// Events still queued or posted later are dropped, because notifyUI checks the listener
		// only when the post runs.
		mListener = null;
	}

	/**
	 * Closing the socket also makes a pending read in loopRead throw, which then reports ERROR;
	 * mSocket and mOut keep their references.
	 */
	public void close() {
		try {
			if (mSocket != null) {
				mSocket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void notifyUI(final int event, final Object obj) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Checked when the runnable runs, not when it is posted, so unListener also
				// silences events already in the queue.
				if (mListener != null) {
					mListener.socketNotify(event, obj);
				}
			}
		});
	}

	public interface Listener {
		void socketNotify(int event, Object obj);
	}
}
