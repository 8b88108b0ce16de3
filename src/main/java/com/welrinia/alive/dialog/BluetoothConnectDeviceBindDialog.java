/*
 * Shows a dialog that scans for Bluetooth devices, lists those named "ask" and hands a bonded
 * device to a SetBluetoothMacCallback. initView builds the list and calls initBluetooth, which
 * registers MyBtReceiver and starts discovery. The receiver adds found devices, stops the scan,
 * and either reports an already bonded device or runs a BluetoothConnectThread on a one-thread
 * executor. Pairing requests from listed devices are answered with the fixed pin. Bond state
 * changes feed a MakePariBlueToothListener that reports success or closes the dialog, and dismiss
 * tears down the scan, the receiver and the executor.
 */
package com.welrinia.alive.dialog;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welrinia.alive.R;
import com.welrinia.alive.app.BaseDialog;
import com.welrinia.alive.listener.BluetoothConnectCallback;
import com.welrinia.alive.listener.SetBluetoothMacCallback;
import com.welrinia.alive.vo.BluetoothConnectThread;
import com.welrinia.alive.vo.ClsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BluetoothConnectDeviceBindDialog extends BaseDialog implements View.OnClickListener,
        AdapterView.OnItemClickListener , BluetoothConnectCallback {
	
	private ListView deviceListView;
	private SetBluetoothMacCallback callback;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Rows for the SimpleAdapter, each keyed by bluetoothMac, bluetoothName and bind; row i here
	 * belongs to entry i in devices, which onItemClick relies on.
	 */
	private List<Map<String, String>> list = new ArrayList<>();
	private SimpleAdapter adapter;
	private MyBtReceiver btReceiver;
	private IntentFilter intentFilter;
	private List<BluetoothDevice> devices = new ArrayList<>();
	/**
	 * Same string as BluetoothDevice.ACTION_PAIRING_REQUEST, which initBluetooth registers;
	 * onReceive matches pairing intents against this constant.
	 */
	private final String ACTIONFILTER = "android.bluetooth.device.action.PAIRING_REQUEST";
	/**
	 * One worker, so connect threads run one after another; new tasks are rejected once dismiss
	 * has shut it down.
	 */
	final ExecutorService threadExecutor = Executors.newFixedThreadPool(1);
	
	public BluetoothConnectDeviceBindDialog(Activity context, int themeResId) {
		super(context, themeResId);
	}
	
	
	/**
	 * Pin given to ClsUtils.setPin when a listed device asks to pair.
	 */
	String pin = "1234";
	
	
	@Override
	protected void initData() {
	
	}
	
	@Override
	protected void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_bluetooth_connect_device_bind_layout);
		deviceListView = findViewById(R.id.device_list_view);
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});
		
		// getDefaultAdapter returns null when the hardware has no Bluetooth; the dialog then
		// closes before the list or receiver exist, so dismiss finds btReceiver null.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			ToastUtil.showMessage1(mContext, "设备不支持蓝牙", 1000);
			
			dismiss();
			return;
		}
		// Binds the three keys of each row map to the three text views of item_bluetooth_mac, in
		// order.
		adapter = new SimpleAdapter(getContext(), list,
				R.layout.item_bluetooth_mac,
				new String[]{"bluetoothMac", "bluetoothName", "bind"},
				new int[]{R.id.bluetooth_mac, R.id.bluetooth_name, R.id.is_bind});
		deviceListView.setAdapter(adapter);
		deviceListView.setOnItemClickListener(this);
		initBluetooth();
		
	}
	
	public void setCallback(SetBluetoothMacCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes devices directly, which works because addDevice appends to list and
		// devices together.
		BluetoothDevice device = devices.get(position);
		// Unbonded devices start a BluetoothConnectThread with this dialog as its
		// BluetoothConnectCallback; bonded ones go straight to the callback and then through this
		// class's full dismiss.
		if(device.getBondState() != BluetoothDevice.BOND_BONDED){
			BluetoothConnectThread thread = new BluetoothConnectThread(device,this);
			threadExecutor.execute(thread);
			ToastUtil.showMessage1(mContext, "请点击设备弹框中的确认键进行配对", 1000);
			// Closes but keeps the receiver, which enters the pin and reports the bond; dismiss
			// releases it when the pairing ends.
			super.dismiss();
			return;
		} else {
			if(callback != null){
				callback.connectDevice(device);
			}
		}
		dismiss();
	}
	
	// 初始化蓝牙监听
	private void initBluetooth() {
		// With Bluetooth off, no receiver is registered and no scan starts, so the dialog stays
		// open with an empty list.
		if (!bluetoothAdapter.isEnabled()) {
			ToastUtil.showMessage1(mContext, "请打开蓝牙", 1000);
			return;
		}
		intentFilter = new IntentFilter();
		//这里要特别注意，下面这个是注册蓝牙状态变化接口,前提是手机蓝牙功能开启状态下
		btReceiver = new MyBtReceiver();
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		
		// Registered on the dialog's context; dismiss unregisters it and sets btReceiver to null,
		// so it is not unregistered twice.
		getContext().registerReceiver(btReceiver, intentFilter);
		// Bond results drive the dialog: BOND_BONDED refreshes the list, reports the device and
		// dismisses; BOND_NONE only dismisses; BOND_BONDING does nothing.
		btReceiver.SetPairlistener(new MakePariBlueToothListener() {
			@Override
			public void pairingSuccess(BluetoothDevice mDevice) {
				adapter.notifyDataSetChanged();
				if(callback != null){
					callback.connectDevice(mDevice);
				}
				dismiss();
			}
			
			@Override
			public void cancelPari(BluetoothDevice mDevice) {
				dismiss();
			}
			
			@Override
			public void whilePari(BluetoothDevice mDevice) {
			
			}
		});
		
		if (bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.startDiscovery();
		}
		
	}
	
	
	/**
	 * Receives discovery, found-device, pairing and bond broadcasts on the main thread and changes
	 * the outer dialog's list, devices and adapter.
	 */
	private class MyBtReceiver extends BroadcastReceiver{
		
		MakePariBlueToothListener mMakePariListener;
		
		public void SetPairlistener(MakePariBlueToothListener mMakePariListener) {
			
			this.mMakePariListener = mMakePariListener;
			
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Read once for the pairing and bond branches; discovery started and finished intents
			// carry no device.
			BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
				ToastUtil.showMessage1(mContext, "开始搜索蓝牙设备", 1000);
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// Example: with no "ask" device found, devices.size() is 0 and the toast adds that
				// none were found.
				ToastUtil.showMessage1(mContext, "搜索结束" + (devices.size() == 0 ? "，未找到设备" : "") , 1000);
			} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// 只处理名称为 ask 的设备
				if("ask".equals(device.getName())){
					addDevice(device);
					ToastUtil.showMessage1(mContext, "搜索到设备，开始连接设备", 1000);
					// Discovery is cancelled at the first matching device, before the connect
					// starts.
					if(bluetoothAdapter.isDiscovering()){
						bluetoothAdapter.cancelDiscovery();
					}
					// Same split as onItemClick, but the dialog stays open here.
					if(device.getBondState() != BluetoothDevice.BOND_BONDED){
						BluetoothConnectThread thread = new BluetoothConnectThread(device,BluetoothConnectDeviceBindDialog.this);
						threadExecutor.execute(thread);
					} else {
						if(callback != null){
							callback.connectDevice(device);
						}
					}
				}
			} else if (ACTIONFILTER.equals(action) && isListedDevice(btDevice)) {
				
				Log.e("action2=", action);
				Log.e("here", "btDevice.getName()");
				
				// The ClsUtils calls run in this order on the device and its class, and
				// abortBroadcast keeps the ordered pairing broadcast from lower-priority
				// receivers. An exception at any step skips the steps after it.
				try {
					ClsUtils.setPairingConfirmation(btDevice.getClass(), btDevice, true);
					abortBroadcast();
					ClsUtils.setPin(btDevice.getClass(), btDevice, pin);
					ClsUtils.createBond(btDevice.getClass(), btDevice);
					ClsUtils.cancelPairingUserInput(btDevice.getClass(), btDevice);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)){
				// Each of the three bond states goes to one listener method; any other value is
				// ignored.
				switch (btDevice.getBondState()) {
					case BluetoothDevice.BOND_NONE://未绑定
						mMakePariListener.cancelPari(btDevice);
						break;
					
					case BluetoothDevice.BOND_BONDING://绑定中
						mMakePariListener.whilePari(btDevice);
						break;
					
					case BluetoothDevice.BOND_BONDED://绑定完成
						mMakePariListener.pairingSuccess(btDevice);
						break;
					
				}
			}
		}
	};
	
	/**
	 * BluetoothConnectCallback hook handed to each BluetoothConnectThread; it reports the socket's
	 * remote device but leaves the dialog's state unchanged.
	 */
	@Override
	public void connectSuccess(BluetoothSocket sock) {
		Log.e(TAG,"connectSuccess");
		if(callback != null){
			callback.connectDevice(sock.getRemoteDevice());
		}
	}
	
	@Override
	public void connectFailed(String errorMsg) {
		Log.e(TAG,"connectFailed errorMsg:" + errorMsg);
	}
	
	@Override
	public void connectCancel() {
		Log.e(TAG,"connectSuccess connectCancel");
	}
	
	/**
	 * Bond-state hooks that MyBtReceiver fires for BOND_BONDING, BOND_NONE and BOND_BONDED.
	 */
	public interface MakePariBlueToothListener {
		
		void whilePari(BluetoothDevice mDevice);
		
		void cancelPari(BluetoothDevice mDevice);
		
		void pairingSuccess(BluetoothDevice mDevice);
		
	}
	private String TAG = "BluetoothConnectDeviceBindDialog";
	/**
	 * Matches by address, so a different BluetoothDevice object for the same hardware still
	 * counts; a null device or address gives false.
	 */
	private boolean isListedDevice(BluetoothDevice device){
		if(device == null || device.getAddress() == null){
			return false;
		}
		for(BluetoothDevice listed : devices){
			if(device.getAddress().equals(listed.getAddress())){
				return true;
			}
		}
		return false;
	}
	/**
	 * Skips a device whose address already appears as a value in any row. Example: a second
	 * ACTION_FOUND for the same address returns from the loop and leaves both lists unchanged, so
	 * each device gets one row.
	 */
	private void addDevice(BluetoothDevice device){
		for(int i = 0; i < list.size(); i++){
			if(list.get(i).containsValue(device.getAddress())){
				return;
			}
		}
		Map<String, String> map = new HashMap<>();
		map.put("bluetoothMac",device.getAddress());
		map.put("bluetoothName",device.getName());
		// bind holds the paired label only for BOND_BONDED devices and is empty otherwise.
		map.put("bind",device.getBondState() == BluetoothDevice.BOND_BONDED ? "已配对" : "");
		list.add(map);
		adapter.notifyDataSetChanged();
		devices.add(device);
	}
	
	@Override
	public void dismiss() {
		// Runs first; the teardown below still runs when a pairing callback calls this after
		// onItemClick has already hidden the window.
		super.dismiss();
		// Stops any scan still running, the receiver and the connect thread so none outlives the dialog.
		if(bluetoothAdapter != null && bluetoothAdapter.isDiscovering()){
			bluetoothAdapter.cancelDiscovery();
		}
		if(btReceiver != null){
			getContext().unregisterReceiver(btReceiver);
			btReceiver = null;
		}
		threadExecutor.shutdown();
	}
}
