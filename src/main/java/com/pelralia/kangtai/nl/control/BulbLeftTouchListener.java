/*
 * Turns a touch that lifts off a non-zero pixel of the left image into a toast of R.string.ON and
 * command 4120 sent through the fragment.
 */
package com.pelralia.kangtai.nl.control;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.pelralia.kangtai.nl.R;

class BulbLeftTouchListener implements View.OnTouchListener {
    final BulbControlFragment fragment;

    BulbLeftTouchListener(BulbControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        // 只响应图片中不透明的区域
        if (x >= 0 && x < fragment.leftBitmap.getWidth() && y >= 0
                && y < fragment.leftBitmap.getHeight()) {
            // Outside the bitmap bounds this is skipped and leftPressed keeps its previous value;
            // inside, a pixel value of 0 is a miss and anything else a hit.
            fragment.leftPressed = fragment.leftBitmap.getPixel(x, y) != 0;
            if (fragment.leftPressed) {
                int action = event.getAction();
                // Only ACTION_UP sends: for example, a press on an opaque pixel that lifts at a
                // point where the pixel is 0 sends no command.
                if (action == MotionEvent.ACTION_UP) {
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.ON), Toast.LENGTH_SHORT).show();
                    fragment.sendCommand(4120);
                }
            }
            handled = fragment.leftPressed;
        }
        return handled;
    }
}
