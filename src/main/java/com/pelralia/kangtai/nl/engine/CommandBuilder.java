/*
 * Builds outgoing command packets as byte arrays. Each public builder writes a short body that
 * starts with a one-byte command code and hands it to packFrame. packFrame wraps the body in a
 * frame header (sequence number, control, frame-type and device-type bytes). It encrypts that
 * frame with PacketCipher when asked, then prefixes a packet header holding a flag byte, the
 * device code bytes and the body length. Device builders take the encryption choice, MAC, control
 * code, device type and frame type from the Device, while broadcast and account builders use fixed
 * values and pass encrypt as false. The only state shared across calls is the sequence counter,
 * guarded by its own lock.
 */
package com.pelralia.kangtai.nl.engine;

import android.os.Bundle;
import android.util.Log;

import com.pelralia.droid.util.ByteUtils;
import com.pelralia.kangtai.nl.MyApplication;
import com.pelralia.kangtai.nl.data.PasswordChanger;
import com.pelralia.kangtai.nl.domain.AntiThief;
import com.pelralia.kangtai.nl.domain.CountDown;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.domain.TimeSwitcher;
import com.pelralia.kangtai.nl.protocol.CommandFlags;
import com.pelralia.kangtai.nl.protocol.PacketCipher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Holds only static builders. Each returns a finished packet, and none keeps the arrays it builds.
 */
public final class CommandBuilder {
	
	/**
	 * Next frame sequence number, shared by every builder. It runs from 0 to 32767, then returns
	 * to 0, and it is read and advanced only inside packFrame under lock.
	 */
	private static int sequence = 0;
	/**
	 * Private monitor for sequence, so code outside this class cannot take it.
	 */
	private static final Object lock = new Object();
	
	/**
	 * Flag byte for the packet header: 68 when the body is to be encrypted, 64 otherwise.
	 * packFrame both writes this byte and tests bit 2 of it to decide on encryption, so the two
	 * values must keep differing in that bit.
	 */
	private static byte toFlagByte(boolean encrypt) {
		return encrypt ? (byte) 68 : (byte) 64;
	}
	
	/**
	 * Broadcast query: command 35 followed by the bytes of the all-F hex code, sent unencrypted
	 * under that same code. Here cmdType fills packFrame's ctrl slot and phase fills its devType
	 * slot.
	 */
	public static byte[] buildBroadcastQuery() {
		//packet body
		byte cmdType = (byte)0xCA;
		byte phase = (byte)0x11;
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(35);
			bodyBaos.write(ByteUtils.hexToBytes("FFFFFFFFFFFF"));
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		// packFrame only hands the room code to PacketCipher when encrypting, so with encrypt
		// false this fixed value does not change the bytes sent.
		String roomCode = "abcdef1234567890";
		Log.w("CommandBuilder", "data: " + ByteUtils.bytesToHex(message));
		return packFrame(false, "FFFFFFFFFFFF", roomCode, cmdType, phase, CommandFlags.FRAME_TYPE_BROADCAST, message);
	}

	/**
	 * Same as buildBroadcastQuery except ctrl 0xCB and the BROADCAST_ALT frame type.
	 */
	public static byte[] buildBroadcastQueryAlt() {
		//packet body
		byte cmdType = (byte)0xCB;
		byte phase = (byte)0x11;
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(35);
			bodyBaos.write(ByteUtils.hexToBytes("FFFFFFFFFFFF"));
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		String roomCode = "abcdef1234567890";
		Log.w("CommandBuilder", "data: " + ByteUtils.bytesToHex(message));
		return packFrame(false, "FFFFFFFFFFFF", roomCode, cmdType, phase, CommandFlags.FRAME_TYPE_BROADCAST_ALT, message);
	}

	/**
	 * The Wide and Fast variants repeat the broadcast query with phase 0x21 or 0x31 in the devType
	 * slot instead of 0x11, and they do not log the body.
	 */
	public static byte[] buildBroadcastQueryWide() {
		//packet body
		byte cmdType = (byte)0xCA;
		byte phase = (byte)0x21;
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(35);
			bodyBaos.write(ByteUtils.hexToBytes("FFFFFFFFFFFF"));
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		String roomCode = "abcdef1234567890";
		return packFrame(false, "FFFFFFFFFFFF", roomCode, cmdType, phase, CommandFlags.FRAME_TYPE_BROADCAST, message);
	}

