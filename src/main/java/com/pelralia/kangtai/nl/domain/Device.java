/*
 * Holds one plug's identity (mac, name, room code, control code, device type, frame type and
 * encrypt flag) together with its live state: on/off, LAN and server reachability, a refresh flag,
 * firmware, timers and countdowns. The constructor fills only the identity fields. Live state
 * starts false, null or empty and is set afterwards through the setters. It is Parcelable so it
 * can travel in a Bundle, and writeToParcel and CREATOR must handle the same fields in the same
 * order.
 */
package com.pelralia.kangtai.nl.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A Wi-Fi plug. Its mac (hex, 12 characters) is its id.
 */
public class Device implements Parcelable {

	private String mac;
	private String name;
	private String roomCode;
	private int controlCode;
	private int deviceType;
	private String frameType;
	private int encryptFlag;
	private boolean on;
	private boolean localOnline;
	private boolean remoteOnline;
	private boolean needRefresh;
	private String firmwareVersion;
	/**
	 * Starts empty rather than null, so callers can iterate before any timer list arrives.
	 * setTimeSwitchers replaces the list object itself.
	 */
	private List<TimeSwitcher> timeSwitchers = new ArrayList<TimeSwitcher>();
	private List<CountDown> countDowns = new ArrayList<CountDown>();

	public Device() {
	}

	public Device(String mac, String name, String roomCode, int controlCode, int deviceType, String frameType,
			int encryptFlag) {
		this.mac = mac;
		this.name = name;
		this.roomCode = roomCode;
		this.controlCode = controlCode;
		this.deviceType = deviceType;
		this.frameType = frameType;
		this.encryptFlag = encryptFlag;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The name shown where a plug is chosen: its name, else its mac. */
	public String getTypeName() {
		return name == null || name.isEmpty() ? mac : name;
	}

	public String getRoomCode() {
		return roomCode;
	}

	public void setRoomCode(String roomCode) {
		this.roomCode = roomCode;
	}

	public int getControlCode() {
		return controlCode;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public String getFrameType() {
		return frameType;
	}

	public int getEncryptFlag() {
		return encryptFlag;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	public boolean isLocalOnline() {
		return localOnline;
	}

	public void setLocalOnline(boolean localOnline) {
		this.localOnline = localOnline;
	}

	public boolean isRemoteOnline() {
		return remoteOnline;
	}

	public void setRemoteOnline(boolean remoteOnline) {
		this.remoteOnline = remoteOnline;
	}

	public boolean isOnline() {
		// Either path counts as online: local false with remote true still gives true.
		return localOnline || remoteOnline;
	}

	/**
	 * Sets both paths together, so after setOnline(false), isOnline() returns false.
	 */
	public void setOnline(boolean online) {
		localOnline = online;
		remoteOnline = online;
	}

	public boolean isNeedRefresh() {
		return needRefresh;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public List<TimeSwitcher> getTimeSwitchers() {
		// Returns the held list itself, so changes a caller makes to it show in this device.
		return timeSwitchers;
	}

	public void setTimeSwitchers(List<TimeSwitcher> timeSwitchers) {
		this.timeSwitchers = timeSwitchers;
	}

	public List<CountDown> getCountDowns() {
		return countDowns;
	}

	public void setCountDowns(List<CountDown> countDowns) {
		this.countDowns = countDowns;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order here is the read order in createFromParcel. Timers, countdowns and
		// needRefresh are not written, so a copy rebuilt from the parcel has empty lists and
		// needRefresh false.
		out.writeString(mac);
		out.writeString(name);
		out.writeString(roomCode);
		out.writeInt(controlCode);
		out.writeInt(deviceType);
		out.writeString(frameType);
		out.writeInt(encryptFlag);
		// Booleans travel as ints 1 or 0 and are read back as == 1.
		out.writeInt(on ? 1 : 0);
		out.writeInt(localOnline ? 1 : 0);
		out.writeInt(remoteOnline ? 1 : 0);
		out.writeString(firmwareVersion);
	}

	public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
		@Override
		public Device createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so these seven reads match the first seven
			// writes, from mac through encryptFlag.
			Device d = new Device(in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(),
					in.readString(), in.readInt());
			d.on = in.readInt() == 1;
			d.localOnline = in.readInt() == 1;
			d.remoteOnline = in.readInt() == 1;
			d.firmwareVersion = in.readString();
			return d;
		}

		@Override
		public Device[] newArray(int size) {
			return new Device[size];
		}
	};
}
