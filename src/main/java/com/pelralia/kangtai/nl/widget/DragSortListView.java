package com.pelralia.kangtai.nl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The main screen's pull list whose rows can be dragged to a new place while dragging is enabled:
 * the row under the finger going down moves to the row under it coming up.
 */
public class DragSortListView extends PullableListView {

	private boolean dragEnabled;
	private ItemSortListener sortListener;
	private int dragFrom = INVALID_POSITION;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
	}

	public void setItemSortListener(ItemSortListener listener) {
		sortListener = listener;
	}

	public void onRefreshComplete() {
		refreshComplete();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragEnabled) {
			return super.onTouchEvent(ev);
		}
		int position = toItem(pointToPosition((int) ev.getX(), (int) ev.getY()));
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragFrom = position;
			break;
		case MotionEvent.ACTION_UP:
			if (dragFrom != INVALID_POSITION && position != INVALID_POSITION && position != dragFrom
					&& sortListener != null) {
				sortListener.onItemMoved(dragFrom, position);
			}
			dragFrom = INVALID_POSITION;
			break;
		default:
			break;
		}
		return true;
	}

	/** A list position as an item index, header rows not counted. */
	private int toItem(int position) {
		int item = position - getHeaderViewsCount();
		return position == INVALID_POSITION || item < 0 || item >= getCount() - getHeaderViewsCount()
				- getFooterViewsCount() ? INVALID_POSITION : item;
	}
}
