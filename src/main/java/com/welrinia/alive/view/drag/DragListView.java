/*
 * ListView sorted by dragging. A press on the handle side of a row claims the gesture, each move
 * over another row shifts the dragged row there through DragListAdapter.move, and releasing
 * broadcasts UPDATE. dragPosition holds the row under the finger and is INVALID_POSITION when no
 * drag is active.
 */
package com.welrinia.alive.view.drag;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.welrinia.alive.R;

/**
 * 可拖动排序的列表：按住行尾的拖动图标上下拖动，松手后发送 "update" 广播（CallOrderActivity 据此保存顺序）
 */
public class DragListView extends ListView {

	public static final String UPDATE = "update";
	private int dragPosition = INVALID_POSITION;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Drags start only with a DragListAdapter; with any other adapter this acts as a plain
		// ListView.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && getAdapter() instanceof DragListAdapter) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION) {
				View row = getChildAt(position - getFirstVisiblePosition());
				View handle = row.findViewById(R.id.item_state);
				// A drag starts only at or right of the handle's left edge, compared in list
				// coordinates.
				if (ev.getX() >= row.getLeft() + handle.getLeft()) {
					dragPosition = position;
					// Returning true sends the rest of the gesture to onTouchEvent.
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION && position != dragPosition) {
				((DragListAdapter) getAdapter()).move(dragPosition, position);
				// Follows the moved row, so the next move is compared with its new place.
				dragPosition = position;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			// Sent on every release or cancel of a drag, even if no row moved.
			getContext().sendBroadcast(new Intent(UPDATE));
			break;
		}
		return true;
	}
}
