/*
 * Receives messages for AddCountDownActivity and drops each one unhandled, because handleMessage
 * is empty; the activity reference kept in the field is not used.
 */
package com.pelralia.kangtai.nl.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * AddCountDownActivity的handler，不处理任何消息
 * 
 */
class AddCountDownHandler extends Handler {
	final AddCountDownActivity activity;

	AddCountDownHandler(AddCountDownActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
	}

}
