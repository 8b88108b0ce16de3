/*
 * ImageView drawn through a circular clip, so its background and its image both show as a circle.
 */
package com.welrinia.alive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：背景和图片都裁成圆形
 */
public class CircleImageView extends ImageView {

	private final Path path = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		path.reset();
		// The circle is centred in the view with half the shorter side as its radius: a 200×120
		// view gives radius 60.
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save/restore limits the clip to this view's own drawing.
		canvas.save();
		canvas.clipPath(path);
		super.draw(canvas);
		canvas.restore();
	}
}