	public static byte[] buildBroadcastQueryWideAlt() {
		byte cmdType = (byte)0xCB;
		byte phase = (byte)0x21;
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(35);
			bodyBaos.write(ByteUtils.hexToBytes("FFFFFFFFFFFF"));
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		String roomCode = "abcdef1234567890";
		return packFrame(false, "FFFFFFFFFFFF", roomCode, cmdType, phase, CommandFlags.FRAME_TYPE_BROADCAST_ALT, message);
	}

	/**
	 * Phase 0x31 with ctrl 0xCA; its Alt twin below uses 0xCB and BROADCAST_ALT.
	 */
	public static byte[] buildBroadcastQueryFast() {
		//packet body
		byte cmdType = (byte)0xCA;
		byte phase = (byte)0x31;
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(35);
			bodyBaos.write(ByteUtils.hexToBytes("FFFFFFFFFFFF"));
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		String roomCode = "abcdef1234567890";
		return packFrame(false, "FFFFFFFFFFFF", roomCode, cmdType, phase, CommandFlags.FRAME_TYPE_BROADCAST, message);
	}

	public static byte[] buildBroadcastQueryFastAlt() {
		//packet body
		byte cmdType = (byte)0xCB;
		byte phase = (byte)0x31;
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(35);
			bodyBaos.write(ByteUtils.hexToBytes("FFFFFFFFFFFF"));
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		String roomCode = "abcdef1234567890";
		return packFrame(false, "FFFFFFFFFFFF", roomCode, cmdType, phase, CommandFlags.FRAME_TYPE_BROADCAST_ALT, message);
	}

