/*
 * Vertical layout that arranges image URLs in rows of three and loads each through ImageLoadUtils,
 * using the loader state made in the constructor.
 */
package com.welrinia.alive.circle.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrinia.alive.adapter.ImageLoadUtils;

import java.util.List;

/**
 * 动态的图片：一张时大图，多张时每行三张
 */
public class MultiImageView extends LinearLayout {

	/** 图片区最大宽度（像素） */
	public static int MAX_WIDTH;
	private final Object[] imageLoadObj;

	public MultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		imageLoadObj = ImageLoadUtils.initImageLoad(context);
		// MAX_WIDTH is static and set by the first instance to two thirds of the screen width;
		// later instances keep that value.
		if (MAX_WIDTH == 0) {
			MAX_WIDTH = getResources().getDisplayMetrics().widthPixels * 2 / 3;
		}
	}

	public void setList(List<String> urls, int maxWidth) {
		removeAllViews();
		// With maxWidth 600, one image is 400 px square and several are 200 px each.
		int size = urls.size() == 1 ? maxWidth * 2 / 3 : maxWidth / 3;
		LinearLayout row = null;
		for (int i = 0; i < urls.size(); i++) {
			// A new row starts at indices 0, 3, 6, so row is set before its first use.
			if (i % 3 == 0) {
				row = new LinearLayout(getContext());
				addView(row);
			}
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setPadding(2, 2, 2, 2);
			row.addView(image, new LayoutParams(size, size));
			ImageLoadUtils.loadImage(imageLoadObj, urls.get(i), image);
		}
	}
}
