/*
 * Static conversions between bytes and hex text, big-endian shorts and ints, and single bits, plus
 * an eight-bit additive checksum; no state is kept.
 */
package com.pelralia.droid.util;

/**
 * Byte helpers for the frame layout: hex text, big-endian numbers, single bits (bit 0 = 0x01).
 */
public final class ByteUtils {

	private ByteUtils() {
	}

	public static byte[] hexToBytes(String hex) {
		if (hex == null) {
			return new byte[0];
		}
		// Two hex characters make one byte, so an odd last character is ignored ("0A1" gives
		// {0x0A}); a non-hex pair makes Integer.parseInt throw NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking keeps negative bytes from printing sign-extended, so (byte) -1 gives "FF".
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	public static byte toByte(int value) {
		return (byte) value;
	}

	public static byte[] toBytes(short value) {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	public static byte[] toBytes(int value) {
		// Most significant byte first: 0x01020304 gives {1, 2, 3, 4}; toInt reverses this.
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	public static int toInt(byte[] bytes, int offset) {
		return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16)
				| ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
	}

	public static boolean isBitSet(byte value, int bit) {
		return ((value >> bit) & 1) == 1;
	}

	public static byte setBit(byte value, int bit, boolean set) {
		// Bit 0 is the lowest: setBit(0, 2, true) gives 0x04.
		return (byte) (set ? value | (1 << bit) : value & ~(1 << bit));
	}

	/** Sum of all bytes, low eight bits. */
	public static byte checksum(byte[] data) {
		int sum = 0;
		for (byte b : data) {
			sum += b & 0xFF;
		}
		// Only the low eight bits survive: 0xF0 + 0x20 = 0x110 gives 0x10.
		return (byte) sum;
	}
}
