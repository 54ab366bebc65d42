package com.pelralia.kangtai.nl.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through and drops the ones that follow within half a
 * second.
 */
public abstract class SafeClickListener implements View.OnClickListener {

	private static final long INTERVAL = 500;
	private long lastClick = -INTERVAL;

	@Override
	public final void onClick(View v) {
		long now = SystemClock.uptimeMillis();
		if (now - lastClick >= INTERVAL) {
			lastClick = now;
			onSafeClick(v);
		}
	}

	public abstract void onSafeClick(View v);
}
