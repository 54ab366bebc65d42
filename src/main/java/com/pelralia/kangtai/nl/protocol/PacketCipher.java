/*
 * Encrypts and decrypts frame bodies with AES, using the ASCII bytes of the room code as the key.
 * Both directions share one helper that differs only in the cipher mode.
 */
package com.pelralia.kangtai.nl.protocol;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of a frame body, keyed by the 16-character room code.
 */
public final class PacketCipher {

	private PacketCipher() {
	}

	public static byte[] encrypt(byte[] data, String roomCode) {
		return run(Cipher.ENCRYPT_MODE, data, roomCode);
	}

	public static byte[] decrypt(byte[] data, String roomCode) {
		return run(Cipher.DECRYPT_MODE, data, roomCode);
	}

	private static byte[] run(int mode, byte[] data, String roomCode) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// A 16-character code gives a 16-byte AES-128 key. A code of other than 16, 24 or 32
			// characters is rejected at init.
			cipher.init(mode, new SecretKeySpec(roomCode.getBytes(StandardCharsets.US_ASCII), "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			// A bad key, bad padding or a decrypt input that is not a multiple of 16 bytes all
			// come out as this one unchecked exception.
			throw new IllegalArgumentException("bad frame body or room code", e);
		}
	}
}
