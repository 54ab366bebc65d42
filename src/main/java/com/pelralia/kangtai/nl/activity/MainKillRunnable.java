/*
 * Ends the app's own process by killing its PID when run; the stored activity field is not used.
 */
package com.pelralia.kangtai.nl.activity;

/**
 * Runnable类，用于杀死进程
 *
 */
class MainKillRunnable implements Runnable {
	
	final MainActivity activity;
	
	MainKillRunnable(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
