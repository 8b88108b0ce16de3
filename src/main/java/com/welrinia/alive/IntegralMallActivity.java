/*
 * Points-exchange screen whose only wired control is the back button. OnResponse parses a payment
 * list reply and, on code "101", sorts the entries into unpaid and paid lists held in fields.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.vo.RsPayment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：积分兑换界面 包名：com.welrinia.alive
 */
@SuppressLint("NewApi")
public class IntegralMallActivity extends BaseActivity implements
		OnClickListener,HttpListener {
	/**
	 * The activity itself, used as the toast context in OnResponse.
	 */
	private FragmentActivity mContext;

	private TextView title;
	private TextView tv_price, tv_count;
	RsPayment rsPropertypaymentListResultVO;
	List<RsPayment.Payment> nlist = null;
	List<RsPayment.Payment> plist = null;
	private C2BHttpRequest c2BHttpRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.integral_mall_layout);

		initView();
	}

	private void initView() {
		findViewById(R.id.regis_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	@Override
	public void onClick(View view) {
	}

	@Override
	public void OnResponse(String onResponseResult, int requestType) {
			rsPropertypaymentListResultVO = DataPaser.json2Bean(
					onResponseResult, RsPayment.class);

			// A null parse result or a code other than "101" leaves nlist and plist unchanged.
			if (rsPropertypaymentListResultVO != null) {
				if ("101".equals(rsPropertypaymentListResultVO.getCode())) {

					// An empty list shows a toast and returns before the lists are rebuilt, so
					// they keep any earlier contents.
					if (rsPropertypaymentListResultVO.getData().size() == 0) {
						ToastUtil.showMessage1(mContext, "当前没有消息数据！", 300);
						return;
					}
					// 按账单状态分为未缴(N)和已缴(P)
					nlist = new ArrayList<RsPayment.Payment>();
					plist = new ArrayList<RsPayment.Payment>();
					for (RsPayment.Payment payment : rsPropertypaymentListResultVO.getData()) {
						payment.getBILLTOTAL();
						// A state other than "N" or "P" lands in neither list.
						switch (payment.getBILLSTATE()) {
						case "N":
							nlist.add(payment);
							break;
						case "P":
							plist.add(payment);
							break;
						}


					}
				}

			}

	}

}
