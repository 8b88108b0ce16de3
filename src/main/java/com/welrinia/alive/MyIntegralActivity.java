/*
 * Shows the points screen, and its back button closes it. As an HttpListener, it parses a reply
 * into RsPayment. When the code is "101" and data is present, it splits the Payment entries by
 * bill state into nlist and plist. An empty data list only shows a toast.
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
import com.welrinia.alive.vo.RsPayment.Payment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
@SuppressLint("NewApi") public class MyIntegralActivity extends BaseActivity implements OnClickListener,HttpListener {
	private TextView title,tv_count,tv_price;
	private FragmentActivity mContext;
	RsPayment rsPropertypaymentListResultVO;
	private C2BHttpRequest c2BHttpRequest;
	List<Payment> nlist=null;
	List<Payment> plist=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.my_integral_layout);
		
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
	public void onClick(View v) {
	}

	@Override
	public void OnResponse(String str, int flag) {
		rsPropertypaymentListResultVO=DataPaser.json2Bean(str, RsPayment.class);
		if (rsPropertypaymentListResultVO!=null) {
			if ("101".equals(rsPropertypaymentListResultVO.getCode())) {
				if (rsPropertypaymentListResultVO.getData().size()==0) {
					ToastUtil.showMessage1(mContext, "当前没有消息数据！", 300);
					return;
				}
				// Each reply replaces both lists rather than adding to the lists from an earlier
				// reply.
				nlist=new ArrayList<>();
				plist=new ArrayList<>();
				for(Payment p:rsPropertypaymentListResultVO.getData()){
					p.getBILLTOTAL();
					//N 未交,P 已交
					switch (p.getBILLSTATE()) {
					case "N":
						nlist.add(p);
						break;
					case "P":
						plist.add(p);
						break;
					}
				}
				
			}
		}
	}
	
}
