/*
 * Shows a ViewPager of network images that advances on its own. setImageResources installs a fresh
 * adapter, which builds each page's ImageView on demand and loads it through ImageLoadUtils. It
 * then restarts the Runnable next, which moves one page forward and reposts itself every 3000 ms
 * on the handler. The cycle keeps running until stopImageTimerTask removes it.
 */
package com.welrinia.alive.base;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welrinia.alive.adapter.ImageLoadUtils;

import java.util.List;

/**
 * 图片轮播：每 3 秒切换一张，点击回调 ImageCycleViewListener
 */
public class ImageCycleView extends FrameLayout {

	private final ViewPager pager;
	private final Handler handler = new Handler();
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = pager.getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// The modulo wraps back to the first page; with 3 images, page 2 moves to page 0.
				// Lists of zero or one image are not moved.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
			}
			// Reposted even when no page moved, so the loop stops only through stopImageTimerTask.
			handler.postDelayed(this, 3000);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * @param stype 轮播样式，目前只有 1
	 */
	public void setImageResources(final List<String> imageUrls, final ImageCycleViewListener listener, int stype) {
		final Object[] imageLoadObj = ImageLoadUtils.initImageLoad(getContext());
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoadUtils.loadImage(imageLoadObj, imageUrls.get(position), imageView);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Called without a null check, so a listener must be passed.
						listener.onImageClick(position, v);
					}
				});
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Removing the pending run first stops repeated calls from stacking several timers.
		stopImageTimerTask();
		handler.postDelayed(next, 3000);
	}

	public void stopImageTimerTask() {
		handler.removeCallbacks(next);
	}

	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}
}
