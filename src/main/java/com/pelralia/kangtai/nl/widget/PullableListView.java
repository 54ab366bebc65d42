package com.pelralia.kangtai.nl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.kangtai.nl.R;

/**
 * A list that calls its ActionCallback's onRefresh when pulled down from its top. initPull adds the
 * header row that tells the pull state, so items start at position 1.
 */
public class PullableListView extends ListView {

	/** How far (px) a pull must go to refresh. */
	private static final int PULL_DISTANCE = 80;

	private ActionCallback pullListener;
	private TextView header;
	private boolean allowPull = true;
	private boolean refreshing;
	private float downY = -1;

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPullListener(ActionCallback listener) {
		pullListener = listener;
	}

	public void initPull() {
		header = new TextView(getContext());
		header.setGravity(Gravity.CENTER);
		header.setText(R.string.pull_to_refresh);
		addHeaderView(header, null, false);
	}

	public void setIsAllowPull(boolean allowPull) {
		this.allowPull = allowPull;
	}

	public void refreshComplete() {
		refreshing = false;
		if (header != null) {
			header.setText(R.string.pull_to_refresh);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = allowPull && getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && allowPull && !refreshing && ev.getY() - downY > PULL_DISTANCE) {
				refreshing = true;
				if (header != null) {
					header.setText(R.string.refresh_tip);
				}
				if (pullListener != null) {
					pullListener.onRefresh();
				}
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
