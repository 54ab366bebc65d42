package com.pelralia.kangtai.nl.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plug's timer: number (useNum, from 1), week byte (bits 0-6 Sunday..Saturday, bit 7 a flag),
 * state (1 switches on, 0 off), action (1 enabled) and the time of day it fires.
 */
public class TimeSwitcher implements Parcelable {

	private int id;
	private byte week;
	private int state;
	private int action;
	private byte hour;
	private byte minute;
	private boolean checked;

	public TimeSwitcher(int id, byte week, int state, int action, byte hour, byte minute) {
		this.id = id;
		this.week = week;
		this.state = state;
		this.action = action;
		this.hour = hour;
		this.minute = minute;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getWeek() {
		return week;
	}

	public void setWeek(byte week) {
		this.week = week;
	}

	public int getState() {
		return state;
	}

	public int getAction() {
		return action;
	}

	public byte getHour() {
		return hour;
	}

	public void setHour(byte hour) {
		this.hour = hour;
	}

	public byte getMinute() {
		return minute;
	}

	public void setMinute(byte minute) {
		this.minute = minute;
	}

	/** The time it fires, hour then minute. */
	public byte[] getStartTime() {
		return new byte[] { hour, minute };
	}

	/** A timer fires once a day and has no end: FF FF. */
	public byte[] getEndTime() {
		return new byte[] { (byte) 0xFF, (byte) 0xFF };
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeByte(week);
		out.writeInt(state);
		out.writeInt(action);
		out.writeByte(hour);
		out.writeByte(minute);
	}

	public static final Parcelable.Creator<TimeSwitcher> CREATOR = new Parcelable.Creator<TimeSwitcher>() {
		@Override
		public TimeSwitcher createFromParcel(Parcel in) {
			return new TimeSwitcher(in.readInt(), in.readByte(), in.readInt(), in.readInt(), in.readByte(),
					in.readByte());
		}

		@Override
		public TimeSwitcher[] newArray(int size) {
			return new TimeSwitcher[size];
		}
	};
}
