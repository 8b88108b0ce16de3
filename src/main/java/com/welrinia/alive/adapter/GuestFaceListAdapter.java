/*
 * Shows visitor face entries as rows with an end time and an image that ImageLoadUtils fetches
 * from a fixed host joined with IMGPATH. The adapter is built either from the activity or from the
 * fragment, and only the chosen one is stored. A long press on a row deletes that entry by its RID
 * through the fragment when one is set, otherwise through the activity.
 */
package com.welrinia.alive.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrinia.alive.GuestFaeActivity;
import com.welrinia.alive.R;
import com.welrinia.alive.fragment.GuestFaceFragment;
import com.welrinia.alive.vo.RsGuestPassFace;

import java.util.List;

/**
 * 脸行
 * 
 */
public class GuestFaceListAdapter extends BaseAdapter {
	private GuestFaeActivity mContext;
	private GuestFaceFragment fragment;
	private Intent intent;
	private List<RsGuestPassFace.GuestPassFace> list;
	private LayoutInflater inflater;
	
/**
 * Created once per adapter by ImageLoadUtils.initImageLoad and passed into every loadImage call.
 */
private Object[] imageLoadObj;
	
	public GuestFaceListAdapter(GuestFaeActivity mContext, Intent intent, List<RsGuestPassFace.GuestPassFace> list) {
		this.mContext = mContext;
		this.intent = intent;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
		
		imageLoadObj = ImageLoadUtils.initImageLoad(mContext);
	}
	
	/** For the visitor-face tab of GuestPassActivity1: a long press deletes through the fragment. */
	public GuestFaceListAdapter(GuestFaceFragment fragment, List<RsGuestPassFace.GuestPassFace> list) {
		this.fragment = fragment;
		this.list = list;
		inflater = LayoutInflater.from(fragment.getActivity());
		imageLoadObj = ImageLoadUtils.initImageLoad(fragment.getActivity());
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must do that for the ListView to redraw.
	 */
	public void setList(List<RsGuestPassFace.GuestPassFace> list) {
		this.list = list;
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
		if (list == null || list.size() == 0)
			return null;
		final RsGuestPassFace.GuestPassFace infoVO = list.get(position);
		Blurb blurb;
		if (convertView == null) {
			blurb = new Blurb();
			convertView = inflater.inflate(R.layout.guest_face_item, null);
			blurb.date = (TextView) convertView.findViewById(R.id.date);
			blurb.tv_img = (ImageView) convertView.findViewById(R.id.tv_img);
			convertView.setTag(blurb);
		} else {
			blurb = (Blurb) convertView.getTag();
		}
		blurb.date.setText("有效时间："+infoVO.getENDTIME());
		
		// The URL is the fixed host followed by the entry's IMGPATH as stored, with nothing
		// escaped or checked.
		ImageLoadUtils.loadImage(imageLoadObj, "http://face.host.example/"+list.get(position).getIMGPATH(), blurb.tv_img);
		
		// 长按删除该访客人脸
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The fragment constructor leaves mContext null and the activity constructor
				// leaves fragment null, so this test picks whichever owner built the adapter;
				// returning true consumes the long press.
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
		TextView date;
		ImageView tv_img;
	}
}
