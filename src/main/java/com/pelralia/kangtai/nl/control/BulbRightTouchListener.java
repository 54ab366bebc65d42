/*
 * Turns a touch that lifts off a non-zero pixel of the right image into a toast of R.string.down
 * and command 4121 sent through the fragment.
 */
package com.pelralia.kangtai.nl.control;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.pelralia.kangtai.nl.R;

class BulbRightTouchListener implements View.OnTouchListener {
    final BulbControlFragment fragment;

    BulbRightTouchListener(BulbControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        // 只响应图片中不透明的区域
        if (x >= 0 && x < fragment.rightBitmap.getWidth() && y >= 0
                && y < fragment.rightBitmap.getHeight()) {
            // Coordinates go straight into getPixel with no scaling; out-of-bounds touches never
            // reach here and return false with rightPressed unchanged.
            fragment.rightPressed = fragment.rightBitmap.getPixel(x, y) != 0;
            if (fragment.rightPressed) {
                int action = event.getAction();
                // Down and move events on an opaque pixel only mark the touch as handled; the
                // command goes out once, when the finger lifts on an opaque pixel.
                if (action == MotionEvent.ACTION_UP) {
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.down), Toast.LENGTH_SHORT).show();
                    fragment.sendCommand(4121);
                }
            }
            handled = fragment.rightPressed;
        }
        return handled;
    }
}
