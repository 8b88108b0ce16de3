/*
 * Shows a top-anchored image popup and asks the ad endpoint for the stored OPERID. The request is
 * signed with an FKEY from getKey and a millisecond timestamp. On a reply with code "101" and at
 * least one item, the first item's picture is loaded into the image. Tapping the image closes this
 * window and any window linked through setMain_AdPopu, and any dismissal of this window also
 * dismisses the linked one.
 */
package com.welrinia.alive.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.welrinia.alive.R;
import com.welrinia.alive.adapter.ImageLoadUtils;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.ReAdVO;

public class Main_AdPopuWindow extends PopupWindow implements View.OnClickListener, HttpListener,
		PopupWindow.OnDismissListener {
	private Context mContext;
	private View view;
	private Object[] imageLoadObj;
	private ImageView linearLayout01;
	private Main_AdPopuWindow adPopuWindow;
	private C2BHttpRequest c2BHttpRequest; 
	public Main_AdPopuWindow(Activity context, View parent, int height) {
		this.mContext = context;
		view = View.inflate(context, R.layout.ad_popwindow, null);
		setContentView(view);
		// Height is set by the caller, while width always fills the screen.
		setHeight(height);
		setWidth(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.mypopwindow_anim_style1);
		showAtLocation(parent, Gravity.TOP, 0, 0);
		initView();
		c2BHttpRequest = new C2BHttpRequest(context, this);
		String operId = PrefrenceUtils.getStringUser("OPERID", context);
		String time = System.currentTimeMillis() + "";// 时间戳 
		// Sent with request type 4, which OnResponse does not check; any reply is treated as the
		// ad list.
		c2BHttpRequest
				.getHttpResponse(
						"http://api.talk-host.example:8080/cloud-talk/appcity/getAdByPosition.do?OPERID="
								+ operId + "&COVERS=C&FKEY=" + C2BHttpRequest.getKey(operId+"", time)
								+ "&TIMESTAMP=" + time, 4);
		
		this.setOnDismissListener(this);

	}

	private void initView() {
		linearLayout01 = (ImageView) view.findViewById(R.id.linearLayout01);
		linearLayout01.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout01:
			dismiss();
			if (adPopuWindow != null) {
				adPopuWindow.dismiss();
			}
			
			break;

		default:
			break;
		}
	}

 
	@Override
	public void OnResponse(String result, int type) {
		BaseModel bModel = DataPaser.json2Bean(result, BaseModel.class);
		if (bModel != null) {
			// Only code "101" counts as success; any other code leaves the image as it is.
			if (bModel.getCode().equals("101")) {
				// Parse or access failures, such as an empty body or missing data list, are
				// printed and the image stays unchanged.
				try {
					ReAdVO adVO = DataPaser.json2Bean(result, ReAdVO.class);
					if (adVO.getData().size() > 0) {
						imageLoadObj = ImageLoadUtils.initImageLoad(mContext);
						// Only the first ad is shown; its PICURL is appended to the fixed image
						// host.
						ImageLoadUtils.loadImage(imageLoadObj, "http://api.talk-host.example:8080/images/"+adVO.getData().get(0).getPICURL(),
								linearLayout01);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}  
		}
	}

	/**
	 * Links another ad window so that closing this one also closes it.
	 */
	public void setMain_AdPopu(Main_AdPopuWindow adPopuWindow) {
		this.adPopuWindow = adPopuWindow;
	}

	@Override
	public void onDismiss() {
		// Chains the dismissal to the linked window whenever this one closes.
		if(adPopuWindow != null){
			adPopuWindow.dismiss();
		}
	}

}
