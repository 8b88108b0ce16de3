/*
 * Asks for a Bluetooth MAC address and hands a valid one to the callback. Sure checks first that
 * the text is non-empty, then that Util.isBluetoothMac accepts it. A failed check shows a toast
 * and keeps the dialog open. A passed check calls the callback, if set, then dismisses. Cancel
 * just dismisses.
 */
package com.welrinia.alive.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.welrinia.alive.R;
import com.welrinia.alive.app.BaseDialog;
import com.welrinia.alive.listener.SetBluetoothMacCallback;
import com.welrinia.alive.util.Util;

public class InputBluetoothMacDialog extends BaseDialog implements View.OnClickListener {

    private EditText input_bluetooth_mac;
    private SetBluetoothMacCallback callback;


    public InputBluetoothMacDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input_bluetooth_mac_layout);
        input_bluetooth_mac = (EditText) findViewById(R.id.input_bluetooth_mac);
        findViewById(R.id.sure).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                String s = input_bluetooth_mac.getText().toString();
                // Checked before the format test, so empty input gets its own message.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showMessage1(mContext, "请输入蓝牙地址", 300);
                    return;
                }

                if (!Util.isBluetoothMac(s)) {
                    ToastUtil.showMessage1(mContext, "蓝牙地址格式有误", 300);
                    return;
                }
                // Without a callback the address is dropped, but the dialog still closes.
                if(null!=callback){
                    callback.setBluetoothMac(s);
                }

                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setCallback(SetBluetoothMacCallback callback) {
        this.callback = callback;
    }
}
