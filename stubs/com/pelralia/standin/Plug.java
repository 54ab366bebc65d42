package com.pelralia.standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for one Wi-Fi plug (the real plugs are hosts that cannot be had here; this is not a defect).
 * It keeps the plug's state and answers a command message as the team spec's wire protocol has it;
 * StandIn carries the frames over UDP on 127.0.0.1.
 */
public class Plug {

	public final String mac;
	public volatile String name;
	/** AES key of its frames: 16 ASCII characters, derived from the mac. */
	public volatile String roomCode;
	public volatile int deviceType = 0x11;
	public volatile String firmware = "1.0.2";
	public volatile boolean on;
	/** false: the plug answers nothing. */
	public volatile boolean online;
	/** false: waits for Wi-Fi credentials and answers nothing else. */
	public volatile boolean configured;
	public volatile String ssid;
	public volatile String wifiPassword;
	public volatile String owner;
	/** Each timer: id, week, hour, minute, on (1/0), end hour, end minute. */
	public final List<int[]> timers = new CopyOnWriteArrayList<>();
	public volatile int countdownAction;
	/** When the running countdown ends, in ms; 0 none. */
	public volatile long countdownEnd;
	int countdownId;
	public volatile int antiThiefStart;
	public volatile int antiThiefEnd;
	public volatile int antiThiefState;
	/** RF address code (hex) -> what the plug sent it. */
	public final Map<String, Rf> rf = new ConcurrentHashMap<>();

	/** What one RF address was told through the plug. */
	public static class Rf {
		/** It was bound (learn). */
		public volatile boolean learned;
		/** The last on/off command: 1 on-up, 2 off-down; 0 none. */
		public volatile int onOff;
		/** The last temperature command's mode (1 on, 2 off) and temperature byte; -1 none. */
		public volatile int temperatureMode = -1;
		public volatile int temperature = -1;
		/** Timers by number: week, hour, minute, mode, temperature. */
		public final Map<Integer, int[]> timers = new ConcurrentHashMap<>();
	}

	Plug(String mac, String name) {
		this.mac = mac.toUpperCase();
		this.name = name;
		this.roomCode = "room" + this.mac;
	}

	/** What the RF address was told (nothing yet: a new, empty record). */
	public Rf rf(String addressCode) {
		return rf.computeIfAbsent(addressCode.toUpperCase(), a -> new Rf());
	}

	/** Seconds the running countdown has left; 0 none. */
	public synchronized int countdownLeft() {
		tick();
		return countdownEnd == 0 ? 0 : (int) ((countdownEnd - System.currentTimeMillis() + 999) / 1000);
	}

	/** An elapsed countdown switches the plug per its action. */
	synchronized void tick() {
		if (countdownEnd != 0 && System.currentTimeMillis() >= countdownEnd) {
			on = countdownAction == 1;
			countdownEnd = 0;
		}
	}

	/** The answer message to a command message ([command byte][payload]), or null for none. */
	synchronized byte[] answer(byte[] m) {
		tick();
		int cmd = m[0] & 0xFF;
		if (cmd == 102) {
			String[] s = StandIn.strings(m, 1, 2);
			// a plug cannot join a network without a name
			if (online && !configured && !s[0].isEmpty()) {
				ssid = s[0];
				wifiPassword = s[1];
				configured = true;
				owner = null;
			}
			return null;
		}
		if (!online || !configured) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(cmd);
		switch (cmd) {
		case 35:
			StandIn.put(out, StandIn.bytes(mac));
			out.write(deviceType);
			out.write(on ? 1 : 0);
			StandIn.put(out, roomCode.getBytes(StandardCharsets.US_ASCII));
			StandIn.putString(out, name);
			StandIn.putString(out, firmware);
			break;
		case 0x84:
			out.write(on ? 1 : 0);
			break;
		case 98:
			StandIn.putString(out, firmware);
			break;
		case 1:
			on = (m[1] & 0xFF) == 0xFF;
			out.write(on ? 1 : 0);
			break;
		case 3:
			int[] timer = { m[2] & 0xFF, m[3] & 0xFF, m[4] & 0xFF, m[5] & 0xFF, (m[8] & 0xFF) == 0xFF ? 1 : 0,
					m[6] & 0xFF, m[7] & 0xFF };
			int i = 0;
			while (i < timers.size() && timers.get(i)[0] != timer[0]) {
				i++;
			}
			if (i < timers.size()) {
				timers.set(i, timer);
			} else {
				timers.add(timer);
			}
			out.write(0);
			break;
		case 4:
			timers.clear();
			out.write(0);
			break;
		case 19:
			out.write(timers.size());
			for (int[] t : timers) {
				StandIn.put(out, new byte[] { (byte) t[0], (byte) t[1], (byte) t[2], (byte) t[3], (byte) t[5],
						(byte) t[6], (byte) (t[4] == 1 ? 0xFF : 0) });
			}
			break;
		case 17:
			if ((m[8] & 0xFF) == 0xFF) {
				countdownId = m[2] & 0xFF;
				countdownAction = m[3] & 0xFF;
				countdownEnd = System.currentTimeMillis() + StandIn.toInt(m, 4) * 1000L;
			} else {
				countdownEnd = 0;
			}
			out.write(0);
			break;
		case 18:
			int left = countdownLeft();
			out.write(left > 0 ? 1 : 0);
			if (left > 0) {
				out.write(countdownId);
				out.write(countdownAction);
				StandIn.put(out, new byte[] { (byte) (left >> 24), (byte) (left >> 16), (byte) (left >> 8), (byte) left });
				out.write(1);
			}
			break;
		case 9:
			antiThiefStart = StandIn.toInt(m, 2);
			antiThiefEnd = StandIn.toInt(m, 6);
			antiThiefState = m[10] & 0xFF;
			out.write(0);
			break;
		case 101:
			name = StandIn.strings(m, 1, 1)[0];
			out.write(0);
			break;
		case 16:
			// [16][address 3][mode]
			rf(StandIn.hex(m, 1, 3)).onOff = m[4];
			out.write(0);
			break;
		case 15:
			// [15][address 3][0]
			rf(StandIn.hex(m, 1, 3)).learned = true;
			out.write(0);
			break;
		case 13:
			// [13][A6][address 3][mode][0][0][temperature][checksum]
			Rf thermostat = rf(StandIn.hex(m, 2, 3));
			thermostat.temperatureMode = m[5];
			thermostat.temperature = m[8] & 0xFF;
			out.write(0);
			break;
		case 14:
			// [14][address 3][number][week][hour][minute][FF FF][A6][address 3][mode][0][0][temperature][checksum]
			rf(StandIn.hex(m, 1, 3)).timers.put(m[4] & 0xFF,
					new int[] { m[5] & 0xFF, m[6] & 0xFF, m[7] & 0xFF, m[14], m[17] & 0xFF });
			out.write(0);
			break;
		default:
			return null;
		}
		return out.toByteArray();
	}
}
