/*
 * Holds one RF device's name, type, icon number, address code and the mac of the plug that relays
 * it. It is Parcelable so it can be passed in a Bundle. Type, address code and plug mac are fixed
 * at construction, while name and icon can be changed.
 */
package com.pelralia.kangtai.nl.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device reached over RF through a plug: name, type (0 switch, 1 dimmer, 2 curtain,
 * 3 thermostat), icon number, address code (hex) and the mac of its plug.
 */
public class RFDevice implements Parcelable {

	/**
	 * These are the named values of type. The constructor accepts any int as type.
	 */
	public static final int TYPE_SWITCH = 0;
	public static final int TYPE_DIMMER = 1;
	public static final int TYPE_CURTAIN = 2;
	public static final int TYPE_THERMOSTAT = 3;

	private String name;
	private int type;
	private int icon;
	private String addressCode;
	private String wifiMac;

	public RFDevice(String name, int type, int icon, String addressCode, String wifiMac) {
		this.name = name;
		this.type = type;
		this.icon = icon;
		this.addressCode = addressCode;
		this.wifiMac = wifiMac;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getAddressCode() {
		return addressCode;
	}

	public String getWifiMac() {
		return wifiMac;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Writes the fields in constructor argument order, so createFromParcel can pass the reads
		// straight to the constructor.
		out.writeString(name);
		out.writeInt(type);
		out.writeInt(icon);
		out.writeString(addressCode);
		out.writeString(wifiMac);
	}

	public static final Parcelable.Creator<RFDevice> CREATOR = new Parcelable.Creator<RFDevice>() {
		@Override
		public RFDevice createFromParcel(Parcel in) {
			// Arguments are evaluated left to right, which matches the write order above.
			return new RFDevice(in.readString(), in.readInt(), in.readInt(), in.readString(), in.readString());
		}

		@Override
		public RFDevice[] newArray(int size) {
			return new RFDevice[size];
		}
	};
}
