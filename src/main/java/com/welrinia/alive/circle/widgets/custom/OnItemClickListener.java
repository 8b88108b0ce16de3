/*
 * Callback for a click on an adapter item, with its position and id.
 */
package com.welrinia.alive.circle.widgets.custom;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {
	void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
