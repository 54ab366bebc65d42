/*
 * Checks CommandBuilder frames by parsing them back with Frame.parse under the same room code and
 * comparing header fields and message bytes. plug(0) gives a plain frame and plug(1) gives an
 * encrypted one, which only parses with its own room code. The login frame takes its account and
 * password from what PasswordChanger stored. The sequence number comes from a counter shared by
 * all builders, and it wraps at 32768.
 */
package com.pelralia.kangtai.nl.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;

import com.pelralia.droid.util.ByteUtils;
import com.pelralia.kangtai.nl.MyApplication;
import com.pelralia.kangtai.nl.data.PasswordChanger;
import com.pelralia.kangtai.nl.domain.AntiThief;
import com.pelralia.kangtai.nl.domain.CountDown;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.domain.TimeSwitcher;
import com.pelralia.kangtai.nl.protocol.Frame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommandBuilderTest {

	/**
	 * Passed to both the builder and the parser; the encryption test shows that a different code
	 * makes parsing fail.
	 */
	private static final String ROOM = "0123456789abcdef";

	/**
	 * Only the encrypt flag varies; the mac, ctrl 0xA1, device type 0x11 and frame type "0004" are
	 * the values the parse assertions expect back.
	 */
	private static Device plug(int encryptFlag) {
		return new Device("AABBCC000001", "Desk", ROOM, 0xA1, 0x11, "0004", encryptFlag);
	}

	/**
	 * Each int is truncated to a byte, so expected arrays can be written with unsigned values such
	 * as 0xFF (stored as -1).
	 */
	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	@Test
	public void plainFramesDecodeBackToTheirFields() {
		byte[] data = CommandBuilder.buildPowerToggleCommand(plug(0), ROOM);
		// Byte 1 is 64 for this plain frame and 68 for the encrypted name frame below.
		assertEquals(64, data[1]);
		Frame frame = Frame.parse(data, ROOM);
		assertFalse(frame.encrypted);
		assertEquals("AABBCC000001", frame.mac);
		assertEquals((byte) 0xA1, frame.ctrl);
		assertEquals("0004", frame.frameType);
		assertEquals(0x11, frame.devType);
		assertArrayEquals(bytes(1, 0xFF), frame.message);

		TimeSwitcher ts = new TimeSwitcher(3, (byte) 0x82, 1, 1, (byte) 7, (byte) 45);
		assertArrayEquals(bytes(3, 0, 3, 0x82, 7, 45, 0xFF, 0xFF, 0xFF),
				Frame.parse(CommandBuilder.buildTimeSwitchCommand(plug(0), ROOM, ts), ROOM).message);
		// The 3600-second count appears big-endian as 0x0E, 0x10, since 0x0E10 = 3600.
		assertArrayEquals(bytes(17, 0, 1, 0, 0, 0, 0x0E, 0x10, 0xFF),
				Frame.parse(CommandBuilder.buildCountDownCommand(plug(0), ROOM, new CountDown(1, 0, 3600, 1)), ROOM).message);
		// 256 and 512 appear as four big-endian bytes each: 0,0,1,0 and 0,0,2,0.
		assertArrayEquals(bytes(9, 1, 0, 0, 1, 0, 0, 0, 2, 0, 1),
				Frame.parse(CommandBuilder.buildAntiThiefCommand(plug(0), ROOM, new AntiThief(1, 256, 512, 1)), ROOM).message);
	}

	@Test
	public void encryptedFramesNeedTheRoomCode() {
		Device device = plug(1);
		device.setName("Kitchen");
		byte[] data = CommandBuilder.buildDeviceNameCommand(device, ROOM);
		assertEquals(68, data[1]);
		// Byte 8 of an encrypted frame must be a multiple of 16.
		assertEquals(0, (data[8] & 0xFF) % 16);
		Frame frame = Frame.parse(data, ROOM);
		assertTrue(frame.encrypted);
		assertEquals(101, frame.message[0]);
		// message[1] holds the name length, and the name bytes start at index 2.
		assertEquals("Kitchen", new String(Arrays.copyOfRange(frame.message, 2, 2 + frame.message[1])));
		// Parsing with the wrong room code must throw IllegalArgumentException.
		try {
			Frame.parse(data, "ffffffffffffffff");
			fail("decoded without its room code");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void loginAndTemperatureFramesCarryTheirData() {
		// buildLoginCommand takes only a mac; the credentials reach the message from
		// PasswordChanger: 0x82, then length 4 and "demo", then length 3 and "pw1".
		PasswordChanger changer = new PasswordChanger(MyApplication.getInstance());
		changer.setAccount("demo");
		changer.setPassword("pw1");
		Frame login = Frame.parse(CommandBuilder.buildLoginCommand("000000000000"), null);
		assertArrayEquals(bytes(0x82, 4, 'd', 'e', 'm', 'o', 3, 'p', 'w', '1'), login.message);

		Bundle bundle = new Bundle();
		bundle.putString("addressCode", "0A0B0C");
		bundle.putString("if_choose_temperature", "true");
		bundle.putInt("msgType", 4121);
		byte[] message = Frame.parse(CommandBuilder.buildTemperatureCommand(plug(1), ROOM, bundle), ROOM).message;
		// Address "0A0B0C" is sent as the bytes 10, 11, 12, one byte for each hex pair.
		assertArrayEquals(bytes(13, 0xA6, 10, 11, 12, 2, 0, 0, 140), Arrays.copyOf(message, 9));
		// The checksum covers the address first, then 0xA6 and the last four bytes, which is not
		// the order the bytes appear in the message.
		assertEquals(ByteUtils.checksum(bytes(10, 11, 12, 0xA6, 2, 0, 0, 140)), message[9]);
	}

	@Test
	public void sequenceCountsUpAndWrapsAfter32767() {
		int first = Frame.parse(CommandBuilder.buildBroadcastQuery(), null).sequence;
		// The Alt builder draws from the same counter, so it gets first + 1.
		assertEquals((first + 1) % 32768, Frame.parse(CommandBuilder.buildBroadcastQueryAlt(), null).sequence);
		for (int i = 0; i < 32766; i++) {
			CommandBuilder.buildBroadcastQuery();
		}
		// After Alt plus 32766 more builds, this build is 32768 increments past first, so the
		// counter has wrapped back to first.
		assertEquals(first, Frame.parse(CommandBuilder.buildBroadcastQuery(), null).sequence);
	}
}
