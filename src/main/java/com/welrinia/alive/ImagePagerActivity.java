/*
 * Full-screen image viewer. startImagePagerActivity packs a URL list and a start index into the
 * intent, and onCreate feeds the URLs to a ViewPager through ImageAdapter. It also builds one
 * guide dot per URL, and the page-change listener keeps only the current page's dot selected. Each
 * page inflates a PhotoView, overlays a spinner and a percentage text, and loads its URL through
 * the static imageLoadObj, which onCreate sets before the adapter is attached.
 */
package com.welrinia.alive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrinia.alive.adapter.ImageLoadUtils;
import com.welrinia.alive.photoview.PhotoView;
import com.welrinia.alive.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Image pager
 */
public class ImagePagerActivity extends Activity {

	/**
	 * Static so that the static ImageAdapter can reach it. Index 0 is cast to ImageLoader and
	 * index 1 to DisplayImageOptions, and each onCreate replaces it.
	 */
	public static Object[] imageLoadObj;
	public static final String INTENT_IMGURLS = "imgurls";
	public static final String INTENT_POSITION = "position";
	public static ImageSize imageSize;
	private LinearLayout guideGroup;
	/**
	 * Dots kept in page order, so index i belongs to page i, which onPageSelected relies on.
	 */
	private List<View> guideViewList = new ArrayList<View>();

	/**
	 * @param urls
	 *            UrlList
	 * @param position
	 *            index of the first image to show
	 */
	public static void startImagePagerActivity(Context context,
			List<String> urls, int position) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// putStringArrayListExtra needs an ArrayList, so the list is passed as a new ArrayList.
		intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<String>(
				urls));
		intent.putExtra(INTENT_POSITION, position);
		// NEW_TASK lets a context that is not an Activity start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagepager);
		imageLoadObj = ImageLoadUtils.initImageLoad(this);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		guideGroup = (LinearLayout) findViewById(R.id.guideGroup);

		// A missing position means page 0; a missing URL list leaves the pager empty and adds no
		// dots.
		int pagerPosition = getIntent().getIntExtra(INTENT_POSITION, 0);
		ArrayList<String> urls = getIntent().getStringArrayListExtra(
				INTENT_IMGURLS);
		ImageAdapter mAdapter = new ImageAdapter(this);
		mAdapter.setDatas(urls);
		pager.setAdapter(mAdapter);

		// highlight the guide dot of the selected page
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				int childCount = guideViewList.size();
				for (int i = 0; i < childCount; i++) {
					// Marks the dot whose index equals the new page as selected and clears all
					// others.
					guideViewList.get(i).setSelected(i == position);
				}

			}
		});
		// The dots are added after this call, so addGuideView marks the starting dot itself from
		// pos.
		pager.setCurrentItem(pagerPosition);
		addGuideView(guideGroup, pagerPosition, urls);

	}

	private void addGuideView(LinearLayout guideGroup, int pos,
			ArrayList<String> urls) {
		// Null or empty urls adds no dots and leaves guideViewList as it was.
		if (urls != null && urls.size() > 0) {
			guideViewList.clear();
			int count = urls.size();
			for (int i = 0; i < count; i++) {
				View guideView = new View(this);
				guideView.setBackgroundResource(R.drawable.selector_guide_bg);
				guideView.setSelected((i == pos ? true : false));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources()
						.getDimensionPixelSize(R.dimen.gudieview_width),
						getResources().getDimensionPixelSize(
								R.dimen.gudieview_heigh));
				// Each dot gets a 10-pixel left margin, which spaces them along the row.
				params.setMargins(10, 0, 0, 0);
				guideGroup.addView(guideView, params);
				guideViewList.add(guideView);
			}
		}

	}

	private static class ImageAdapter extends PagerAdapter {
		private List<String> datas = new ArrayList<String>();
		private LayoutInflater inflater;
		private Context context;

		public ImageAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		/**
		 * A null list is ignored and the earlier list kept, starting as an empty list, so getCount
		 * returns 0 rather than failing.
		 */
		public void setDatas(List<String> datas) {
			if (datas != null) {
				this.datas = datas;
			}
		}

		@Override
		public int getCount() {
			return this.datas == null ? 0 : datas.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The inflated root is cast to FrameLayout below, so the spinner and text can be
			// centred over the image.
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					container, false);
			if (imageLayout != null) {

				PhotoView img = (PhotoView) imageLayout
						.findViewById(R.id.image);
				// The spinner and the text share one centred LayoutParams and are added after the
				// image, so they sit above it.
				final ProgressBar loading = new ProgressBar(context);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER;
				loading.setLayoutParams(params);
				FrameLayout frame = (FrameLayout) imageLayout;
				frame.addView(loading);
				final TextView text = new TextView(context);
				text.setLayoutParams(params);
				text.setTextColor(Color.BLACK);
				text.setTextSize(Util.dip2px(context,8));
				frame.addView(text);
				String url = datas.get(position);
				((ImageLoader) imageLoadObj[0]).displayImage(url, img,
						(DisplayImageOptions) imageLoadObj[1],
						new SimpleImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

								// Both overlays show while the image loads; on failure only the
								// base listener runs, so they keep their current state.
								loading.setVisibility(View.VISIBLE);
								text.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								super.onLoadingFailed(imageUri, view,
										failReason);

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap bitmap) {
								// Once the bitmap is ready, both overlays are removed from the
								// layout.
								loading.setVisibility(View.GONE);
								text.setVisibility(View.GONE);
							}

						}, new ImageLoadingProgressListener() {

							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								// Integer percentage: 512 of 2048 bytes gives 512 * 100 / 2048 =
								// 25%.
								text.setText(current* 100 / total + "%");
								
							}
						});

				// The page view itself serves as the page key, which isViewFromObject compares
				// with equals and destroyItem removes.
				container.addView(imageLayout, 0);
			}
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved and restoreState ignores its input, so pages are always rebuilt
			// from datas.
			return null;
		}
	}
}
