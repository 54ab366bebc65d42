package com.pelralia.standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the cloud server and the Wi-Fi plugs on the LAN (hosts that cannot be had here; this is not a
 * defect). One small program on 127.0.0.1 only: the server on TCP 18600, all plugs on one UDP socket 18601.
 * Frames have the app's packFrame layout: 1, flag (0x04 set: body AES-encrypted with the plug's room code),
 * mac 6, body length 1; body: 0, sequence 2, ctrl, frame type 2, device type, message. Answers likewise.
 */
public class StandIn {

	public static final String HOST = "127.0.0.1";
	public static final int SERVER_PORT = 18600;
	public static final int PLUG_PORT = 18601;

	private final Map<String, String> accounts = new HashMap<>();
	private final Map<String, Plug> plugs = new LinkedHashMap<>();
	private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
	private final DatagramSocket udp;
	private Thread plugThread;
	private ServerSocket server;
	private Thread acceptThread;
	private volatile boolean closed;

	private StandIn() throws IOException {
		udp = new DatagramSocket(new InetSocketAddress(HOST, PLUG_PORT));
	}

	/** Starts the server and the plugs with the demo data. */
	public static StandIn start() {
		try {
			StandIn s = new StandIn();
			s.reset();
			s.plugThread = daemon(s::receivePlugFrames);
			daemon(s::runClock);
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Stand-in: cloud server on tcp " + HOST + ":" + SERVER_PORT + ", plugs on udp " + HOST + ":"
				+ PLUG_PORT + "; account demo / demo123; plugs AABBCC000001, AABBCC000002, waiting AABBCC000003");
		Thread.sleep(Long.MAX_VALUE);
	}

	/** Back to the demo data, server up; the sockets stay. */
	public synchronized void reset() {
		accounts.clear();
		plugs.clear();
		addAccount("demo", "demo123");
		addPlug("AABBCC000001", "Living room", "demo");
		addPlug("AABBCC000002", "Bedroom", "demo");
		addNewPlug("AABBCC000003", "New plug");
		setServerUp(true);
	}

	public void close() {
		closed = true;
		setServerUp(false);
		udp.close();
		join(plugThread);
	}

	public synchronized void addAccount(String account, String password) {
		accounts.put(account, password);
	}

	/** The account's password, null if no such account. */
	public synchronized String password(String account) {
		return accounts.get(account);
	}

	/** An online, configured plug, listed for its owner. */
	public synchronized Plug addPlug(String mac, String name, String owner) {
		Plug p = new Plug(mac, name);
		p.owner = owner;
		p.online = true;
		p.configured = true;
		plugs.put(p.mac, p);
		return p;
	}

	/** A plug that waits for Wi-Fi credentials: not listed, silent until then. */
	public synchronized Plug addNewPlug(String mac, String name) {
		Plug p = new Plug(mac, name);
		p.online = true;
		plugs.put(p.mac, p);
		return p;
	}

	public synchronized Plug plug(String mac) {
		return plugs.get(mac.toUpperCase());
	}

