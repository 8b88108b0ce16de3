/*
 * Manages the user's cars in the current community. onCreate builds the plate input, the car list
 * and the buttons, then loads the cars. Every server call goes through request, and OnResponse
 * acts on the type passed in: 1 refills the list, 2 and 4 show the message and reload after a
 * "101" code, and 3 shows the remaining spaces. Tapping a car stores it in car and opens a
 * CarHintDialog, whose status code picks the month-card action in getChoiceData. The pay button
 * clears car and offers a GetCarListDialog instead.
 */
package com.welrinia.alive;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrinia.alive.adapter.StallApplyAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.Http;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.CarHintDialog;
import com.welrinia.alive.dialog.CarRemainHintDialog;
import com.welrinia.alive.dialog.GetCarListDialog;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.KeyboardUtil;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.MyReslutMsg;
import com.welrinia.alive.vo.RsStallApplyVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车：我的车辆与月卡（申请、取消、锁车、解锁、删除）、剩余车位、缴费
 */
public class StallApplyActivity extends BaseActivity implements HttpListener, View.OnClickListener,
		AdapterView.OnItemClickListener, CarHintDialog.onCheckedChanged, GetCarListDialog.onCheckedChanged {

	/**
	 * The eight plate boxes in input order. The length also sizes the plate arrays and sets the
	 * completeness check, which requires one character fewer than the number of boxes.
	 */
	static final int[] PLATE_IDS = {R.id.edittext1, R.id.edittext2, R.id.edittext3, R.id.edittext4,
			R.id.edittext5, R.id.edittext6, R.id.edittext7, R.id.edittext8};

	private C2BHttpRequest c2BHttpRequest;
	/**
	 * The same list instance goes to the adapter and to the pay dialog, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	private List<RsStallApplyVO.StallApplyVO> list = new ArrayList<RsStallApplyVO.StallApplyVO>();
	private StallApplyAdapter adapter;
	private TextView[] plate = new TextView[PLATE_IDS.length];
	private KeyboardUtil keyboardUtil;
	/**
	 * Set by onItemClick and cleared by the pay button. Cases 12 to 31 in getChoiceData read its
	 * RID.
	 */
	private RsStallApplyVO.StallApplyVO car;// 点击的车辆
	/**
	 * Kept so that case 11 in getChoiceData can read the plate chosen here when car is null.
	 */
	private GetCarListDialog carListDialog;// 缴费选车

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stall_apply);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		keyboardUtil = initPlate(this, plate);
		keyboardUtil.hideKeyboard();
		ListView listView = (ListView) findViewById(R.id.car_list);
		adapter = new StallApplyAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.add_car).setOnClickListener(this);
		findViewById(R.id.park_space).setOnClickListener(this);
		findViewById(R.id.pay).setOnClickListener(this);
		getMyCar();
	}

	/** 车牌输入框与车牌键盘（点输入框时弹出） */
	static KeyboardUtil initPlate(BaseActivity activity, TextView[] plate) {
		// Fills plate from PLATE_IDS by index, so the array passed in must be exactly
		// PLATE_IDS.length long.
		for (int i = 0; i < plate.length; i++) {
			plate[i] = (TextView) activity.findViewById(PLATE_IDS[i]);
		}
		final KeyboardUtil keyboardUtil = new KeyboardUtil(activity, plate);
		for (TextView box : plate) {
			box.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					keyboardUtil.showKeyboard();
					// Returning false lets the touch still reach the box after the keyboard is
					// shown.
					return false;
				}
			});
		}
		return keyboardUtil;
	}

	/** 车辆请求：url 为 Http 的停车接口，params 接在其后 */
	private void request(String url, String params, int type) {
		// params must begin with "&" because they follow USERID directly. For example, "&RID=5"
		// gives url + "USERID=u&RID=5&FKEY=...&TIMESTAMP=t", with FKEY derived from the user id
		// and that timestamp.
		String userId = PrefrenceUtils.getStringUser("userId", this);
		String time = "" + System.currentTimeMillis();
		c2BHttpRequest.getHttpResponse(url + "USERID=" + userId + params + "&FKEY="
				+ C2BHttpRequest.getKey(userId, time) + "&TIMESTAMP=" + time, type);
	}

	private void getMyCar() {
		request(Http.GETMYCARAPPLY, "&COMMUNITYID=" + PrefrenceUtils.getStringUser("COMMUNITYID", this), 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.add_car:
			String carNo = keyboardUtil.getInput(plate);
			// With 8 boxes the input needs at least 7 characters, so a 7-character plate passes
			// and a 6-character one is rejected.
			if (carNo.length() < PLATE_IDS.length - 1) {
				ToastUtil.showMessage1(this, "请输入完整的车牌号", 300);
				return;
			}
			keyboardUtil.hideKeyboard();
			request(Http.ADDCARAPPLY, "&COMMUNITYID=" + PrefrenceUtils.getStringUser("COMMUNITYID", this)
					+ "&CARNO=" + carNo, 4);
			break;
		case R.id.park_space:
			request(Http.PARKSPACE, "&COMMUNITYID=" + PrefrenceUtils.getStringUser("COMMUNITYID", this), 3);
			break;
		case R.id.pay:
			// Clearing car makes case 11 in getChoiceData take the plate from carListDialog
			// instead of a previously tapped car.
			car = null;
			carListDialog = new GetCarListDialog(this, R.style.dialog);
			carListDialog.setList(list);
			carListDialog.setOnCheckedChanged(this);
			carListDialog.show();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		car = list.get(position);
		// State "B" gives 1. State "P" gives 3 when LOCKSTATE is "T" and 2 otherwise. Any other
		// state stays 0. Only index 3 titles the dialog "解锁"; every other index uses "锁车".
		int index = 0;// 未申请或已注销月卡
		if ("B".equals(car.getSTATE())) {
			index = 1;
		} else if ("P".equals(car.getSTATE())) {
			index = "T".equals(car.getLOCKSTATE()) ? 3 : 2;
		}
		CarHintDialog dialog = new CarHintDialog(this, R.style.dialog);
		dialog.setIndex(index);
		dialog.setCARNO(car.getCARNO());
		dialog.setStrTitle(index == 3 ? "解锁" : "锁车");
		dialog.setOnCheckedChanged(this);
		dialog.show();
	}

	@Override
	public void getChoiceData(int status) {
		switch (status) {
		// Uses the tapped car if one is set, otherwise the car chosen in the pay dialog.
		case 11:// 缴费
			ToastUtil.showMessage(this, "缴费车牌号:" + (car != null ? car.getCARNO() : carListDialog.getCARNO()));
			break;
		case 12:
			// Cases 12 to 31 all send type 2, so their replies share the message-and-reload branch
			// in OnResponse.
			request(Http.MONTHCARDAPPLY, "&RID=" + car.getRID(), 2);
			break;
		case 13:
			request(Http.MONTHCARDLOCKCAR, "&RID=" + car.getRID() + "&MOBILE="
					+ PrefrenceUtils.getStringUser("MOBILE", this), 2);
			break;
		case 14:
			request(Http.DELETENOMONTHCARD, "&RID=" + car.getRID(), 2);
			break;
		case 21:// 取消月卡申请或注销月卡
			request(Http.CANCLEMONTHCARDAPPLY, "&RID=" + car.getRID(), 2);
			break;
		case 31:
			request(Http.MONTHCARDNOLOCKCAR, "&RID=" + car.getRID() + "&MOBILE="
					+ PrefrenceUtils.getStringUser("MOBILE", this), 2);
			break;
		}
	}

	@Override
	public void OnResponse(String response, int type) {
		switch (type) {
		case 1:
			RsStallApplyVO cars = DataPaser.json2Bean(response, RsStallApplyVO.class);
			// The list is cleared before the code is checked, so a failed load leaves an empty
			// list on screen.
			list.clear();
			if (cars != null && "101".equals(cars.getCode())) {
				list.addAll(cars.getData());
			}
			adapter.notifyDataSetChanged();
			break;
		case 2:
		case 4:// 添加车辆
			BaseModel model = DataPaser.json2Bean(response, BaseModel.class);
			if (model != null) {
				ToastUtil.showMessage(getApplicationContext(), model.getMsg());
				if ("101".equals(model.getCode())) {
					// After a car is added, every box except edittext3 is emptied and the first
					// box is clicked, then the car list is reloaded.
					if (type == 4) {
						for (TextView box : plate) {
							if (box.getId() != R.id.edittext3) {
								box.setText("");
							}
						}
						plate[0].performClick();
					}
					getMyCar();
				}
			}
			break;
		case 3:
			MyReslutMsg space = DataPaser.json2Bean(response, MyReslutMsg.class);
			CarRemainHintDialog dialog = new CarRemainHintDialog(this, R.style.dialog);
			// Passes null data when the reply cannot be parsed, and the dialog is shown either
			// way.
			dialog.setdate(space == null ? null : space.getData());
			dialog.show();
			break;
		}
	}
}