	/**
	 * Body is command 36 followed by the bytes decoded from the device's MAC hex string.
	 */
	public static byte[] buildDeviceQuery(boolean encrypt, Device device) {
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(36);
			bodyBaos.write(ByteUtils.hexToBytes(device.getMac()));
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		// Unlike the other device builders, encryption comes from the caller and the room code
		// from the Device itself.
		return packFrame(encrypt, device.getMac(), device.getRoomCode(), ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}
	
	/**
	 * Single-byte body, command 98. It encrypts only when the Device's flag is exactly 1.
	 */
	public static byte[] buildInfoQuery(Device device, String roomCode) {
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(98);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	//模式操作
	public static byte[] buildModeCommand(Device device, String roomCode, byte mode) {
		// Body: command 5, a zero byte, then the caller's mode byte. The room code comes from the
		// caller, not from the Device.
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(5);
			bodyBaos.write(0x00);
			bodyBaos.write(mode);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	//通道操作
	public static byte[] buildAddressedCommand(Device device, String roomCode, byte mode, Bundle bundle) {
		// The bundle must carry an addressCode hex string. Its decoded bytes sit between command
		// 16 and the mode byte, so the body length follows that string's length.
		byte[] addressCode = ByteUtils.hexToBytes(bundle.getString("addressCode"));
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(16);
			bodyBaos.write(addressCode);
			bodyBaos.write(mode);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	/**
	 * Command 15, the decoded addressCode, then a zero byte where buildAddressedCommand puts its
	 * mode byte.
	 */
	public static byte[] buildAddressBindCommand(Device device, String roomCode, Bundle bundle) {
		byte[] addressCode = ByteUtils.hexToBytes(bundle.getString("addressCode"));
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(15);
			bodyBaos.write(addressCode);
			bodyBaos.write(0x00);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	//防盗设置
	public static byte[] buildAntiThiefCommand(Device device, String roomCode, AntiThief antiThief) {
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			// Body: command 9, one notify byte, the start and end times as converted by
			// ByteUtils.toBytes, then one state byte. Notify and state go through write(int),
			// which keeps only their low eight bits.
			bodyBaos.write(9);
			bodyBaos.write(antiThief.getNotify());
			bodyBaos.write(ByteUtils.toBytes(antiThief.getStartTime()));
			bodyBaos.write(ByteUtils.toBytes(antiThief.getEndTime()));
			bodyBaos.write(antiThief.getState());
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	//查询定时命令
	public static byte[] buildQueryCountDownCommand(Device device, String roomCode) {
		// Command 18 followed by the fixed pair 00 01; buildQueryTimeSwitchCommand sends the same
		// pair after command 19.
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(18);
			bodyBaos.write(0x00);
			bodyBaos.write(0x01);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	//倒计时功能
	public static byte[] buildCountDownCommand(Device device, String roomCode, CountDown countDown) {
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			// Body: command 17, a zero byte, id, action, the seconds as converted by
			// ByteUtils.toBytes, then an on/off flag.
			bodyBaos.write(17);
			bodyBaos.write(0x00);
			bodyBaos.write(countDown.getId());
			bodyBaos.write(countDown.getAction());
			bodyBaos.write(ByteUtils.toBytes(countDown.getSeconds()));
			// Any state other than 1 is sent as FLAG_OFF.
			bodyBaos.write(countDown.getState() == 1 ? CommandFlags.FLAG_ON : CommandFlags.FLAG_OFF);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		Log.w("CommandBuilder", "setTimercommand: " + ByteUtils.bytesToHex(message));
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	//查询定时命令
	public static byte[] buildQueryTimeSwitchCommand(Device device, String roomCode) {
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(19);
			bodyBaos.write(0x00);
			bodyBaos.write(0x01);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	//timer定时命令
	public static byte[] buildTimeSwitchCommand(Device device, String roomCode, TimeSwitcher timeSwitcher) {
		// Id, week, start and end each go through write(int), so each is sent as one byte with
		// only its low eight bits kept. The anti-thief times, by contrast, go through
		// ByteUtils.toBytes.
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(3);
			bodyBaos.write(0x00);
			bodyBaos.write(timeSwitcher.getId());
			bodyBaos.write(timeSwitcher.getWeek());
			bodyBaos.write(timeSwitcher.getStartTime());
			bodyBaos.write(timeSwitcher.getEndTime());
			bodyBaos.write(timeSwitcher.getState() == 1 ? CommandFlags.FLAG_ON : CommandFlags.FLAG_OFF);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	//重置命令
	public static byte[] buildResetCommand(Device device, String roomCode) {
		// Command 4 followed by two zero bytes.
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(4);
			bodyBaos.write(0x00);
			bodyBaos.write(0x00);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	//心跳包
	public static byte[] buildHeartbeatCommand(Device device, String roomCode) {
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			// write(int) keeps the low eight bits, so -122 goes out as 0x86. Likewise -125 becomes
			// 0x83, -124 becomes 0x84 and -126 becomes 0x82 below.
			bodyBaos.write(-122);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	//停止
	public static byte[] buildStopCommand(Device device, String roomCode) {
		// Single-byte body, command 11; buildStartCommand differs only in using command 10.
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(11);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	//启动
	public static byte[] buildStartCommand(Device device, String roomCode) {
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(10);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	/**
	 * Body: 0x83, then 1 or 0 for powerOn, then 0x06 and 0x00. buildSwitchCommand sends the same
	 * shape with 0x85 as the third byte.
	 */
	public static byte[] buildPowerCommand(Device device, String roomCode, boolean powerOn) {
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(-125);
			bodyBaos.write(powerOn ? 1 : 0);
			bodyBaos.write(0x06);
			bodyBaos.write(0x00);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	//扫某个设备
	public static byte[] buildPollCommand(Device device, String roomCode) {
		//packet body
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		// Single command byte 0x84 with no payload.
		try {
			bodyBaos.write(-124);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	//同步时间
	public static byte[] buildTimeSync(Device device) {
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(97);
			// Whole seconds since the epoch, truncated by integer division; for example, 1234567
			// ms gives 1234. The int cast keeps the value unchanged while it stays at or below
			// 2147483647.
			int seconds = (int) (System.currentTimeMillis() / 1000L);
			bodyBaos.write(ByteUtils.toBytes(seconds));
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		// Takes the room code from the Device, since this builder has no roomCode parameter.
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), device.getRoomCode(), ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	public static byte[] buildSwitchCommand(Device device, String roomCode, boolean flag) {
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(-125);
			bodyBaos.write( flag ? 1 : 0);
			bodyBaos.write(0x85);
			bodyBaos.write(0x00);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	//开关机
	public static byte[] buildPowerToggleCommand(Device device, String roomCode) {
		// Asks for the opposite of the state recorded on the Device: isOn true sends FLAG_OFF and
		// false sends FLAG_ON. The Device must therefore hold the current state when this is
		// built.
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(1);
			bodyBaos.write(device.isOn() ? CommandFlags.FLAG_OFF : CommandFlags.FLAG_ON);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	public static byte[] buildFanModeCommand(Device device, String roomCode) {
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			// Command 2 followed by the TOGGLE_BRING flag byte from CommandFlags.
			bodyBaos.write(2);
			bodyBaos.write(CommandFlags.TOGGLE_BRING);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	//温度设置
	public static byte[] buildTemperatureCommand(Device device, String roomCode, Bundle bundle) {
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		// ByteArrayOutputStream.write(int) declares no checked exception, so these writes sit
		// outside the try. Only write(byte[]), inherited from OutputStream, declares IOException.
		bodyBaos.write(13);
		bodyBaos.write(0xA6);
		// addressCode and if_choose_temperature must be present. A null tem makes tem.equals throw
		// below, outside any catch.
		byte[] addressCode = ByteUtils.hexToBytes(bundle.getString("addressCode"));
		String tem = bundle.getString("if_choose_temperature");
		try {
			bodyBaos.write(addressCode);
		}catch (Exception ex){
		}
		// msgType picks the mode byte: 4120 and 4119 both give 1, and 4121 gives 2. Any other
		// value gives 0, including a missing key, which getInt reads as 0.
		int msgType = bundle.getInt("msgType");
		int mode = 0;

		if (msgType == 4120) {
			mode = 1;
		} else if (msgType == 4121) {
			mode = 2;
		} else if (msgType == 4119) {
			mode = 1;
		}else {
			mode = 0;
		}
		bodyBaos.write(mode);
		bodyBaos.write(0);
		bodyBaos.write(0);
		// "true" gives 140, "false" gives 8 and any other text 0. Since 140 is above 127, it is
		// sent as the byte 0x8C.
		int temperature = 0;
		if (tem.equals("true")) {
			temperature = 140;
		} else if (tem.equals("false")) {
			temperature = 8;
		} else {
			temperature = 0;
		}
		bodyBaos.write(temperature);

		// checksum over the address code followed by the regulator bytes
		byte[] temp = new byte[]{ (byte) 0xA6, (byte) mode, 0x00, 0x00, (byte) temperature};
		// The checksum input puts the address first and 0xA6 after it, while the body has 0xA6
		// before the address, so a change to either layout must be mirrored in the other. Example:
		// address AA BB, mode 2, temperature 8 gives checksum input AA BB A6 02 00 00 08. The body
		// then reads 0D A6 AA BB 02 00 00 08 followed by the checksum.
		byte[] data_tem = new byte[addressCode.length + temp.length];
		System.arraycopy(addressCode, 0, data_tem, 0, addressCode.length);
		System.arraycopy(temp, 0, data_tem, addressCode.length, temp.length);
		byte msg_check =  ByteUtils.checksum(data_tem);
		bodyBaos.write(msg_check);

		byte[] message = bodyBaos.toByteArray();
		Log.w("CommandBuilder", "data: " + ByteUtils.bytesToHex(message));
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	//定时设置条件温度
	public static byte[] buildTimeSwitcherCommand(Device device, String roomCode, Bundle bundle) {
		// A missing time_switcher makes getState throw before any byte is written, since that call
		// sits outside the try.
		TimeSwitcher timeSwitcher = bundle.getParcelable("time_switcher");
		String addcode = bundle.getString("addressCode");
		String tem = bundle.getString("if_choose_temperature");
		int mode = -1;
		ByteArrayOutputStream bodyBaos = null;
		int state = timeSwitcher.getState();
		byte[] addressCode = ByteUtils.hexToBytes(addcode);
		try {
			bodyBaos = new ByteArrayOutputStream();
			// Body: command 14, address, id, week, start, end, then the same 0xA6 block as
			// buildTemperatureCommand, with the address written a second time inside it.
			bodyBaos.write(14);
			bodyBaos.write(addressCode);
			bodyBaos.write(timeSwitcher.getId());
			bodyBaos.write(timeSwitcher.getWeek());
			bodyBaos.write(timeSwitcher.getStartTime());
			bodyBaos.write(timeSwitcher.getEndTime());

			bodyBaos.write(0xA6);
			// The inner catch keeps a failed second address write from skipping the rest, so mode,
			// the zero pair, temperature and checksum are still written.
			try {
				bodyBaos.write(addressCode);
			} catch (Exception e) {

			}
			// State 0 gives mode 2 and state 1 gives mode 1. Any other state leaves mode at -1,
			// which write(int) sends as 0xFF and which the checksum input carries as (byte) -1.
			switch (state) {
				case 0:
					mode = 2;
					break;
				case 1:
					mode = 1;
					break;
				default:
					break;
			}
			bodyBaos.write(mode);
			bodyBaos.write(0);
			bodyBaos.write(0);
			int temperature = 0;
			// tem is read inside the try, so a null value is caught and the body ends after the
			// mode and the two zero bytes.
			if (tem.equals("true")) {
				temperature = 140;
			} else if (tem.equals("false")) {
				temperature = 8;
			} else {
				temperature = 0;
			}
			bodyBaos.write(temperature);

			// checksum over the address code followed by the regulator bytes
			byte[] temp = new byte[]{(byte) 0xA6, (byte) mode, 0x00, 0x00, (byte)temperature};
			byte[] data_tem = new byte[addressCode.length + temp.length];
			System.arraycopy(addressCode, 0, data_tem, 0, addressCode.length);
			System.arraycopy(temp, 0, data_tem, addressCode.length, temp.length);
			byte msg_check =  ByteUtils.checksum(data_tem);
			bodyBaos.write(msg_check);

		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	//设备修改命令
	public static byte[] buildDeviceNameCommand(Device device, String roomCode) {
		ByteArrayOutputStream bodyBaos = null;
		try {
			bodyBaos = new ByteArrayOutputStream();
			bodyBaos.write(101);
			// A null name is caught here, leaving a body of only command 101. The one-byte length
			// counts UTF-8 bytes, not characters; for example, a name of two three-byte characters
			// gives a length of 06.
			byte[] bytes = device.getName().getBytes("UTF-8");
			bodyBaos.write(bytes.length);
			bodyBaos.write(bytes);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), roomCode, ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	//用户登录命令
	public static byte[] buildLoginCommand(String macAddress) {
		// Credentials come from a PasswordChanger built on the application instance, not from
		// parameters. The packet is unencrypted and uses ctrl 0xA1, devType 0x11 and the LOGIN
		// frame type, like the ack, status request and account builders.
		MyApplication app = MyApplication.getInstance();
		PasswordChanger passwordChanger = new PasswordChanger(app);
		String account = passwordChanger.getAccount();
		String password = passwordChanger.getPassword();
		ByteArrayOutputStream bodyBaos = null;
		try {
			bodyBaos = new ByteArrayOutputStream();
			bodyBaos.write(-126);

			// A null account or password throws here and is caught, leaving a body of only the
			// command byte.
			byte[] accountBytes = account.getBytes("UTF-8");
			byte[] passwordBytes = password.getBytes("UTF-8");
			bodyBaos.write(accountBytes.length);
			bodyBaos.write(accountBytes);
			bodyBaos.write(passwordBytes.length);
			bodyBaos.write(passwordBytes);

		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(false, macAddress, "abcdef1234567890", (byte) 0xA1, (byte) 0x11, CommandFlags.FRAME_TYPE_LOGIN, message);
	}

	/**
	 * Single-byte body 0x61 under the login header. The caller's room code has no effect on the
	 * bytes because encrypt is false.
	 */
	public static byte[] buildAckCommand(String macAddress, String roomCode) {
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(0x61);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(false, macAddress, roomCode, (byte) 0xA1, (byte) 0x11, CommandFlags.FRAME_TYPE_LOGIN, message);
	}

	/**
	 * Same body shape as the broadcast query but with the device's own MAC bytes. Encryption
	 * follows the Device's flag, yet the room code passed on is the fixed one, not the Device's.
	 */
	public static byte[] buildStatusQuery(Device device) {
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(35);
			bodyBaos.write(ByteUtils.hexToBytes(device.getMac()));
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(device.getEncryptFlag() == 1, device.getMac(), "abcdef1234567890", ByteUtils.toByte(device.getControlCode()), ByteUtils.toByte(device.getDeviceType()), ByteUtils.hexToBytes(device.getFrameType()), message);
	}

	public static byte[] buildStatusRequest(String macAddress) {
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			// 0x81 is 129, above the signed byte range, and write(int) sends it as that byte
			// unchanged.
			bodyBaos.write(0x81);
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(false, macAddress, "abcdef1234567890", (byte) 0xA1, (byte) 0x11, CommandFlags.FRAME_TYPE_LOGIN, message);
	}

	//配网命令: Wi-Fi 名称和密码发给等待配置的插座
	public static byte[] buildWifiConfigCommand(String ssid, String password) {
		// Goes out under the all-F device code and the broadcast frame type. The account commands
		// below use 000000000000 and the login frame type instead.
		return buildFieldsCommand("FFFFFFFFFFFF", CommandFlags.FRAME_TYPE_BROADCAST, 102, ssid, password);
	}

	//用户注册命令
	public static byte[] buildSignupCommand(String account, String password) {
		return buildFieldsCommand("000000000000", CommandFlags.FRAME_TYPE_LOGIN, 0x88, account, password);
	}

	//重置密码命令
	public static byte[] buildResetPasswordCommand(String account, String newPassword) {
		return buildFieldsCommand("000000000000", CommandFlags.FRAME_TYPE_LOGIN, 0x89, account, newPassword);
	}

	//修改密码命令
	public static byte[] buildChangePasswordCommand(String account, String oldPassword, String newPassword) {
		// Fields are sent in the order account, old password, new password.
		return buildFieldsCommand("000000000000", CommandFlags.FRAME_TYPE_LOGIN, 0x8A, account, oldPassword, newPassword);
	}

	//设备列表命令
	public static byte[] buildDeviceListCommand() {
		// No fields, so the body is only the command byte 0x8B.
		return buildFieldsCommand("000000000000", CommandFlags.FRAME_TYPE_LOGIN, 0x8B);
	}

	//明文命令: 命令字节, 然后每个字段为长度和UTF-8字节
	private static byte[] buildFieldsCommand(String macAddress, byte[] frameType, int command, String... fields) {
		// Example: command 0x88 with fields "ab" and "xyz" gives 88 02 61 62 03 78 79 7A. A null
		// field throws inside the loop and is caught, so it and every later field are dropped.
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			bodyBaos.write(command);
			for (String field : fields) {
				byte[] bytes = field.getBytes("UTF-8");
				bodyBaos.write(bytes.length);
				bodyBaos.write(bytes);
			}
		} catch (Exception e) {
		}
		byte[] message = bodyBaos.toByteArray();
		return packFrame(false, macAddress, "abcdef1234567890", (byte) 0xA1, (byte) 0x11, frameType, message);
	}

	private static byte[] packFrame(boolean encrypt, String macAddress, String roomCode, byte ctrl, byte devType,
									byte[] frameType, byte[] message) {
		int frameSequence;
		byte flag = toFlagByte(encrypt);
		// bit 2 of the flag byte (68, not 64) marks an encrypted body
		boolean shouldEncrypt = ByteUtils.isBitSet(flag, 2);
		// The device code bytes go into the outer header, which is never encrypted; only the frame
		// body is.
		byte[] deviceCodeBytes = ByteUtils.hexToBytes(macAddress);
		// the frame's number is taken and the next one set in one step, so no two frames share it
		synchronized (lock) {
			frameSequence = sequence;
			// Example: the frame that takes 32767 resets the counter, so the next frame gets 0,
			// and the value always fits the short written below.
			if (sequence < 32767) {
				sequence++;
			} else {
				sequence = 0;
			}
		}

		byte[] frameBody;
		ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
		try {
			// Frame body: a zero byte, the sequence as a short via ByteUtils.toBytes, ctrl, the
			// frame-type bytes, devType, then the message. All of it, header included, is
			// encrypted when asked.
			bodyBaos.write(0);
			bodyBaos.write(ByteUtils.toBytes((short) frameSequence));
			bodyBaos.write(ctrl);
			bodyBaos.write(frameType);
			bodyBaos.write(devType);
			bodyBaos.write(message);
		} catch (IOException e) {
		}
		if (shouldEncrypt) {
			// The room code is the only input besides the bytes, so the receiver needs the same
			// room code. The length written below is that of the encrypted result.
			frameBody = PacketCipher.encrypt(bodyBaos.toByteArray(), roomCode);
		} else {
			frameBody = bodyBaos.toByteArray();
		}

		ByteArrayOutputStream packetBaos = new ByteArrayOutputStream();
		try {
			// Outer header: the byte 1, the flag, the device code bytes and one length byte.
			// write(int) keeps the low eight bits of frameBody.length, so that field holds lengths
			// 0 to 255.
			packetBaos.write(1);
			packetBaos.write(flag);
			packetBaos.write(deviceCodeBytes);
			packetBaos.write(frameBody.length);
			packetBaos.write(frameBody);
		} catch (IOException e) {
		}
		return packetBaos.toByteArray();
	}

}
