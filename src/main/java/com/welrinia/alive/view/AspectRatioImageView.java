/*
 * ImageView whose height follows the drawable's aspect ratio at the width it is given; FIT_XY then
 * stretches the image to fill exactly that box.
 */
package com.welrinia.alive.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 按给定宽度、保持图片宽高比显示的 ImageView
 */
public class AspectRatioImageView extends ImageView {

	public AspectRatioImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		// With no drawable or no known width, normal measuring is used, which also avoids dividing
		// by zero below.
		if (d == null || d.getIntrinsicWidth() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer math: width 1080 with a 400×300 drawable gives 1080 * 300 / 400 = 810; the
		// height spec is ignored.
		setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
	}
}
