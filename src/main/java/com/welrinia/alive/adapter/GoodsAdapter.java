/*
 * Binds a list of Tiaozao records to rows of the jz_goods_item layout, showing thumbnails, "OLD /
 * PRICE", a relative publish time and a view count. With index 1 the title gets a sale or purchase
 * suffix, the edit bar is shown, and its three buttons and the category image follow the record's
 * STATE. Otherwise the bar is hidden and the image follows KIND. Each bind attaches an
 * EditDealClickListener that holds the row position. Finish and cancel open a CommonUtils
 * confirmation dialog whose confirm button calls FleaMarketActivity.submitEditDeal, so the context
 * must be a FleaMarketActivity or the cast throws ClassCastException; edit starts
 * PublishSellOrBuyInfoActivity.
 */
package com.welrinia.alive.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrinia.alive.FleaMarketActivity;
import com.welrinia.alive.PublishSellOrBuyInfoActivity;
import com.welrinia.alive.R;
import com.welrinia.alive.circle.utils.CommonUtils;
import com.welrinia.alive.util.DateUtil;
import com.welrinia.alive.view.ItemFourThumbnailView;
import com.welrinia.alive.vo.Tiaozao;

import java.util.List;

/**
 * 跳蚤市场我的闲置列表适配器
 *
 */