	/** false: closes the server socket and every connection; true: listens again. */
	public synchronized void setServerUp(boolean up) {
		try {
			if (up && server == null) {
				ServerSocket ss = new ServerSocket();
				ss.setReuseAddress(true);
				ss.bind(new InetSocketAddress(HOST, SERVER_PORT));
				server = ss;
				acceptThread = daemon(() -> accept(ss));
			} else if (!up && server != null) {
				server.close();
				server = null;
				join(acceptThread); // the port is free once its accept() has returned
				for (Socket c : connections) {
					closeQuietly(c);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void accept(ServerSocket ss) {
		try {
			while (true) {
				Socket c = ss.accept();
				connections.add(c);
				daemon(() -> serve(c));
			}
		} catch (IOException e) {
			// the server socket was closed
		}
	}

	/** One client connection: reads frames, answers each; login[0] is its logged-in account. */
	private void serve(Socket c) {
		String[] login = { null };
		try {
			DataInputStream in = new DataInputStream(c.getInputStream());
			OutputStream out = c.getOutputStream();
			while (true) {
				byte[] head = new byte[9];
				in.readFully(head);
				byte[] body = new byte[head[8] & 0xFF];
				in.readFully(body);
				byte[] reply = serverAnswer(login, Arrays.copyOfRange(body, 7, body.length));
				if (reply != null) {
					out.write(pack(false, "000000000000", null, sequence(body), "0003", reply));
					out.flush();
				}
			}
		} catch (IOException e) {
			// the client or the stand-in closed the connection
		} finally {
			closeQuietly(c);
			connections.remove(c);
		}
	}

	private synchronized byte[] serverAnswer(String[] login, byte[] m) {
		int cmd = m[0] & 0xFF;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(cmd);
		String[] s;
		boolean ok;
		switch (cmd) {
		case 0x82:
			s = strings(m, 1, 2);
			ok = s[1].equals(accounts.get(s[0]));
			if (ok) {
				login[0] = s[0];
			}
			break;
		case 0x88:
			s = strings(m, 1, 2);
			ok = !accounts.containsKey(s[0]);
			if (ok) {
				accounts.put(s[0], s[1]);
			}
			break;
		case 0x89:
			s = strings(m, 1, 2);
			ok = accounts.containsKey(s[0]);
			if (ok) {
				accounts.put(s[0], s[1]);
			}
			break;
		case 0x8A:
			s = strings(m, 1, 3);
			ok = s[1].equals(accounts.get(s[0]));
			if (ok) {
				accounts.put(s[0], s[2]);
			}
			break;
		case 0x8B:
			List<Plug> mine = new ArrayList<>();
			for (Plug p : plugs.values()) {
				if (login[0] != null && login[0].equals(p.owner)) {
					mine.add(p);
				}
			}
			out.write(mine.size());
			for (Plug p : mine) {
				put(out, bytes(p.mac));
				out.write(p.online ? 1 : 0);
				out.write(p.deviceType);
				put(out, p.roomCode.getBytes(StandardCharsets.US_ASCII));
				putString(out, p.name);
			}
			return out.toByteArray();
		default:
			return null;
		}
		out.write(ok ? 0 : 1);
		return out.toByteArray();
	}

	/** All plugs share one UDP socket; a frame to FFFFFFFFFFFF goes to every plug; answers go to the sender. */
	private void receivePlugFrames() {
		byte[] buf = new byte[2048];
		while (!closed) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				udp.receive(packet);
				byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
				String mac = hex(data, 2, 6);
				boolean encrypted = (data[1] & 0x04) != 0;
				List<Plug> targets;
				synchronized (this) {
					targets = "FFFFFFFFFFFF".equals(mac) ? new ArrayList<>(plugs.values())
							: plugs.containsKey(mac) ? Collections.singletonList(plugs.get(mac)) : Collections.emptyList();
				}
				for (Plug p : targets) {
					byte[] body = Arrays.copyOfRange(data, 9, 9 + (data[8] & 0xFF));
					if (encrypted) {
						try {
							body = aes(Cipher.DECRYPT_MODE, body, p.roomCode);
						} catch (GeneralSecurityException e) {
							continue; // not this plug's room code
						}
					}
					byte[] reply = p.answer(Arrays.copyOfRange(body, 7, body.length));
					if (reply != null) {
						byte[] frame = pack(encrypted, p.mac, p.roomCode, sequence(body), "0004", reply);
						udp.send(new DatagramPacket(frame, frame.length, packet.getSocketAddress()));
					}
				}
			} catch (IOException | RuntimeException e) {
				if (!closed) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Runs the plugs' countdowns down with the clock. */
	private void runClock() {
		while (!closed) {
			List<Plug> all;
			synchronized (this) {
				all = new ArrayList<>(plugs.values());
			}
			for (Plug p : all) {
				p.tick();
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** A frame in packFrame's layout: ctrl 0xA1, device type 0x11. */
	static byte[] pack(boolean encrypt, String mac, String roomCode, int sequence, String frameType, byte[] message) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(0);
		b.write(sequence >> 8);
		b.write(sequence);
		b.write(0xA1);
		put(b, bytes(frameType));
		b.write(0x11);
		put(b, message);
		byte[] body = b.toByteArray();
		if (encrypt) {
			try {
				body = aes(Cipher.ENCRYPT_MODE, body, roomCode);
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		f.write(1);
		f.write(encrypt ? 68 : 64);
		put(f, bytes(mac));
		f.write(body.length);
		put(f, body);
		return f.toByteArray();
	}

	static byte[] aes(int mode, byte[] data, String roomCode) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(roomCode.getBytes(StandardCharsets.US_ASCII), "AES"));
		return cipher.doFinal(data);
	}

	private static int sequence(byte[] body) {
		return ((body[1] & 0xFF) << 8) | (body[2] & 0xFF);
	}

	/** count strings, each [length][UTF-8 bytes], from offset. */
	static String[] strings(byte[] m, int offset, int count) {
		String[] s = new String[count];
		for (int i = 0; i < count; i++) {
			int len = m[offset] & 0xFF;
			s[i] = new String(m, offset + 1, len, StandardCharsets.UTF_8);
			offset += 1 + len;
		}
		return s;
	}

	static void putString(ByteArrayOutputStream out, String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.write(b.length);
		put(out, b);
	}

	static void put(ByteArrayOutputStream out, byte[] b) {
		out.write(b, 0, b.length);
	}

	static int toInt(byte[] b, int offset) {
		return ((b[offset] & 0xFF) << 24) | ((b[offset + 1] & 0xFF) << 16) | ((b[offset + 2] & 0xFF) << 8)
				| (b[offset + 3] & 0xFF);
	}

	static byte[] bytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	static String hex(byte[] b, int offset, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = offset; i < offset + length; i++) {
			sb.append(String.format("%02X", b[i] & 0xFF));
		}
		return sb.toString();
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "stand-in");
		t.setDaemon(true);
		t.start();
		return t;
	}

	private static void join(Thread t) {
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void closeQuietly(Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
