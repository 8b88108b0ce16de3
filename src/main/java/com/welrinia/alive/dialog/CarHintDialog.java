/*
 * Shows a car action dialog whose visible buttons depend on index, and on a click opens a
 * confirmation dialog and turns the answer into an integer code for onCheckedChanged. index and
 * strTitle are read in initView, and CARNO and strTitle again when the lock dialog opens. Each
 * click first dismisses this dialog and records useType. Lock and unlock go through
 * CatUnlockingDialog and the rest through WarningDialog; both call back here, and getChoiceData
 * maps useType to a code, with 0 for a cancel.
 */
package com.welrinia.alive.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.app.BaseDialog;

public class CarHintDialog extends BaseDialog implements View.OnClickListener,WarningDialog.onCheckedChanged,CatUnlockingDialog.onCheckedChanged {
	
	private onCheckedChanged listener;
	private TextView txt_lock,txt_canclemonthcard,tv_cancle,txt_jiaofei;;
	private String CARNO;
	private TextView tv_apply;
	private String strTitle;
	private String useType=null;//区分使用那个弹框的标记
	private LinearLayout lin_yueka;
	private TextView tv_delete;
	private Activity context;
	/**
	 * Picks the button set in initView and decides whether a txt_lock click means LOCK (2) or
	 * UNLOCK (3).
	 */
	private int index=0;
	private final String LOCK="LOCK";//表示锁车
	private final String UNLOCK="UNLOCK";//表示解锁
	private final String PAYMONEY="PAYMONEY";//表示缴费
	private final String APPLYCARD="APPLAYCARD";//申请月卡
	private final String DELETECAR="DELETECAR";//删除车辆
	private final String CANCLECARD="CANCLECAR";//取消月卡
	
	
	public CarHintDialog(Activity context, int themeResId) {
		super(context, themeResId);
		this.context=context;
		
	}
	public void setStrTitle(String strTitle){
		this.strTitle=strTitle;
	}
	public void setCARNO(String CARNO){
		this.CARNO=CARNO;
	}
	@Override
	protected void initData() {
	
	}
	
