package com.welrinia.alive.circle.widgets.custom;

import android.widget.BaseAdapter;

/**
 * 不在 ListView 里、由容器逐行取 getView 的列表的适配器
 */
public abstract class CustomAdapter extends BaseAdapter {
}
