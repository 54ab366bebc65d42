/*
 * Receives messages for AddTimeSwitcherActivity and drops each one, since handleMessage is empty
 * and the stored activity is never read.
 */
package com.pelralia.kangtai.nl.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * AddTimeSwitcherActivity的handler，不处理任何消息
 * 
 */
class AddTimeSwitcherHandler extends Handler {
	final AddTimeSwitcherActivity activity;

	AddTimeSwitcherHandler(AddTimeSwitcherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
	}

}
