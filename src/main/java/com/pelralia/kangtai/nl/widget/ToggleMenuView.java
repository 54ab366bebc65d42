package com.pelralia.kangtai.nl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The main screen's side menu: a panel that opens (shows) and closes (hides).
 */
public class ToggleMenuView extends LinearLayout {

	public ToggleMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isOpen() {
		return getVisibility() == View.VISIBLE;
	}

	public void open() {
		setVisibility(View.VISIBLE);
	}

	public void close() {
		setVisibility(View.GONE);
	}
}