public class GoodsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Replaced wholesale by setGoodsList; getView and the click listeners read it by position at
	 * the moment they run.
	 */
	public List<Tiaozao> goodsList;
	private EditDealClickListener editDealListener;
	/**
	 * Written by EditDealClickListener.onClick, so it holds the row of the last tapped button
	 * rather than anything set by getView.
	 */
	public int position;
	private int index;				//index为1表示我发布的闲置；0只显示买卖；
	private static final String tag = "GoodsAdapter";
	
	public final int Edit_Deal_Cancel=1,Edit_Deal_Finish=2;		//分别代表取消交易和完成交易
	
	public GoodsAdapter (Context context, List<Tiaozao> goodsList, int index) {
		this.goodsList = goodsList;
		this.context = context;
		this.index = index;
	}
	
	/**
	 * Swaps the list reference and calls notifyDataSetChanged so the ListView asks getCount and
	 * getView again for the new data.
	 */
	public void setGoodsList(List<Tiaozao> goodsList) {
		this.goodsList = goodsList;
		this.notifyDataSetChanged();
	}
	
	public int getCount() {
		return goodsList.size();
	}

	/**
	 * Returns the boxed position, not the Tiaozao; callers that need the record must index
	 * goodsList themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jz_goods_item, null);
			holder = new ViewHolder();
			System.out.println(holder.toString());
			
			holder.tvGoodsTitle = (TextView)convertView.findViewById(R.id.tvGoodsTitle);
			holder.tvPriceNewLevel = (TextView)convertView.findViewById(R.id.tvPriceNewLevel);
			holder.tvDecimalPart = (TextView)convertView.findViewById(R.id.tvDecimalPart);
			holder.tvPublishTime = (TextView)convertView.findViewById(R.id.tvPublishTime);
			holder.ivInfoCategory = (ImageView)convertView.findViewById(R.id.ivInfoCategory);
			holder.severalThumbnail = (ItemFourThumbnailView)convertView.findViewById(R.id.severalThumbnailView);
			holder.tvBrowsePerson = (TextView)convertView.findViewById(R.id.tvBrowsePerson);
			holder.layBrowsePerson = convertView.findViewById(R.id.layBrowserPerson);
			holder.layEditDeal = convertView.findViewById(R.id.layEditDeal);
			holder.tvFinishDeal = (TextView)convertView.findViewById(R.id.tvFinishDeal);
			holder.tvCancelDeal = (TextView)convertView.findViewById(R.id.tvCancelDeal);
			holder.tvEditDeal = (TextView)convertView.findViewById(R.id.tvEditDeal);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// 复用的item需要绑定当前位置
		editDealListener = new EditDealClickListener(position);
		// A recycled row keeps the listeners from its previous position, so all three buttons are
		// rebound on every call; the editDealListener field is overwritten each time and ends up
		// holding only the last bound row's listener.
		holder.tvFinishDeal.setOnClickListener(editDealListener);
		holder.tvCancelDeal.setOnClickListener(editDealListener);
		holder.tvEditDeal.setOnClickListener(editDealListener);
		
		Tiaozao goods = goodsList.get(position);
		
		holder.severalThumbnail.setVisibility(View.VISIBLE);
		holder.severalThumbnail.setPictureId(holder.severalThumbnail, goods.getPIC());		 //设置图片
		
		String price = goods.getPRICE();
		holder.tvPriceNewLevel.setText(goods.getOLD()+ " / " + price);
		
		// The comparisons use fixed substrings: the date is taken from characters 0–9 and
		// hour:minute from 11–15, so each string must be at least 16 characters long or substring
		// throws. A same-day release shows only the time, a release from yesterday shows "昨天 "
		// plus the time, and anything else shows the first 16 characters.
		String currentTime= DateUtil.getCurrentFormatTime();
		String yesterdayTime=DateUtil.getYesterdayCommonDate();
		String releaseTime=DateUtil.getCommonDate(goods.getCREDATE());
		
		if( currentTime.substring(0, 10).equals(releaseTime.substring(0, 10))){    //同一天
    		holder.tvPublishTime.setText(releaseTime.substring(11, 16));
    	}else if(yesterdayTime.substring(0, 10).equals(releaseTime.substring(0, 10))){   //yesterday
    		holder.tvPublishTime.setText("昨天 "+releaseTime.substring(11, 16));
    	}
    	else{
    		holder.tvPublishTime.setText(releaseTime.substring(0, 16));
    	}
		
		holder.tvBrowsePerson.setText(goods.getVIEWS() + "人");
		
		if (1 == index) {
			
			String kind = "  （出售）";
			
			// Only KIND "A" counts as a sale; any other value is labelled a purchase, and a null
			// KIND throws NullPointerException, so the initial value above never survives.
			if (goods.getKIND().equals("A"))
				kind = "  （出售）";
			else
				kind = "  （求购）";
			
			holder.tvGoodsTitle.setText(goods.getTITLE() + kind);
			
			holder.layEditDeal.setVisibility(View.VISIBLE);
			
			// 复用的item先恢复按钮显示
			holder.tvFinishDeal.setVisibility(View.VISIBLE);
			holder.tvCancelDeal.setVisibility(View.VISIBLE);
			holder.tvEditDeal.setVisibility(View.VISIBLE);
			
			// Switching on a null STATE throws NullPointerException. "A" hides only finish, "N"
			// hides only edit, and "W", "C" and "R" hide all three buttons. An unlisted state
			// leaves all three visible and keeps whatever category image the recycled view last
			// showed.
			String state = goods.getSTATE();
			
			switch (state) {
			
				case "A":
					holder.tvFinishDeal.setVisibility(View.GONE);
					holder.ivInfoCategory.setImageResource(R.drawable.jz_shenhe);
					
					break;
					
				case "N":
					holder.tvEditDeal.setVisibility(View.GONE);
					holder.ivInfoCategory.setImageResource(R.drawable.tongguo);
					
					break;
					
				case "W":
					holder.tvCancelDeal.setVisibility(View.GONE);
					holder.tvEditDeal.setVisibility(View.GONE);
					holder.tvFinishDeal.setVisibility(View.GONE);
					holder.ivInfoCategory.setImageResource(R.drawable.jz_wancheng);
					
					break;
					
				case "C":
					holder.tvCancelDeal.setVisibility(View.GONE);
					holder.tvEditDeal.setVisibility(View.GONE);
					holder.tvFinishDeal.setVisibility(View.GONE);
					holder.ivInfoCategory.setImageResource(R.drawable.jz_quxiao);
					
					break;
					
				case "R":
					holder.tvFinishDeal.setVisibility(View.GONE);
					holder.tvEditDeal.setVisibility(View.GONE);
					holder.tvCancelDeal.setVisibility(View.GONE);
					holder.ivInfoCategory.setImageResource(R.drawable.jz_butongguo);
					
					break;
			}
		} else {
			// In list mode the edit bar is always hidden, so the STATE-driven button and image
			// logic above never applies.
			holder.tvGoodsTitle.setText(goods.getTITLE());			//标题
			
			if (goods.getKIND().equals("A"))
				holder.ivInfoCategory.setImageResource(R.drawable.jz_chushou);
			else
				holder.ivInfoCategory.setImageResource(R.drawable.jz_qiugou);
			
			holder.layEditDeal.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Stored as the row view's tag so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView tvGoodsTitle, tvPriceNewLevel, tvDecimalPart, tvPublishTime, tvBrowsePerson, tvFinishDeal, tvCancelDeal,
		tvEditDeal;
		ImageView ivInfoCategory;
		ItemFourThumbnailView severalThumbnail;
		View layBrowsePerson, layEditDeal;
	}
	
	/**
	 * Captures the row position at bind time, because the tapped view alone does not say which
	 * record it belongs to.
	 */
	class EditDealClickListener implements View.OnClickListener {
		private int pos;
		public EditDealClickListener(int posi){
			this.pos = posi;
		}

		public void onClick(View v) {
			
			position = this.pos;
			Intent intent;
			
			switch (v.getId()) {
			
				case R.id.tvFinishDeal:
					
					CommonUtils.showInfoNoticeDialog(context, "您确定要完成交易吗？");
					
					// tvConfirm is a static view on CommonUtils, so each dialog replaces its
					// listener. The record is looked up in goodsList only when confirm is pressed,
					// so a list swapped in between is indexed at the same pos.
					CommonUtils.tvConfirm.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							CommonUtils.dismissInfoNoticeDialog();
							((FleaMarketActivity)context).submitEditDeal(goodsList.get(pos).getRID(), Edit_Deal_Finish);
						}
					});
					
					break;
					
				case R.id.tvCancelDeal:
					
					CommonUtils.showInfoNoticeDialog(context, "您确定要取消交易吗？");
					
					CommonUtils.tvConfirm.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							CommonUtils.dismissInfoNoticeDialog();
							((FleaMarketActivity)context).submitEditDeal(goodsList.get(pos).getRID(), Edit_Deal_Cancel);
						}
					});
					
					break;
					
				case R.id.tvEditDeal:
					intent = new Intent(context, PublishSellOrBuyInfoActivity.class);
					// Reads the outer position field, which was set to pos at the top of onClick,
					// and passes that record as the "goods" extra.
					intent.putExtra("goods", goodsList.get(position));
					context.startActivity(intent);
					
					break;
			}
		}
	}
}
