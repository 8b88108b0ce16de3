/*
 * Shows one activity entry passed in the intent under "huodong". onCreate reads the Huodong and
 * prepares the image loader, then initView fills the text fields and picks a header drawable by
 * type. It also adds one full-width image view for each picture name, and the back button finishes
 * the screen.
 */
package com.welrinia.alive;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrinia.alive.adapter.ImageLoadUtils;
import com.welrinia.alive.app.App;
import com.welrinia.alive.view.AspectRatioImageView;
import com.welrinia.alive.vo.Huodong;

public class HuodongDetail extends BaseActivity implements View.OnClickListener{
	private TextView title,date,name,time,phone,address,content;
	private Huodong huodong;
	private LinearLayout huodong_imgs;
	/**
	 * Loader objects from ImageLoadUtils; they are set in onCreate before initView because the
	 * picture loop passes them to loadImage.
	 */
	private Object[] imageLoadObj;
	private ImageView iv_huodong;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.houdong_detail);
		// Reads the extra that HuodongList sets when a row is tapped.
		huodong = (Huodong)getIntent().getSerializableExtra("huodong");
		imageLoadObj = ImageLoadUtils.initImageLoad(this);
		initView();
	}

	private void initView(){
		title = (TextView)findViewById(R.id.title);
		date = (TextView)findViewById(R.id.date);
		name = (TextView)findViewById(R.id.name);
		time = (TextView)findViewById(R.id.time);
		phone = (TextView)findViewById(R.id.phone);
		address = (TextView)findViewById(R.id.address);
		content = (TextView)findViewById(R.id.content);
		huodong_imgs = (LinearLayout)findViewById(R.id.huodong_imgs);
		title.setText(huodong.getAC_NAME());
		date.setText("发布时间："+huodong.getCREDATE());
		// A null USERNAME shows an empty name instead of the text "null".
		name.setText("发布人："+(huodong.getUSERNAME()==null?"":huodong.getUSERNAME()));
		time.setText(huodong.getSTARTTIME()+"至"+huodong.getENDTIME());
		phone.setText(huodong.getTEL());
		address.setText(huodong.getADDR());
		content.setText(huodong.getCONTENT());
		iv_huodong = (ImageView)findViewById(R.id.iv_huodong);
		// TYPE "A" gets the huodong_item drawable and any other value gets shangjia_huodong.
		if(huodong.getTYPE().equals("A")){
			iv_huodong.setBackgroundResource(R.drawable.huodong_item);
		}else {
			iv_huodong.setBackgroundResource(R.drawable.shangjia_huodong);
		}
		findViewById(R.id.regis_back).setOnClickListener(this);
		
		// PIC is a comma-separated list of file names, each appended to the images base path:
		// "a.jpg,b.jpg" gives two views. An empty PIC still splits into one empty element.
		String[] imgs = huodong.getPIC().split(",");
		for (int i = 0; i < imgs.length; i++) {
			AspectRatioImageView im = new AspectRatioImageView(this);
			ImageLoadUtils.loadImage(imageLoadObj, "http://api.example:8080/images/" + imgs[i], im);
			// Each picture is as wide as the screen width stored in App, and its height wraps the
			// content.
			im.setLayoutParams(new ViewGroup.LayoutParams(App.screenWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
			im.invalidate();							
			huodong_imgs.addView(im);
		}
				
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.regis_back){
			finish();
		}
	}	
}
