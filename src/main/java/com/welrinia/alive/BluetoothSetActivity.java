/*
 * Shows which Bluetooth address the server has bound to the current user, lets the user bind one,
 * and opens a door over Bluetooth. On create, an HTTP request with code 2 fetches the bound
 * address into bluetoothMac, and OnResponse shows it and may offer one-click binding of the local
 * adapter. Each bind path (both dialogs and autoBind) ends in setBluetoothMac, whose reply comes
 * back as code 1. The open-door button starts discovery, and the BtReceiver callbacks use the
 * shared findDevice flag to track whether the target device turned up. A connected BtClient then
 * sends a DES-encrypted open command and gets back an encrypted reply, both handled in
 * socketNotify.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.BluetoothConnectDeviceBindDialog;
import com.welrinia.alive.dialog.InputBluetoothMacDialog;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.listener.SetBluetoothMacCallback;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.DesUtil;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.util.bt.BtBase;
import com.welrinia.alive.util.bt.BtClient;
import com.welrinia.alive.util.bt.BtReceiver;
import com.welrinia.alive.view.drag.DragListView;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.ClientThread;
import com.welrinia.alive.vo.GetBluetoothMacModel;

/**
 * 蓝牙设置
 *
 */
public class BluetoothSetActivity extends MBaseActivity implements View.OnClickListener, HttpListener, SetBluetoothMacCallback, BtBase.Listener,
		BtReceiver.Listener
{

	private ClientThread clientThread;
	private BluetoothAdapter bluetoothAdapter;
	private C2BHttpRequest           c2BHttpRequest;
	private DragListView message_listView1;
	private TextView autoBindTextView;
	private InputBluetoothMacDialog dialog;
	private BluetoothConnectDeviceBindDialog bluetoothConnectDeviceBindDialog;
	private TextView bluetoothInfoTextView;
	/**
	 * Stays null until the code-2 reply succeeds; openDoor concatenates it as is, so a door
	 * request sent before then carries the text "null" in this slot.
	 */
	private String bluetoothMac = null;
	private final BtClient mClient = new BtClient(this);
	private BtReceiver mBtReceiver;
	/**
	 * Reset in discoveryStarted, set in foundDev and read in discoveryFinished to decide whether
	 * to report that no device was found and re-enable the button.
	 */
	private boolean findDevice = false;
	/**
	 * The same key encrypts outgoing commands in sendMsg and decrypts replies in socketNotify, so
	 * both uses depend on this one value.
	 */
	private static final String PWD ="askaskas";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_bluetooth_set);
		initView();
		c2BHttpRequest = new C2BHttpRequest(this,this);
		c2BHttpRequest.setShow(true);
		// Must run after c2BHttpRequest is created above, because getBindBluetooth calls getKey
		// and getHttpResponse on it.
		getBindBluetooth();

		mBtReceiver = new BtReceiver(this, this);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();





	}

	@Override
	protected void onDestroy() {
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
		if(bluetoothConnectDeviceBindDialog != null){
			bluetoothConnectDeviceBindDialog.dismiss();
			bluetoothConnectDeviceBindDialog = null;
		}

		// 取消广播
		unregisterReceiver(mBtReceiver);

		mClient.unListener();
		mClient.close();
		super.onDestroy();
	}



	/**
	 * 初始化控件
	 */
    private void initView() {

    	message_listView1      = findViewById(R.id.message_listView1);



    	findViewById(R.id.regis_back).setOnClickListener(this);

		bluetoothInfoTextView = findViewById(R.id.bluetooth_info);

		findViewById(R.id.bluetooth_bind).setOnClickListener(this);

		findViewById(R.id.bluetooth_input_bind).setOnClickListener(this);

		autoBindTextView = findViewById(R.id.auto_bind);
		autoBindTextView.setOnClickListener(this);
		findViewById(R.id.bluetooth_open_door).setOnClickListener(this);




    }

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bluetooth_open_door:

				// The button stays disabled during the search and is re-enabled on three paths
				// only: discoveryFinished with no match, dealBluetoothResult, or a BtBase.ERROR
				// event.
				enableClick(false);
				Toast.makeText(this,"开始搜索设备",Toast.LENGTH_LONG).show();
				// 先取消再搜索
				if (bluetoothAdapter.isDiscovering())
				{
					bluetoothAdapter.cancelDiscovery();
				}
				// 开始搜索
				bluetoothAdapter.startDiscovery();
				break;
			case R.id.bluetooth_bind:
				bindBluetooth();
				break;
			case R.id.bluetooth_input_bind:
				inputBindBluetooth();
				break;
			case R.id.auto_bind:
				autoBind();
				break;

			case R.id.regis_back:
				finish();
				break;



			default:
				break;
		}
	}


	@SuppressLint("SetTextI18n")
	@Override
	public void OnResponse(String result, int requestCode) {
		if (result == null) {
			return;
		}
		switch (requestCode){
			// Reply to setBluetoothMac: code "101" means the address was saved and the screen
			// closes; any other code shows the server message.
			case 1:
			{
				BaseModel vo = DataPaser.json2Bean(result,BaseModel.class);
				if(vo != null){
					if(vo.getCode().equals("101"))
					{
						Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
						finish();
					}
					else
					{
						ToastUtil.showMessage(this, vo.getMsg());
					}
				}


			}
			break;
			case 2:
			{
				GetBluetoothMacModel vo = DataPaser.json2Bean(result,GetBluetoothMacModel.class);
				if(vo != null){
					if(vo.getCode().equals("101"))
					{
						bluetoothMac = vo.getMap().getBLUETOOTHMAC();
					}
					else
					{
						ToastUtil.showMessage(this, vo.getMsg());
					}


					// The "not bound" text is written first and replaced only when bluetoothMac is
					// non-empty; this also runs for non-101 codes, where bluetoothMac keeps its
					// earlier value.
					bluetoothInfoTextView.setText("蓝牙未绑定");
					if(!TextUtils.isEmpty(bluetoothMac)){
						bluetoothInfoTextView.setText("蓝牙已绑定，蓝牙地址："+bluetoothMac);
					}
					String btAddress = Util.getBtAddressByReflection(this);
					// One-click binding appears only if the local address is readable and differs
					// from the bound one, e.g. bound X and local Y shows it, while bound Y and
					// local Y keeps it hidden.
					if(!TextUtils.isEmpty(btAddress) && (TextUtils.isEmpty(bluetoothMac) || !btAddress.equals(bluetoothMac))){
						autoBindTextView.setText("一键绑定(本机蓝牙:"+btAddress+")");
						autoBindTextView.setVisibility(View.VISIBLE);
					}


				}



			}
			break;



		}
	}
	private void inputBindBluetooth(){
		dialog = new InputBluetoothMacDialog(this,R.style.dialog);
		dialog.setCallback(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void bindBluetooth(){
		bluetoothConnectDeviceBindDialog = new BluetoothConnectDeviceBindDialog(this,R.style.dialog);
		bluetoothConnectDeviceBindDialog.setCallback(this);
		bluetoothConnectDeviceBindDialog.setCanceledOnTouchOutside(false);
		bluetoothConnectDeviceBindDialog.show();
	}


	@Override
	public void setBluetoothMac(String bluetoothMac) {
		
		String timestamp = System.currentTimeMillis()+"";
		// The key is derived from the address and the timestamp, and both are sent so the server
		// can check them together.
		String fkey = c2BHttpRequest.getKey(bluetoothMac, timestamp);
		String userId = PrefrenceUtils.getStringUser("userId", this);
		
		c2BHttpRequest.getHttpResponse("http://talk-server.example:8080/cloud-talk/appcity/appSetBluetoothMac.do"+"?BLUETOOTHMAC="+bluetoothMac+"&USERID="+userId+"&FKEY="+fkey+"&TIMESTAMP="+timestamp, 1);
		
	}
	
	private void getBindBluetooth(){
		
		String timestamp = System.currentTimeMillis()+"";
		String userId = PrefrenceUtils.getStringUser("userId", this);
		// Unlike setBluetoothMac, the key here is derived from the user id.
		String fkey = c2BHttpRequest.getKey(userId, timestamp);
		c2BHttpRequest.getHttpResponse("http://talk-server.example:8080/cloud-talk/appcity/appGetBluetoothMac.do"+"?USERID="+userId+"&FKEY="+fkey+"&TIMESTAMP="+timestamp, 2);
		
	}
	
	private void autoBind(){
		String btAddress = Util.getBtAddressByReflection(this);
		setBluetoothMac(btAddress);
	}





	@Override
	public void connectDevice(BluetoothDevice device) {
		ToastUtil.showMessage1(this, "配对完成，正在连接设备", 2000);
	}

	private void openDoor(){
		String userId = PrefrenceUtils.getStringUser("userId", this);

		// For bluetoothMac "M" and userId "7" the plain command is "opendoor-M-7", which sendMsg
		// encrypts before sending.
		String bluetoothReuqest = "opendoor-"+bluetoothMac+"-"+userId;
		sendMsg( bluetoothReuqest);

	}



	@Override
	public void foundDev(BluetoothDevice device)
	{
		// Only a device reporting exactly this name is acted on; every other discovery result is
		// ignored.
		if ("rk3288".equals(device.getName()))
		{
			findDevice = true;
			ToastUtil.showMessage1(this, "搜索到设备，开始连接设备", 2000);
			if (bluetoothAdapter.isDiscovering())
			{
				bluetoothAdapter.cancelDiscovery();
			}
			// An existing connection sends the command at once; otherwise connect() is called, and
			// openDoor runs later on the CONNECTED event.
			if (mClient.isConnected(device))
			{
				openDoor();
			}
			else
			{
				mClient.connect(device);
			}

		}
	}

	@Override
	public void discoveryStarted()
	{
		findDevice = false;
	}

	@Override
	public void discoveryFinished()
	{
		if (!findDevice)
		{
			ToastUtil.showMessage1(this, "未找到门禁设备！", 2000);
			enableClick(true);

		}
	}

	public void sendMsg(String message)
	{

		// Nothing is queued: a command issued while unconnected, or an empty one, is only logged
		// and dropped.
		if (mClient.isConnected(null))
		{

			if (TextUtils.isEmpty(message))
			{
				Log.e(TAG, "sendMsg 消息不能空");
				return;
			}
			else
			{
				String msg = DesUtil.encrypt(message,PWD);
				mClient.sendMsg(msg);
			}
		}
		else
		{
			Log.e(TAG, "sendMsg 没有连接");
			return;
		}
	}

	private void dealBluetoothResult(String result)
	{
		// The button is re-enabled before the checks, so it comes back even for an empty or
		// unrecognised reply.
		enableClick(true);
		if (TextUtils.isEmpty(result))
			return;
		if("opendoorNotice".equals(result))
		{
			ToastUtil.showMessage1(this, "门已开！", 2000);
		}

	}

	@Override
	public void socketNotify(int event, Object object) {
		// Client events can still arrive after destroy; returning early keeps them away from this
		// activity's views and toasts.
		if (isDestroyed()) {
			return;
		}
		switch (event) {
			case BtBase.CONNECTED:
				// 已连接设备，发送开门指令
				openDoor();

				break;
			case BtBase.MSG:

				// 收到设备返回的数据，解密后处理
				dealBluetoothResult(DesUtil.decrypt(object.toString(), PWD));

				break;
			case BtBase.ERROR:
				// 发生错误
				Toast.makeText(this, object.toString(), Toast.LENGTH_LONG).show();
				enableClick(true);
				break;
		}
	}


	private void enableClick(boolean enable){

		findViewById(R.id.bluetooth_open_door).setEnabled(enable);


	}

}
