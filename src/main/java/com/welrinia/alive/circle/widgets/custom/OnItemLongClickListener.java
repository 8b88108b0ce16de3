/*
 * Callback for a long press on an adapter item, returning a boolean result.
 */
package com.welrinia.alive.circle.widgets.custom;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemLongClickListener {
	boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id);
}
