/*
 * Shows one circle post, passed in the intent extra "data", and manages its comments. onCreate
 * calls loadData, which requests the post details with request code 1, and then initView fills the
 * header, images and buttons from the passed item. Sending a comment posts it with request code 2.
 * OnResponse switches on the request code: code 1 rebuilds the comment list, and code 2 shows the
 * server message and reloads on success. Every request carries the user id, a millisecond
 * timestamp and a key that c2BHttpRequest.getKey computes from both.
 */
package com.welrinia.alive.circle;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.welrinia.alive.BaseActivity;
import com.welrinia.alive.R;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.circle.adapter.CommentAdapter;
import com.welrinia.alive.circle.bean.CircleItem2;
import com.welrinia.alive.circle.bean.CommentDetail;
import com.welrinia.alive.circle.bean.RsCircleItem;
import com.welrinia.alive.circle.widgets.AppNoScrollerListView;
import com.welrinia.alive.circle.widgets.CircularImage;
import com.welrinia.alive.circle.widgets.MultiImageView;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.BaseModel;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CfMainDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,HttpListener{

	protected static final String TAG = "CfMainDetailsActivity";
	/**
	 * Wraps the single passed item in a one-element list, so setComment can only use position 0.
	 */
	private List<CircleItem2> data;
	private CircleItem2 circleItem;
	private EditText circleEt;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private AppNoScrollerListView commentList;
	private C2BHttpRequest c2BHttpRequest;
	private TextView no_comment;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cf_activity_details);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		mContext = this;
		// The extra must hold a CircleItem2 with a master, because loadData and initView read its
		// fields straight away.
		circleItem  = (CircleItem2) getIntent().getSerializableExtra("data");
		data = Collections.singletonList(circleItem);
		loadData();
		initView();
	}

	private void initView() {
		no_comment = (TextView) findViewById(R.id.no_comment);
		commentList = (AppNoScrollerListView) findViewById(R.id.commentList);
		// The stub is inflated before multiImagView is looked up, because that view exists only in
		// the inflated layout.
		ViewStub viewStub = (ViewStub) findViewById(R.id.linkOrImgViewStub);
		viewStub.setLayoutResource(R.layout.cf_viewstub_imgbody);
		viewStub.inflate();
		MultiImageView imgView =(MultiImageView)findViewById(R.id.multiImagView);
		CircularImage headImage = (CircularImage) findViewById(R.id.headIv);
		TextView nameTv = (TextView) findViewById(R.id.nameTv);
		TextView contentTv = (TextView) findViewById(R.id.contentTv);
		TextView timeTv = (TextView) findViewById(R.id.timeTv);
		TextView deleteBtn = (TextView) findViewById(R.id.deleteBtn);

		String name = circleItem.getMaster().getUSERNAME();
		String content = circleItem.getMaster().getCONTENTINFO();
		String time = circleItem.getMaster().getADDDATE();
		String userImg = circleItem.getMaster().getHEADIMGURL();
        //头像
		if(userImg == null || "".equals(userImg)){
			headImage.setBackgroundResource(R.drawable.default_driver);
		}else{
			ImageLoader.getInstance().displayImage("http://api.circle.example:8080/images/"+userImg, headImage);
		}
		nameTv.setText(name);
		timeTv.setText(time);
		contentTv.setText(content);
		//检测是否有图片
		if(circleItem.getMaster().getRESPATH() != null){
			String[] imagURL = circleItem.getMaster().getRESPATH().split(",");
			int length = imagURL.length;
			List<String> netImgs = new ArrayList<String>();
			for(int i = 0;i<length;i++ ){
				netImgs.add("http://api.circle.example:8080/images/"+imagURL[i]);
			}
			if(netImgs.size() > 0){
				imgView.setVisibility(View.VISIBLE);
				imgView.setList(netImgs,MultiImageView.MAX_WIDTH);

			}else{
				imgView.setVisibility(View.GONE);
			}

		}else{
			imgView.setVisibility(View.GONE);
		}
		
		circleEt  =(EditText) findViewById(R.id.circleEt);
		//评论		
		findViewById(R.id.sendTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String firendDataid = circleItem.getMaster().getID();
				String userid = PrefrenceUtils.getStringUser("userId", mContext);
				String timestamp = System.currentTimeMillis()+"";
				String fykey = c2BHttpRequest.getKey(userid,timestamp);
				String sendContent = circleEt.getText().toString();
				// Only spaces are stripped before the emptiness check, so input made only of
				// spaces is rejected without sending a request.
				if(sendContent.replace(" ", "").equals("")){
					ToastUtil.showMessage(mContext, "评论内容不能为空");
					return;
				}

				RequestParams params= new RequestParams();
				params.addBodyParameter("USERSID", userid);
				params.addBodyParameter("UFRIENDDATASID",firendDataid);
				// "0" marks a comment that answers no particular user, the same value setComment
				// uses when no comment item is given.
				params.addBodyParameter("TOREPLYUSERID", "0");
				params.addBodyParameter("CONTENTINFO", sendContent);
				params.addBodyParameter("TIMESTAMP", timestamp);
				params.addBodyParameter("FKEY", fykey);
				String URL = "http://api.circle.example:8080/cloud-talk/appcf/doComment.do?";
				// Request code 2 routes the server reply to the comment branch of OnResponse.
				c2BHttpRequest.postHttpResponse(URL, params, 2);
			}
		});
		
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mRefreshLayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources( 
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, 
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
		// 返回
		findViewById(R.id.regis_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	public void onRefresh() {
		// Reloads after a 2000 ms delay. The spinner stops right after loadData is called,
		// separately from the response handling in OnResponse.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadData();
				mSwipeRefreshLayout.setRefreshing(false);
			}
		} , 2000);
		
	}

	private void loadData() {
		String userId = PrefrenceUtils.getStringUser("userId", mContext);// 用户id
		String timeStamp = System.currentTimeMillis()+"";
		String fkey = c2BHttpRequest.getKey(userId, timeStamp);
		// Sends a GET with all parameters in the query string; code 1 routes the reply to the
		// detail branch of OnResponse.
		String url = "http://api.circle.example:8080/cloud-talk/appcf/getUfrienddatasDetails.do?USERSID="+ userId 
				+ "&FRIENDDATASID="+circleItem.getMaster().getID()+"&FKEY=" + fkey+ "&TIMESTAMP=" + timeStamp;
		c2BHttpRequest.getHttpResponse(url, 1);

	}

	@Override
	public void OnResponse(String response, int requesCode) {
		// A null response is ignored for every request code.
		if (response == null) {
			return;
		}
		switch (requesCode) {
		case 1:
			try {
				RsCircleItem rs =DataPaser.json2Bean(response, RsCircleItem.class);
				if (rs != null) {
					// "101" is the success code, and any other code shows the no-comment label. An
					// empty data list only shows a toast and leaves the current list as it is.
					if("101".equals(rs.getCode())){
						if (rs.getData().size() == 0) {
							ToastUtil.showMessage1(mContext, "当前没有消息数据！", 300);
						}else{
							// Only the first returned item is used, and a null comment list is
							// replaced by an empty one so the adapter always gets a list.
							CircleItem2 item = rs.getData().get(0);
							if(item.getDetail() == null || item.getDetail().size() == 0){
								no_comment.setVisibility(View.VISIBLE);
							}else{
								no_comment.setVisibility(View.GONE);
							}
							CommentAdapter adapter = new CommentAdapter(this, item.getDetail() == null ? new ArrayList<CommentDetail>() : item.getDetail());
							commentList.setAdapter(adapter);
						}
					}else{
						no_comment.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				// Parse errors and unexpected shapes are printed and swallowed, which leaves the
				// screen unchanged.
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				BaseModel rs =DataPaser.json2Bean(response, BaseModel.class);
				if (rs != null) {
					ToastUtil.showMessage(mContext, rs.getMsg());
					// The input is cleared whenever a reply parses, whatever its code, but the
					// list reloads only on "101".
					if("101".equals(rs.getCode())){
						loadData();
					}
					circleEt.setText("");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a comment by GET instead of the POST used by the send button, with the same request
	 * code 2. pos must index data, so only 0 works. A null item sends "0" as the reply target;
	 * otherwise the item's TOREPLYUSERID is sent. Only the content is URL-encoded.
	 */
	public void setComment(int pos, CommentDetail item, String content) {
		  String firendDataid = data.get(pos).getMaster().getID();
		  String userid = PrefrenceUtils.getStringUser("userId", mContext);
		  String timestamp = System.currentTimeMillis()+"";
		  String fykey = c2BHttpRequest.getKey(userid, timestamp);
		  String toReplyUserId = item == null?"0":item.getTOREPLYUSERID()+"";
		  String URL = "http://api.circle.example:8080/cloud-talk/appcf/doComment.do?USERSID="+userid
                  +"&UFRIENDDATASID="+firendDataid+"&TOREPLYUSERID="+toReplyUserId+"&CONTENTINFO="
                  +Uri.encode(content)+"&"+"FKEY="+fykey+"&"+"TIMESTAMP="+timestamp;
		c2BHttpRequest.getHttpResponse(URL, 2);
	}

}
