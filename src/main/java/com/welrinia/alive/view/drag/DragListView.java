package com.welrinia.alive.view.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 蓝牙设置页的设备列表
 */
public class DragListView extends ListView {

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
