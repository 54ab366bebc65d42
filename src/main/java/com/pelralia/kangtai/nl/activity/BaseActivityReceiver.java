/*
 * Broadcast receiver tied to a BaseActivity whose onReceive is empty, so every broadcast it is
 * registered for is ignored.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseActivityReceiver extends BroadcastReceiver {
    final BaseActivity activity;

	BaseActivityReceiver(BaseActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
