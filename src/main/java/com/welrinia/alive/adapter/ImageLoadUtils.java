/*
 * Wraps Universal Image Loader. initImageLoad sets up the shared ImageLoader with the default
 * configuration and builds display options that show one placeholder while loading, for an empty
 * URI and on failure, with memory and disk caching. It returns both in a two-element array, loader
 * first and options second. loadImage unpacks that array by position, so it expects an array made
 * by initImageLoad.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welrinia.alive.R;

/**
 * 网络图片加载
 */
public class ImageLoadUtils {

	public static Object[] initImageLoad(Context context) {
		Object[] objects = new Object[2];
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				// 配置图片加载及显示选项（URI为空或是错误的时候)
				.showStubImage(R.drawable.first_image) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.first_image) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.first_image) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();
		objects[0] = imageLoader;
		objects[1] = options;
		return objects;
	}

	public static void loadImage(Object[] obs, String imageUri, ImageView imageView) {
		((ImageLoader) obs[0]).displayImage(imageUri, imageView, (DisplayImageOptions) obs[1]);
	}
}
