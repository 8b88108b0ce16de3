/*
 * Supplies picture thumbnails for a grid from a list of strings. Each string is either empty, a
 * literal camera marker, an http address or a local file path. In a FleaMarketActivity at most the
 * first four pictures are kept and the adapter reports that not all items are enabled; elsewhere
 * the caller's list is used as it is.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrinia.alive.FleaMarketActivity;
import com.welrinia.alive.R;
import com.welrinia.alive.circle.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThumbnailAdapter extends BaseAdapter {

	private Context context;
	private List<String> picList = new ArrayList<>();

	public ThumbnailAdapter(Context context, List<String> picList) {
		this.context = context;
		// the flea market only shows the first four pictures
		if (context instanceof FleaMarketActivity) {
			// With more than four pictures a new list of the first four is built, so later changes
			// to the caller's list are not seen. With four or fewer, and outside the flea market,
			// the caller's list object itself is kept.
			if (picList.size() > 4) {
				for (int i = 0; i < 4; i++) {
					this.picList.add(picList.get(i));
				}
			} else {
				this.picList = picList;
			}
		} else {
			this.picList = picList;
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Reports false only inside the flea market; other contexts keep BaseAdapter's answer.
		if (context instanceof FleaMarketActivity) {
			return false;
		} else {
			return super.areAllItemsEnabled();
		}
	}

	@Override
	public int getCount() {
		return picList.size();
	}

	@Override
	public Object getItem(int position) {
		return picList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so no earlier image can
		// carry over into a cell.
		View view = LayoutInflater.from(context).inflate(
				R.layout.jz_pic_thumbnail, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.ivThumbnail);

		String uri = picList.get(position);
		// Branch order matters. Empty strings get the default drawable, the exact marker string
		// gets the camera drawable, an "http" prefix goes to ImageLoader, and anything else is
		// treated as a file path.
		if (TextUtils.isEmpty(uri)) {
			imageView.setImageResource(R.drawable.ic_moren);
		} else if (uri.equals("拍照")) {
			imageView.setImageResource(R.drawable.xiangji);
		} else if (uri.startsWith("http")) {
			ImageLoader.getInstance().displayImage(uri, imageView);
		} else {
			// A missing file or a null thumbnail leaves the image view as the layout defines it.
			// Otherwise a 60 by 60 thumbnail is drawn with its corners rounded by 5.
			if (new File(uri).exists()) {
				final Bitmap uriImage = CommonUtils.getImageThumbnail(uri, 60,
						60);
				if (uriImage != null) {
					imageView
							.setImageBitmap(CommonUtils
									.getRoundedCornerBitmap(uriImage, 5.0F));
				}
			}
		}
		return view;
	}

}
