package com.pelralia.kangtai.nl.protocol;

/**
 * Constant bytes of the frame layout that CommandBuilder writes.
 */
public final class CommandFlags {

	private CommandFlags() {
	}

	/** Frame type of a LAN broadcast query. */
	public static final byte[] FRAME_TYPE_BROADCAST = { 0x00, 0x01 };
	/** Frame type of the second broadcast query. */
	public static final byte[] FRAME_TYPE_BROADCAST_ALT = { 0x00, 0x02 };
	/** Frame type of every frame to the cloud server. */
	public static final byte[] FRAME_TYPE_LOGIN = { 0x00, 0x03 };
	/** Frame type of a plug's own frames. */
	public static final String FRAME_TYPE_PLUG = "0004";

	public static final int FLAG_ON = 0xFF;
	public static final int FLAG_OFF = 0x00;
	public static final int TOGGLE_BRING = 0x01;
}
