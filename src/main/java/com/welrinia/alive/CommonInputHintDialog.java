/*
 * A dialog with a text field and confirm and cancel buttons: confirm passes the stored position
 * and the typed text to the registered onCheckedChanged listener, after rejecting text that is
 * empty once spaces are removed.
 */
package com.welrinia.alive;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.welrinia.alive.app.BaseDialog;
import com.welrinia.alive.dialog.ToastUtil;

public class CommonInputHintDialog extends BaseDialog implements View.OnClickListener {

	private TextView title,sure,cancel;
	private EditText input_edit;
	private onCheckedChanged listener;
	/**
	 * Set by setPosition and handed back unchanged to the listener, so the caller knows which item
	 * the text belongs to.
	 */
	private int position;
	private int index;


	public CommonInputHintDialog(Context context, int theme, int index) {
		super(context, theme);
		this.index = index;

	}
	@Override
	public void setPosition(int position){
		this.position = position;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_input_layout);

		title = (TextView) findViewById(R.id.title);
		input_edit = (EditText) findViewById(R.id.input_edit);
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		sure = (TextView) findViewById(R.id.sure);
		sure.setOnClickListener(this);

	}
	public void setOnCheckedChanged(onCheckedChanged listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.cancel:
				dismiss();
				break;
			case R.id.sure:
				// With no listener set, confirm does nothing and the dialog stays open.
				if(listener!= null){
					// Only spaces are removed, so "  " is rejected but text made of tabs or
					// newlines is accepted.
					if(input_edit.getText().toString().replace(" ", "").equals("")){
						ToastUtil.showMessage(mContext, "昵称不能为空");
						return;
					}
					// The listener gets the original text with its spaces intact.
					listener.getChoiceData(position,input_edit.getText().toString());

					dismiss();
				}
				break;
		}

	}



	public interface onCheckedChanged {
		public void getChoiceData(int position,String text);
	}

}
