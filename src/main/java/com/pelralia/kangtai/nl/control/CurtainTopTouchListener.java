/*
 * Opens EditRFDeviceActivity when a touch lifts off a non-zero pixel of the curtain's top image,
 * passing the fragment's current rfDevice with request code 3, the code the fragment's
 * onActivityResult checks before taking back the edited device.
 */
package com.pelralia.kangtai.nl.control;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.activity.EditRFDeviceActivity;

class CurtainTopTouchListener implements View.OnTouchListener{
    final CurtainControlFragment fragment;
    CurtainTopTouchListener(CurtainControlFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        // 只响应图片中不透明的区域
        if (x >= 0 && x < fragment.topBitmap.getWidth() && y >= 0
                && y < fragment.topBitmap.getHeight()) {
            // Hits follow the same rule as the other images: inside the bitmap, a pixel value of 0
            // misses and anything else counts as handled.
            fragment.topPressed = fragment.topBitmap.getPixel(x, y) != 0;
            if (fragment.topPressed) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    Toast.makeText(fragment.getActivity(),fragment.getResources().getString(R.string.edit), Toast.LENGTH_SHORT).show();
                    // fragment.rfDevice is read at the moment of the tap, so after an edit result
                    // replaces it, the next edit starts from the updated device.
                    fragment.startActivityForResult((new Intent(fragment.getActivity(), EditRFDeviceActivity.class)).putExtra("rfDevice", fragment.rfDevice), 3);
                }
            }
            handled = fragment.topPressed;
        }
        return handled;
    }
}
