/*
 * Shows a one-line parking-space summary from a MyReslutMsg.ReslutMsg set through setdate, or a
 * no-data message when none was set. initView reads data, so setdate must come before it for the
 * counts to appear.
 */
package com.welrinia.alive.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.app.BaseDialog;
import com.welrinia.alive.vo.MyReslutMsg;

public class CarRemainHintDialog extends BaseDialog implements View.OnClickListener {
	private onCheckedChanged listener;
	private MyReslutMsg.ReslutMsg data;
	private TextView txt_msg;
    private int number;
	public void setNumber(int number) {
		this.number = number;
	}

	public CarRemainHintDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
    public CarRemainHintDialog(Context context, int themeResId, int number) {
        super(context, themeResId);
        this.number = number;
    }

    @Override
	protected void initData() {
	
	}
	
	@Override
	protected void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cat_remain_hint_layout);
		txt_msg = (TextView) findViewById(R.id.txt_msg);
		if(data!=null&&!data.equals("")){
			String total_spaces = data.getTotal_spaces();
			String remai_spaces = data.getRemai_spaces();
			// Example: total "50" and remaining "12" give 共有50停车位，还剩12停车位; a null field is joined
			// in as the text null.
			txt_msg.setText("共有"+total_spaces+"停车位，还剩"+remai_spaces+"停车位");
		}else{
			txt_msg.setText("没有查询到车位信息");
		}
	}
	
	public void setOnCheckedChanged(onCheckedChanged listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			
		}
	}

	public void setdate(MyReslutMsg.ReslutMsg data) {//车位数据
		this.data=data;
	}

	public interface onCheckedChanged{
		void getChoiceData(int status);
	}
}
