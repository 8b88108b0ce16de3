/*
 * Lists stall application records so the user can pick a plate to pay for. Tapping a row does
 * three things: it closes this dialog, stores the row's CARNO and opens a WarningDialog to
 * confirm. This dialog acts as that WarningDialog's listener and turns its answer into 11
 * (confirm) or 0 (cancel) for its own listener. The other-car button opens StallDaijiaoActivity.
 */
package com.welrinia.alive.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrinia.alive.R;
import com.welrinia.alive.StallDaijiaoActivity;
import com.welrinia.alive.adapter.CarListAdapter;
import com.welrinia.alive.app.BaseDialog;
import com.welrinia.alive.vo.RsStallApplyVO;

import java.util.List;

public class GetCarListDialog extends BaseDialog implements AdapterView.OnItemClickListener, View.OnClickListener, WarningDialog.onCheckedChanged {

	private ListView car_list;
	/**
	 * Must be set before initView runs; it is read there to build the adapter.
	 */
	private List<RsStallApplyVO.StallApplyVO> list;

	public void setList(List<RsStallApplyVO.StallApplyVO> list) {
		this.list = list;
	}

	private String CARNO;

	/**
	 * Holds the plate of the last tapped row, null until a row is tapped.
	 */
	public String getCARNO() {// 选中缴费的车牌号
		return CARNO;
	}

	public GetCarListDialog(Context context, int theme) {
		super(context, theme);
	}

	private onCheckedChanged listener;

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_list_dialog);

		car_list = (ListView) findViewById(R.id.car_list);
		// With a null or empty list no adapter is set, and the other_car view gets no click
		// handler.
		if (null != list && list.size() != 0) {
			car_list.setAdapter(new CarListAdapter(mContext, list));
			car_list.setOnItemClickListener(this);
			findViewById(R.id.other_car).setOnClickListener(this);
		}
	}

	public void setOnCheckedChanged(onCheckedChanged listener) {
		this.listener = listener;
	}

	public interface onCheckedChanged {
		void getChoiceData(int choice);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This dialog closes first; the WarningDialog then calls getChoiceData(boolean) on this
		// object, so the listener still hears the answer.
		dismiss();
		CARNO = list.get(position).getCARNO();
		WarningDialog dialog = new WarningDialog(mContext);
		dialog.setStrTitle("车牌号:" + CARNO + "缴费");
		dialog.setStrSure("确认");
		dialog.setStrCancle("取消");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCheckedChanged(this);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		dismiss();
		switch (v.getId()) {
		case R.id.other_car:
			mContext.startActivity(new Intent(mContext, StallDaijiaoActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void getChoiceData(boolean sure) {
		if(sure){
			ToastUtil.showMessage1(getContext(), "准备缴费", 300);
			listener.getChoiceData(11);
		}else{
			ToastUtil.showMessage1(getContext(), "取消了缴费", 300);
			listener.getChoiceData(0);
		}
	}

}
