/*
 * Four-column thumbnail grid that shows all its rows and is disabled, so taps go to the list row
 * that contains it. setPictureId turns a comma-separated list of names into image URLs and sets a
 * ThumbnailAdapter.
 */
package com.welrinia.alive.view;

import android.content.Context;
import android.util.AttributeSet;

import com.welrinia.alive.adapter.ImageLoadUtils;
import com.welrinia.alive.adapter.ThumbnailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品缩略图：一行四张，点击交给所在的列表行
 */
public class ItemFourThumbnailView extends NoScrollGridView {

	public ItemFourThumbnailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(4);
		setEnabled(false);
		ImageLoadUtils.initImageLoad(context);
	}

	/**
	 * @param picIds 服务器返回的图片文件名，逗号隔开；空的显示默认图
	 */
	public void setPictureId(ItemFourThumbnailView view, String picIds) {
		List<String> urls = new ArrayList<String>();
		for (String name : picIds.split(",")) {
			// An empty name stays an empty string: "a,,b" gives three entries with an empty middle
			// one, while trailing commas are dropped by split.
			urls.add(name.isEmpty() ? "" : "http://app.example:8080/images/" + name);
		}
		// The adapter goes on the view passed in, which need not be this one.
		view.setAdapter(new ThumbnailAdapter(view.getContext(), urls));
	}
}
