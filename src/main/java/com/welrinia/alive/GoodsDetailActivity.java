/*
 * Shows one second-hand listing, received in the launching intent under "data" as a Tiaozao
 * object, by filling text fields, thumbnails and a category label from it. onCreate reads that
 * object first, because initViewAndSetListener and parseGoodsDetailInfo both dereference it. When
 * the stored userId differs from the listing's USERID, onCreate then sends one GET to stateFlea.do
 * with VIEWS=1 as request type 1. OnResponse parses that reply but takes no further action.
 */
package com.welrinia.alive;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.DateUtil;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.view.ItemFourThumbnailView;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.Tiaozao;

/**
 * 商品详情页
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, HttpListener {

	private static final String tag = GoodsDetailActivity.class.getSimpleName();

	private TextView tvGoodsTitle;
	private TextView tvDescribe;
	private TextView tvPublishTime;
	private TextView tvPrice;
	private TextView tvNewLevel;
	private TextView tvCategory;
	private TextView tvPhoneNum;
	private TextView tvPublisherName;
	private TextView tvCommunityName;
	private TextView tvBrowsePerson;

	private ItemFourThumbnailView severalThumbnailView;
	private ImageView ibBack;

	/**
	 * Listing on display. It is set once in onCreate and read by every fill-in step, so it must be
	 * assigned before either of them runs.
	 */
	private Tiaozao data;

	private C2BHttpRequest c2BHttpRequest = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jz_goods_detail_activity);

		c2BHttpRequest = new C2BHttpRequest(this, this);
		data = ((Tiaozao) getIntent().getSerializableExtra("data"));
		initViewAndSetListener();
		parseGoodsDetailInfo();
		
		String userId = PrefrenceUtils.getStringUser("userId", this);
		// 非发布人本人查看时增加一次浏览量
		if(!(data.getUSERID() + "" ).equals( userId )){
			String timestamp = System.currentTimeMillis() + "";
			
			// FKEY is derived from the listing's RID and the same timestamp that goes out as
			// TIMESTAMP, so both parameters must use this one value.
			String key = c2BHttpRequest.getKey(data.getRID(),
					timestamp);
			String url= "http://server.example:8080/cloud-talk/appcf/stateFlea.do?FKEY="+key+"&TIMESTAMP="+timestamp+"&RID="+data.getRID()+"&VIEWS=1";
			c2BHttpRequest.getHttpResponse(url, 1);
		}
	}

	private void parseGoodsDetailInfo() {

		// 得到发布人姓名
		tvPublisherName.setText(data.getLXR());

		String currentTime = DateUtil.getCurrentFormatTime();

		String yesterday = DateUtil.getYesterdayCommonDate();
 
		String time =  DateUtil.getCommonDate(data.getCREDATE());

		// The first ten characters of each formatted string are compared as the day part.
		// Characters 11 to 15 become the shown clock time, giving three outputs: today shows only
		// that time, yesterday prefixes 昨天, and older posts show the first sixteen characters.
		if(currentTime.substring(0, 10).equals(time.substring(0, 10))){
			tvPublishTime.setText(time.substring(11, 16));
			
		}else if(yesterday.substring(0, 10).equals(time.substring(0, 10))){
			tvPublishTime.setText("昨天 " + time.substring(11, 16));
		}else{
			tvPublishTime.setText(time.substring(0, 16));
		}

		tvCommunityName.setText(data.getCOMMUNITYNAME());

		tvBrowsePerson.setText(data.getVIEWS() + "人");
		

		tvGoodsTitle.setText(data.getTITLE());
		
		tvDescribe.setText(data.getCONTENT());
		
		tvPrice.setText(data.getPRICE() + "元");
		

		tvNewLevel.setText(data.getOLD());

		// Stays empty for any TYPE letter outside A to H, so unknown codes leave the category
		// label blank.
		String category = "";
		// TYPE must not be null here, because a switch on a null String throws
		// NullPointerException.
		String code = data.getTYPE();
//		A-数码产品 B-家电家私 C-生活用品 D-电脑办公  E-手机配件
//		F-儿童玩具 G-户外运动 H-其他
		switch (code) {
		case "A":
			category = "数码产品";
			break;
		case "B":
			category = "家电家私";
			break;
		case "C":
			category = "生活用品";
			break;
		case "D":
			category = "电脑办公";
			break;
		case "E":
			category = "手机配件";
			break;
		case "F":
			category = "儿童玩具";
			break;
		case "G":
			category = "户外运动";
			break;
		case "H":
			category = "其他";
			break;
		default:
			break;
		}
		
		tvCategory.setText(category);
		
		tvPhoneNum.setText(data.getTEL());
	}

	private void initViewAndSetListener() {
		findViewById(R.id.regis_back).setOnClickListener(this);

		tvPublisherName = (TextView) findViewById(R.id.tvPublisherName);
		tvPublishTime = (TextView) findViewById(R.id.tvPublishTime);
		tvCommunityName = (TextView) findViewById(R.id.tvCommunityName);
		tvBrowsePerson = (TextView) findViewById(R.id.tvBrowsePerson);

		tvGoodsTitle = (TextView) findViewById(R.id.tvGoodsTitle);
		tvDescribe = (TextView) findViewById(R.id.tvDescribe);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvNewLevel = (TextView) findViewById(R.id.tvNewLevel);
		tvCategory = (TextView) findViewById(R.id.tvCategory);
		tvPhoneNum = (TextView) findViewById(R.id.tvPhoneNum);

		severalThumbnailView = (ItemFourThumbnailView) findViewById(R.id.severalThumbnailView);
		// Thumbnails are loaded as soon as the view is found, which is another reason data must be
		// read before this method runs.
		severalThumbnailView.setPictureId(severalThumbnailView, data.getPIC());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.layConfirm:
			break;
		default:
			break;
		}
	}

	@Override
	public void OnResponse(String result, int requestType) {
		// Request type 1 is the view-count call from onCreate. Its 101 branch is empty, so the
		// displayed count is not refreshed afterwards.
		switch (requestType) {
		case 1:
			if (result != null) {
				BaseModel model = DataPaser.json2Bean(result, BaseModel.class);
				if (model != null) {
					if ("101".equals(model.getCode())) {
						// 增加浏览量后的操作
					}
				}
			}
			break;

		default:
			break;
		}
	}

}
