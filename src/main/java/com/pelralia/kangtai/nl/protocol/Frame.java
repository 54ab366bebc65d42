package com.pelralia.kangtai.nl.protocol;

import com.pelralia.droid.util.ByteUtils;

import java.util.Arrays;

/**
 * A frame read back in the layout CommandBuilder.packFrame writes: 1, flag, 6-byte mac, body
 * length, body; the body is 0, sequence (2 bytes), ctrl, frame type (2 bytes), device type,
 * message, encrypted with the room code when bit 2 of the flag is set.
 */
public final class Frame {

	public static final int HEADER_LENGTH = 9;

	public final String mac;
	public final boolean encrypted;
	public final int sequence;
	public final byte ctrl;
	public final String frameType;
	public final byte devType;
	public final byte[] message;

	private Frame(String mac, boolean encrypted, byte[] body) {
		this.mac = mac;
		this.encrypted = encrypted;
		this.sequence = ((body[1] & 0xFF) << 8) | (body[2] & 0xFF);
		this.ctrl = body[3];
		this.frameType = ByteUtils.bytesToHex(Arrays.copyOfRange(body, 4, 6));
		this.devType = body[6];
		this.message = Arrays.copyOfRange(body, 7, body.length);
	}

	/** The mac of a frame, readable before the body, to pick the room code. */
	public static String macOf(byte[] data) {
		return ByteUtils.bytesToHex(Arrays.copyOfRange(data, 2, 8));
	}

	public static Frame parse(byte[] data, String roomCode) {
		boolean encrypted = ByteUtils.isBitSet(data[1], 2);
		byte[] body = Arrays.copyOfRange(data, HEADER_LENGTH, HEADER_LENGTH + (data[8] & 0xFF));
		if (encrypted) {
			body = PacketCipher.decrypt(body, roomCode);
		}
		return new Frame(macOf(data), encrypted, body);
	}
}
