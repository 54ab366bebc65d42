/*
 * Hit-tests touches on the bulb icon against the fragment's bulbBitmap and records the result in
 * bodyPressed; it never sends a command or starts anything.
 */
package com.pelralia.kangtai.nl.control;

import android.view.MotionEvent;
import android.view.View;

class BulbBodyTouchListener implements View.OnTouchListener {
    final BulbControlFragment fragment;

    BulbBodyTouchListener(BulbControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        // 只响应图片中不透明的区域
        if (x >= 0 && x < fragment.bulbBitmap.getWidth() && y >= 0
                && y < fragment.bulbBitmap.getHeight()) {
            // Touch coordinates are used as bitmap pixel indices with no scaling; a pixel value of
            // exactly 0 is a miss, any other ARGB value is a hit and the event is reported as
            // handled.
            fragment.bodyPressed = fragment.bulbBitmap.getPixel(x, y) != 0;
            handled = fragment.bodyPressed;
        }
        return handled;
    }
}
