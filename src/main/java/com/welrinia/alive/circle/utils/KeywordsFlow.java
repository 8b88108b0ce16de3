/*
 * Collects up to MAX keywords, then on go2Show lays each out as its own TextView row with a random
 * horizontal offset, text size and color, and animates it in. The queue is emptied after showing,
 * so each show needs new feedKeyword calls. All items share one click listener, which must be set
 * before go2Show because it is attached when the views are made.
 */
package com.welrinia.alive.circle.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 标签云：feedKeyword 放入关键词，go2Show 把它们以随机位置、大小和颜色飞入显示；点击的是显示关键词的 TextView
 */
public class KeywordsFlow extends FrameLayout {

	public static final int MAX = 10;
	/**
	 * Opaque ARGB colors; one is picked at random per keyword.
	 */
	private static final int[] COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFFE53935, 0xFF8E24AA};
	private final List<String> keywords = new ArrayList<String>();
	private final Random random = new Random();
	private long duration = 800;
	private OnClickListener itemClickListener;

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setOnItemClickListener(OnClickListener listener) {
		itemClickListener = listener;
	}

	/** 放入一个关键词；已满 MAX 个时不收 */
	public boolean feedKeyword(String keyword) {
		if (keywords.size() >= MAX) {
			return false;
		}
		return keywords.add(keyword);
	}

	/** 清掉正在显示的，显示放入的关键词；animType 1 为由小放大飞入，其它为淡入 */
	public void go2Show(int animType) {
		removeAllViews();
		// Before the first layout getWidth is 0, so the screen width stands in.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
		for (int i = 0; i < keywords.size(); i++) {
			TextView text = new TextView(getContext());
			text.setText(keywords.get(i));
			// Random size from 14 to 21 sp.
			text.setTextSize(14 + random.nextInt(8));
			text.setTextColor(COLORS[random.nextInt(COLORS.length)]);
			text.setPadding(12, 6, 12, 6);
			text.setOnClickListener(itemClickListener);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// One keyword per 36 dp row: the fifth keyword, i = 4, starts 144 dp down.
			params.topMargin = i * rowHeight;
			// The left offset lies in [0, width/2); max with 1 keeps nextInt's bound positive when
			// width is under 2.
			params.leftMargin = random.nextInt(Math.max(1, width / 2));
			addView(text, params);
			text.startAnimation(animation(animType));
		}
		keywords.clear();
	}

	private Animation animation(int animType) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new AlphaAnimation(0f, 1f));
		if (animType == 1) {
			set.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f));
		}
		set.setDuration(duration);
		return set;
	}
}
