/*
 * Receives messages for AddAntiThiefActivity on the thread it was created on and drops each one
 * unhandled; the stored activity is never read here.
 */
package com.pelralia.kangtai.nl.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * AddAntiThiefActivity的handler，不处理任何消息
 * 
 */
class AddAntiThiefHandler extends Handler {
	final AddAntiThiefActivity activity;

	AddAntiThiefHandler(AddAntiThiefActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
	}

}
