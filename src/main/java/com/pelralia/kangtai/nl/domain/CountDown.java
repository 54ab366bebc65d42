package com.pelralia.kangtai.nl.domain;

/**
 * A plug's countdown: number, action when it ends (1 on, 0 off), seconds left, state (1 running).
 */
public class CountDown {

	private int id;
	private int action;
	private int seconds;
	private int state;
	private boolean checked;

	public CountDown(int id, int action, int seconds, int state) {
		this.id = id;
		this.action = action;
		this.seconds = seconds;
		this.state = state;
	}

	public int getId() {
		return id;
	}

	public int getAction() {
		return action;
	}

	public int getSeconds() {
		return seconds;
	}

	public int getState() {
		return state;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
