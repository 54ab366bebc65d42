package com.pelralia.kangtai.nl.widget;

/** Told when a dragged item is dropped: from and to are item indexes, header not counted. */
public interface ItemSortListener {
	void onItemMoved(int from, int to);
}
