package com.pelralia.kangtai.nl.widget;

/** What a pull list does when pulled down (refresh) or up (load more). */
public interface ActionCallback {
	void onRefresh();

	void onLoadMore();
}
