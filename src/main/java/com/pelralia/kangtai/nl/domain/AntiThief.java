package com.pelralia.kangtai.nl.domain;

/**
 * Anti-thief mode of a plug: notify flag, start and stop dates (epoch seconds, UTC), state (1 on).
 */
public class AntiThief {

	private int notify;
	private int startTime;
	private int endTime;
	private int state;

	public AntiThief(int notify, int startTime, int endTime, int state) {
		this.notify = notify;
		this.startTime = startTime;
		this.endTime = endTime;
		this.state = state;
	}

	public int getNotify() {
		return notify;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public int getState() {
		return state;
	}
}