	@Override
	protected void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cat_hint_layout);
		txt_lock = findViewById(R.id.txt_lock);
		lin_yueka = (LinearLayout) findViewById(R.id.lin_yueka);
		tv_apply=(TextView) findViewById(R.id.tv_apply);
		txt_canclemonthcard=(TextView) findViewById(R.id.txt_canclemonthcard);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(this);
		tv_delete= (TextView) findViewById(R.id.tv_deletecar);
		tv_delete.setOnClickListener(this);
		txt_lock.setOnClickListener(this);
		txt_canclemonthcard.setOnClickListener(this);
		txt_jiaofei=(TextView) findViewById(R.id.txt_jiaofei);
		txt_jiaofei.setOnClickListener(this);
		tv_apply.setOnClickListener(this);
		// 0 shows apply and delete, 1 only the cancel-application button, 2 the yueka row with
		// cancel-month-card and strTitle on txt_lock, 3 that row without cancel-month-card; other
		// values keep the layout's own visibility.
		if(index==0){//默认选显
			tv_apply.setVisibility(View.VISIBLE);
			tv_cancle.setVisibility(View.GONE);
			tv_delete.setVisibility(View.VISIBLE);
			lin_yueka.setVisibility(View.GONE);
			
		}else if(index==1){
			tv_apply.setVisibility(View.GONE);
			tv_cancle.setVisibility(View.VISIBLE);
			tv_delete.setVisibility(View.GONE);
			lin_yueka.setVisibility(View.GONE);
		}
		 else if(index==2){
			tv_apply.setVisibility(View.GONE);
			tv_delete.setVisibility(View.GONE);
			tv_cancle.setVisibility(View.GONE);
			lin_yueka.setVisibility(View.VISIBLE);
			txt_canclemonthcard.setVisibility(View.VISIBLE);
			txt_lock.setText(strTitle);
		}else if(index==3){//车辆订单已锁车,解锁车辆
			tv_apply.setVisibility(View.GONE);
			tv_delete.setVisibility(View.GONE);
			tv_cancle.setVisibility(View.GONE);
			lin_yueka.setVisibility(View.VISIBLE);
			txt_canclemonthcard.setVisibility(View.GONE);
			txt_lock.setText(strTitle);
		}
		
	}
	
	public void setOnCheckedChanged(onCheckedChanged listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		// Dismissing first leaves only the follow-up dialog on screen; an id not listed below just
		// closes this one.
		dismiss();
		switch(v.getId()){
			case R.id.txt_lock:
				if(index==2){
				useType=LOCK;//锁车
				}else if(index==3){
				useType=UNLOCK;//解锁	
				}
				// The unlocking dialog gets CARNO and strTitle only when they are non-empty, and
				// reports back through getChoiceData(int, String).
				CatUnlockingDialog dialog = new CatUnlockingDialog(context, R.style.dialog);
				dialog.setCanceledOnTouchOutside(false);
				if(CARNO!=null&&!CARNO.equals("")){
				dialog.setCARNO(CARNO);	
				}
				if(strTitle!=null&&!strTitle.equals("")){
				dialog.setTitle(strTitle);	
				}
				dialog.setOnCheckedChanged(CarHintDialog.this);
				dialog.show();
				break;
			case R.id.txt_canclemonthcard:
				useType=CANCLECARD;
				setdialogValue(null,"是否注销月卡");
				break;
			case R.id.tv_deletecar:
				useType=DELETECAR;
				setdialogValue(null,"是否删除此车辆");
				break;
			case R.id.tv_apply:
				useType=APPLYCARD;//申请月卡
				setdialogValue(null,"是否激活月卡");
				break;
			case R.id.tv_cancle:
				useType=CANCLECARD;
				setdialogValue(null,"是否取消月卡申请");
				break;
			case  R.id.txt_jiaofei:
				useType=PAYMONEY;
				setdialogValue(null,"是否缴费");
				break;
		}
	}
	/**
	 * Every caller here passes null, so a new WarningDialog is built each time, with this dialog
	 * as its listener for getChoiceData(boolean).
	 */
	private void setdialogValue(WarningDialog dialog,String strTitle) {
		if (dialog == null) {
			dialog = new WarningDialog(mContext);
		}
		
		dialog.setStrSure("确认");
		dialog.setStrCancle("取消");
		dialog.setStrTitle(strTitle);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCheckedChanged(this);
		dialog.show();
	}
	public void setIndex(int index){
		this.index=index;
	}
	@Override
	public void getChoiceData(boolean status) {
		if(status){
			// useType is matched by identity against the same constant fields it was set from:
			// DELETECAR gives 14, PAYMONEY 11, APPLYCARD 12, and CANCLECARD 21 for both cancel
			// buttons. LOCK or UNLOCK gives no call on confirm.
			if(useType==DELETECAR){
				listener.getChoiceData(14);//删除车辆
			}else if(useType==PAYMONEY){
				listener.getChoiceData(11);//车辆缴费
			}else if(useType==APPLYCARD){
				listener.getChoiceData(12);//申请月卡
			}else if(useType==CANCLECARD){
				listener.getChoiceData(21);//取消申请月卡
			}
			
		}else{
			listener.getChoiceData(0);//点击取消，不做任何操作
		}

	}
	@Override
	public void getChoiceData(int id,String value) {//车辆锁车
		// A "backCancle" value maps to 0; any other value maps LOCK to 13 and UNLOCK to 31.
		if(value=="backCancle"){
			listener.getChoiceData(0);//点击取消，不做任何操作
		}else{
			if(useType==LOCK){
				listener.getChoiceData(13);//锁车
			}else if(useType==UNLOCK){
				listener.getChoiceData(31);//解锁
			}
		}
		
	}
	
	/**
	 * Receives 0 for a cancel, or 11, 12, 13, 14, 21 or 31 for a confirmed action.
	 */
	public interface onCheckedChanged{
		void getChoiceData(int status);
	}
}
