/*
 * Shows one house rental listing handed over by the launching Intent and lets the user phone the
 * person who posted it. onCreate reads the HouseLease extra before initView, which writes its
 * fields into the text views and loads its comma-separated image names into the image carousel,
 * each prefixed with a fixed server path. Tapping back closes the screen. Tapping the call icon
 * opens a confirm dialog, whose positive button either places a call or shows a toast when no
 * number exists.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welrinia.alive.base.ImageCycleView;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.vo.HouseLease;

import java.util.ArrayList;
import java.util.List;

public class HouseLease_detail extends BaseActivity implements View.OnClickListener {
	private TextView text_name, text_number, text_price, text_cunwei, text_content ,message_detail_textView03,message_detail_textView04,
	message_detail_textView06,message_detail_textView08;
	private HouseLease houseLease;
	private ImageCycleView main_imageView03;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house_lease_detail);
		// The listing must arrive under the "msg" key before initView runs, because initView reads
		// houseLease directly on every line.
		houseLease = (HouseLease) getIntent().getSerializableExtra("msg");
		initView();

	}

	@SuppressLint("NewApi")
	private void initView() {
		main_imageView03 = (ImageCycleView) findViewById(R.id.main_imageView03);
		text_cunwei = (TextView) findViewById(R.id.text_cunwei);
		text_name = (TextView) findViewById(R.id.text_name);
		text_number = (TextView) findViewById(R.id.text_number);

		message_detail_textView03=(TextView) findViewById(R.id.message_detail_textView03);
		message_detail_textView04=(TextView) findViewById(R.id.message_detail_textView04);
		message_detail_textView06=(TextView) findViewById(R.id.message_detail_textView06);
		text_price = (TextView) findViewById(R.id.text_price);
		message_detail_textView08=(TextView) findViewById(R.id.message_detail_textView08);

		text_content = (TextView) findViewById(R.id.text_content);

		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.distribution_iv).setOnClickListener(this);

		message_detail_textView03.setText(houseLease.getTITLE());
		text_price.setText(houseLease.getPRICE()+"元/月");
		message_detail_textView04.setText("发布于"+houseLease.getCREDATE());
		// Concatenating with an empty string turns the value into text, so a null shows as the
		// word null rather than blank.
		message_detail_textView06.setText(houseLease.getROOM()+"");
		text_cunwei.setText(houseLease.getCOMMUNITYNAME()+"");
		message_detail_textView08.setText(houseLease.getUNITAREA()+" m²");
		text_name.setText(houseLease.getUSERNAME());
		text_number.setText(houseLease.getMOBILE());


		text_content.setText(houseLease.getCONTENT());
		// Each comma-separated name becomes one carousel URL; for example "a.jpg,b.jpg" yields two
		// images in that order.
		String[] paths = houseLease.getIMAGES().split(",");

		if (paths.length > 0) {
			List<String> images = new ArrayList<String>();
			for (String path : paths) {
				images.add("http://cts.example:8080/images/" + path);
			}
			// The layout's placeholder background is cleared so it does not sit behind the loaded
			// images.
			main_imageView03.setBackground(null);
			main_imageView03.setImageResources(images, mAdCycleViewListener, 1);
		}
	}
	
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		
		@Override
		public void onImageClick(int position, View imageView) {
			
		}
	};
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.distribution_iv:// 拨打电话
			 if(houseLease.getUSERNAME()==null)
				{
				 // The default name is written back into houseLease, so it stays on this listing for
				 // later taps too.
				 houseLease.setUSERNAME("业主");
				}
				if(houseLease.getMOBILE()==null )
				{
					// The null number is passed on so the dialog's positive button knows to show a
					// toast instead of dialing.
					showDialog("拨打电话", houseLease.getUSERNAME()+":号码暂无",houseLease.getMOBILE());
				}else{
					showDialog("拨打电话", houseLease.getUSERNAME()+":"+houseLease.getMOBILE(),houseLease.getMOBILE());
				}
			break;
		}
	}

	
	@SuppressLint("NewApi")
	public void showDialog(String title, String msg,final String phone) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HouseLease_detail.this,AlertDialog.THEME_HOLO_LIGHT);
		// 设置对话框标题
		builder.setTitle(title);
		// 设置显示的内容
		builder.setMessage(msg);
		// 添加按钮
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
					// A null phone means the listing had no number, so the user is told to try
					// another seller instead of starting a call.
					if(phone==null){
						ToastUtil.showMessage(
								HouseLease_detail.this,
								"换个卖家试试 ");
					}else{
						// ACTION_CALL with a tel: URI asks the system to place the call itself
						// rather than just opening the dialer.
						Intent intent = new Intent(
								android.content.Intent.ACTION_CALL,
								Uri.parse("tel:" + phone));
						startActivity(intent);
					}
					}

				});
		// 添加按钮
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					// The cancel button needs no action, since the dialog dismisses itself when
					// either button is pressed.
					@Override
					public void onClick(DialogInterface dialog, int i) {

					}
				});
		// 显示窗体
		builder.create().show();
	}
}
