package com.pelralia.kangtai.nl;

import android.app.Application;

/**
 * The application; getInstance() returns it once it is created.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/** Set on log-out: the next main screen connects to the server again. */
	private boolean needReconnect;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public boolean isNeedReconnect() {
		return needReconnect;
	}

	public void setNeedReconnect(boolean needReconnect) {
		this.needReconnect = needReconnect;
	}
}
