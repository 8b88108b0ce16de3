/*
 * Lists visitor passwords, each row showing the PASSWORD as its title and ENDDATE as its validity.
 * A share icon sends the password as plain text through the system chooser. A long press revokes
 * the entry by RID through the fragment if the adapter was built with one, and otherwise through
 * the activity. The list is fixed at construction because there is no setter.
 */
package com.welrinia.alive.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrinia.alive.GuestPassActivity;
import com.welrinia.alive.R;
import com.welrinia.alive.fragment.GuestPassFragment;
import com.welrinia.alive.vo.RsGuestPass;

import java.util.List;

/**
 * 访客通行
 * 
 */
public class GuestPassListAdapter extends BaseAdapter {
	private GuestPassActivity mContext;
	private GuestPassFragment fragment;
	private Intent intent;
	private List<RsGuestPass.GuestPass> list;
	private LayoutInflater inflater;
	
	public GuestPassListAdapter(GuestPassActivity mContext, Intent intent, List<RsGuestPass.GuestPass> list) {
		this.mContext = mContext;
		this.intent = intent;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	/** For the password tab of GuestPassActivity1: a long press revokes through the fragment. */
	public GuestPassListAdapter(GuestPassFragment fragment, List<RsGuestPass.GuestPass> list) {
		this.fragment = fragment;
		this.list = list;
		inflater = LayoutInflater.from(fragment.getActivity());
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final RsGuestPass.GuestPass infoVO = list.get(position);
		Blurb blurb;
		if (convertView == null) {
			blurb = new Blurb();
			convertView = inflater.inflate(R.layout.guestpass_item, null);
			blurb.title = (TextView) convertView.findViewById(R.id.title);
			blurb.date = (TextView) convertView.findViewById(R.id.date);
			blurb.share = (ImageView) convertView.findViewById(R.id.share);
			blurb.tv_img=(ImageView) convertView.findViewById(R.id.tv_img);
			blurb.bottom_layout = (LinearLayout) convertView.findViewById(R.id.bottom_layout);
			convertView.setTag(blurb);
		} else {
			blurb = (Blurb) convertView.getTag();
		}
		// Concatenating with "" turns the password into text whatever its type; a null value is
		// shown as "null".
		blurb.title.setText(""+infoVO.getPASSWORD());
		blurb.date.setText("有效时间："+infoVO.getENDDATE());
		// Set again on every bind because recycled rows would otherwise share the previous record;
		// the captured infoVO is the record for this position.
		blurb.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND); 
				 intent.setType("text/plain"); 
				  intent.putExtra(Intent.EXTRA_SUBJECT, "访客通行");
				  intent.putExtra(Intent.EXTRA_TEXT, "访客密码："+infoVO.getPASSWORD());
				 
				  // Starting an activity from a context that is not an Activity requires
				  // FLAG_ACTIVITY_NEW_TASK, and v.getContext() is not guaranteed to be one.
				  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				  v.getContext().startActivity(Intent.createChooser(intent, "分享")); 
			}
		});
		// 长按撤销该访客密码
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Only one of fragment and mContext is non-null, depending on the constructor
				// used, so revocation goes to whichever owns the list.
				if (fragment != null) {
					fragment.delete(infoVO.getRID());
				} else {
					mContext.delete(infoVO.getRID());
				}
				return true;
			}
		});
		return convertView;
	}

	class Blurb {
		ImageView tv_img;
		LinearLayout bottom_layout;
		TextView  date;
		ImageView share;
		TextView title;
	}
}
