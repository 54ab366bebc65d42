package com.pelralia.kangtai.nl.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.pelralia.droid.util.ByteUtils;
import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.domain.AntiThief;
import com.pelralia.kangtai.nl.domain.CountDown;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.domain.DeviceManager;
import com.pelralia.kangtai.nl.domain.RFDevice;
import com.pelralia.kangtai.nl.domain.TimeSwitcher;
import com.pelralia.kangtai.nl.engine.CommandBuilder;
import com.pelralia.kangtai.nl.protocol.CommandFlags;
import com.pelralia.kangtai.nl.protocol.Frame;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 后台网络服务: every screen binds to it with a Messenger. It holds the TCP connection to the
 * cloud server and the UDP socket to the plugs on the LAN. Requests and results are handled on
 * the main looper; all network I/O runs on one worker thread and one reader thread per socket.
 */
public class NetworkService extends Service {

	private static final String PLAIN_ROOM = "abcdef1234567890";
	private static final String SERVER_MAC = "000000000000";
	private static final long DISCOVERY_WINDOW_MS = 500;
	private static final long SEARCH_INTERVAL_MS = 300;
	private static final long RECONNECT_MS = 2000;

	/** Registered clients (what 1); every event goes to each of them. */
	final List<Messenger> clients = new ArrayList<Messenger>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (!destroyed) {
				onRequest(msg);
			}
		}
	};
	final Messenger messenger = new Messenger(handler);
	/** Sends, connects and timed work, one at a time. */
	final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
	/** Polls sent to a plug since its last answer (kept by the worker and the UDP reader). */
	final Map<String, Integer> misses = new ConcurrentHashMap<String, Integer>();
	/** Plugs reported offline (4096) that have not answered since. */
	final Set<String> lost = new HashSet<String>();
	/** Plugs whose state a client asked for (4103): their next poll answer gives 12289. */
	final Set<String> stateWanted = new HashSet<String>();

	String serverHost;
	int serverPort;
	String plugHost;
	int plugPort;
	int pollInterval;
	int addTimeout;
	DatagramSocket udp;
	/** The server connection; set and cleared on the worker only. */
	volatile Socket tcp;
	volatile boolean destroyed;
	volatile boolean loggedIn;
	/** A login sent again after a reconnect: its answer goes to no client. */
	volatile boolean silentLogin;
	/** A plug is being added (4098): the first new mac that answers discovery is it. */
	volatile boolean adding;
	int addRound;

	@Override
	public void onCreate() {
		super.onCreate();
		Resources res = getResources();
		serverHost = res.getString(R.string.server_host);
		serverPort = res.getInteger(R.integer.server_port);
		plugHost = res.getString(R.string.plug_host);
		plugPort = res.getInteger(R.integer.plug_port);
		pollInterval = res.getInteger(R.integer.plug_poll_interval_ms);
		addTimeout = res.getInteger(R.integer.add_device_timeout_ms);
		try {
			udp = new DatagramSocket();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		new Thread(this::readPlugs).start();
		worker.scheduleWithFixedDelay(this::poll, pollInterval, pollInterval, TimeUnit.MILLISECONDS);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
		worker.shutdownNow();
		try {
			worker.awaitTermination(3, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
		}
		udp.close();
		close(tcp);
		clients.clear();
		super.onDestroy();
	}

	// ---- requests from the clients (main looper) ----

	void onRequest(Message msg) {
		Bundle b = msg.obj instanceof Bundle ? (Bundle) msg.obj : msg.peekData();
		Device d = null;
		if (msg.obj instanceof String) {
			d = DeviceManager.getInstance().getDevice((String) msg.obj);
		} else if (b != null) {
			d = b.containsKey("item") ? (Device) b.getParcelable("item")
					: DeviceManager.getInstance().getDevice(b.getString("mac"));
		}
		switch (msg.what) {
		case 1:
			if (!clients.contains(msg.replyTo)) {
				clients.add(msg.replyTo);
			}
			return;
		case 2:
			clients.remove(msg.replyTo);
			return;
		case 8193:
			worker.execute(() -> {
				if (!connect()) {
					post(() -> send(0, null));
				}
			});
			return;
		case 8194:
			toServer(CommandBuilder.buildLoginCommand(SERVER_MAC), 4369);
			return;
		case 8196:
			toServer(CommandBuilder.buildSignupCommand(b.getString("account"), b.getString("password")), 0);
			return;
		case 8197:
			toServer(CommandBuilder.buildResetPasswordCommand(b.getString("account"), b.getString("password")), 0);
			return;
		case 8198:
			toServer(CommandBuilder.buildChangePasswordCommand(b.getString("account"), b.getString("old_password"),
					b.getString("new_password")), 0);
			return;
		case 8195:
			worker.execute(() -> {
				// the server's answer starts the LAN discovery; without a server, the LAN alone
				if (tcp == null || !write(CommandBuilder.buildDeviceListCommand())) {
					discover();
				}
			});
			return;
		case 4098:
			addPlug(b.getString("ssid"), b.getString("password"));
			return;
		}
		if (d == null) {
			return;
		}
		String room = d.getRoomCode();
		switch (msg.what) {
		case 4100:
			toPlug(CommandBuilder.buildPowerToggleCommand(d, room));
			break;
		case 4101:
			toPlug(CommandBuilder.buildInfoQuery(d, room));
			break;
		case 4103:
			stateWanted.add(d.getMac());
			toPlug(CommandBuilder.buildPollCommand(d, room));
			break;
		case 4104:
			d.setName(b.getString("name"));
			toPlug(CommandBuilder.buildDeviceNameCommand(d, room));
			break;
		case 4114:
			String addressCode = b.getString("addressCode");
			if (addressCode != null && !addressCode.isEmpty()) {
				toPlug(CommandBuilder.buildTimeSwitcherCommand(d, room, b));
			} else {
				toPlug(CommandBuilder.buildTimeSwitchCommand(d, room, (TimeSwitcher) b.getParcelable("time_switcher")));
			}
			break;
		case 4115:
			toPlug(CommandBuilder.buildQueryTimeSwitchCommand(d, room));
			break;
		case 4116:
			toPlug(CommandBuilder.buildResetCommand(d, room));
			ArrayList<TimeSwitcher> list = b.getParcelableArrayList("time_switcher_list");
			for (TimeSwitcher ts : list) {
				toPlug(CommandBuilder.buildTimeSwitchCommand(d, room, ts));
			}
			break;
		case 4117:
			toPlug(CommandBuilder.buildCountDownCommand(d, room,
					new CountDown(1, b.getInt("action"), b.getInt("seconds"), 1)));
			break;
		case 4163:
			// 取消正在运行的倒计时
			List<CountDown> countDowns = d.getCountDowns();
			CountDown running = countDowns.isEmpty() ? new CountDown(1, 0, 0, 0) : countDowns.get(0);
			toPlug(CommandBuilder.buildCountDownCommand(d, room,
					new CountDown(running.getId(), running.getAction(), running.getSeconds(), 0)));
			break;
		case 4165:
		case 4166:
			toPlug(CommandBuilder.buildQueryCountDownCommand(d, room));
			break;
		case 4118:
			toPlug(CommandBuilder.buildAntiThiefCommand(d, room,
					new AntiThief(b.getInt("notify"), b.getInt("start"), b.getInt("end"), b.getInt("state"))));
			break;
		case 4119:
		case 4120:
		case 4121:
			toPlug(rfCommand(msg.what, d, room, b));
			break;
		default:
			break;
		}
	}

	/** Learn (4119), on-up (4120) or off-down (4121) for the RF device of the Bundle's address code. */
	private byte[] rfCommand(int what, Device d, String room, Bundle b) {
		String addressCode = b.getString("addressCode");
		for (RFDevice rf : new RFDeviceService().getRFDeviceInfo()) {
			if (rf.getAddressCode().equalsIgnoreCase(addressCode) && rf.getType() == RFDevice.TYPE_THERMOSTAT) {
				b.putInt("msgType", what);
				return CommandBuilder.buildTemperatureCommand(d, room, b);
			}
		}
		if (what == 4119) {
			return CommandBuilder.buildAddressBindCommand(d, room, b);
		}
		return CommandBuilder.buildAddressedCommand(d, room, (byte) (what == 4120 ? 1 : 2), b);
	}

	/** 添加插座: the Wi-Fi credentials go to the waiting plug, then discovery until a new mac answers. */
	private void addPlug(String ssid, String password) {
		adding = true;
		final int round = ++addRound;
		byte[] frame = CommandBuilder.buildWifiConfigCommand(ssid, password);
		worker.execute(() -> {
			sendPlug(frame);
			searchNewPlug();
		});
		worker.schedule(() -> post(() -> {
			if (adding && addRound == round) {
				adding = false;
				send(8738, null);
			}
		}), addTimeout, TimeUnit.MILLISECONDS);
	}

	private void searchNewPlug() {
		if (adding) {
			sendPlug(CommandBuilder.buildBroadcastQuery());
			worker.schedule(this::searchNewPlug, SEARCH_INTERVAL_MS, TimeUnit.MILLISECONDS);
		}
	}

	/** LAN discovery; the list (12290) goes out when the answers had time to come in. */
	private void discover() {
		worker.execute(() -> {
			sendPlug(CommandBuilder.buildBroadcastQuery());
			sendPlug(CommandBuilder.buildBroadcastQueryAlt());
		});
		worker.schedule(() -> post(() -> send(12290, null)), DISCOVERY_WINDOW_MS, TimeUnit.MILLISECONDS);
	}

	// ---- events to the clients (main looper) ----

	/** A fresh Message per client. */
	void send(int what, Object obj) {
		for (Messenger client : new ArrayList<Messenger>(clients)) {
			try {
				client.send(Message.obtain(null, what, obj));
			} catch (RemoteException e) {
				clients.remove(client);
			}
		}
	}

	/** Runs r on the main looper, unless the service is gone by then. */
	void post(Runnable r) {
		handler.post(() -> {
			if (!destroyed) {
				r.run();
			}
		});
	}

	// ---- plugs (UDP) ----

	private void toPlug(byte[] frame) {
		worker.execute(() -> sendPlug(frame));
	}

	/** Worker thread only. */
	private void sendPlug(byte[] frame) {
		try {
			udp.send(new DatagramPacket(frame, frame.length, InetAddress.getByName(plugHost), plugPort));
		} catch (IOException e) {
		}
	}

	/** The UDP reader thread: every answer counts as a sign of life, then is handled on the main looper. */
	private void readPlugs() {
		byte[] buf = new byte[1024];
		while (!udp.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				udp.receive(packet);
				byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
				String mac = Frame.macOf(data);
				Device known = DeviceManager.getInstance().getDevice(mac);
				Frame frame = Frame.parse(data, known != null ? known.getRoomCode() : PLAIN_ROOM);
				misses.remove(mac);
				post(() -> onPlugAnswer(mac, frame.message));
			} catch (IOException | RuntimeException e) {
			}
		}
	}

	/** Worker thread: polls every known plug; two polls missed in a row report it offline. */
	private void poll() {
		for (Device d : DeviceManager.getInstance().getDevices()) {
			try {
				if (misses.merge(d.getMac(), 1, Integer::sum) > 2) {
					post(() -> {
						if (d.isOnline() && lost.add(d.getMac())) {
							send(4096, d);
						}
					});
				}
				sendPlug(CommandBuilder.buildPollCommand(d, d.getRoomCode()));
			} catch (RuntimeException e) {
			}
		}
	}

	void onPlugAnswer(String mac, byte[] m) {
		Device d = DeviceManager.getInstance().getDevice(mac);
		boolean isNew = false;
		if (m[0] == 35) {
			isNew = d == null;
			d = discovered(d, m);
		}
		if (d == null) {
			return;
		}
		// 设备重新应答: back on the LAN
		boolean changed = lost.remove(mac) | (!d.isLocalOnline() && m[0] != 35);
		d.setLocalOnline(true);
		int event = 0;
		switch (m[0]) {
		case (byte) 0x84:
			changed |= d.isOn() != (m[1] == 1);
			d.setOn(m[1] == 1);
			if (stateWanted.remove(mac)) {
				event = 12289;
			}
			break;
		case 1:
			d.setOn(m[1] == 1);
			changed = true;
			event = 12290;
			break;
		case 98:
			d.setFirmwareVersion(new String(m, 2, m[1] & 0xFF, StandardCharsets.US_ASCII));
			event = 12290;
			break;
		case 101:
			event = 12290;
			break;
		case 19:
			List<TimeSwitcher> timers = new ArrayList<TimeSwitcher>();
			for (int k = 0, i = 2; k < (m[1] & 0xFF); k++, i += 7) {
				timers.add(new TimeSwitcher(m[i] & 0xFF, m[i + 1], m[i + 6] == (byte) 0xFF ? 1 : 0, 1, m[i + 2],
						m[i + 3]));
			}
			d.setTimeSwitchers(timers);
			event = 12291;
			break;
		case 17:
			// 倒计时已设置或取消: read it back
			toPlug(CommandBuilder.buildQueryCountDownCommand(d, d.getRoomCode()));
			break;
		case 18:
			List<CountDown> countDowns = new ArrayList<CountDown>();
			if (m[1] > 0) {
				countDowns.add(new CountDown(m[2] & 0xFF, m[3], ByteUtils.toInt(m, 4), m[8]));
			}
			d.setCountDowns(countDowns);
			send(12296, d);
			event = 12292;
			break;
		case 9:
			event = 4369;
			break;
		default:
			break;
		}
		if (changed) {
			d.setNeedRefresh(true);
			send(4097, d);
			// the main list shows online and on/off again from the list event
			if (event != 12290) {
				send(12290, d);
			}
		}
		if (event != 0) {
			send(event, d);
		}
		if (isNew && adding) {
			adding = false;
			send(4369, d);
		}
	}

	/**
	 * A discovery answer: [35][mac 6][type][on][room code 16][name len][name][firmware len][firmware].
	 * An unknown plug is added to the list.
	 */
	private Device discovered(Device d, byte[] m) {
		String room = new String(m, 9, 16, StandardCharsets.US_ASCII);
		int nameLength = m[25] & 0xFF;
		String name = new String(m, 26, nameLength, StandardCharsets.UTF_8);
		if (d == null) {
			d = DeviceManager.getInstance().addDevice(new Device(ByteUtils.bytesToHex(Arrays.copyOfRange(m, 1, 7)),
					name, room, 0xA1, m[7] & 0xFF, CommandFlags.FRAME_TYPE_PLUG, 1));
		}
		d.setName(name);
		d.setRoomCode(room);
		d.setOn(m[8] == 1);
		d.setFirmwareVersion(new String(m, 27 + nameLength, m[26 + nameLength] & 0xFF, StandardCharsets.US_ASCII));
		return d;
	}

	// ---- cloud server (TCP) ----

	/** Sends a request to the server (connecting first); 0 when it cannot be reached. */
	private void toServer(byte[] frame, int before) {
		worker.execute(() -> {
			if (connect()) {
				if (before != 0) {
					post(() -> send(before, null));
				}
				if (write(frame)) {
					return;
				}
			}
			post(() -> send(0, null));
		});
	}

	/** Worker thread: opens the connection unless it is open; 12293 when it comes up. */
	private boolean connect() {
		if (tcp != null) {
			return true;
		}
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(serverHost, serverPort), 3000);
		} catch (IOException e) {
			close(s);
			return false;
		}
		tcp = s;
		new Thread(() -> readServer(s)).start();
		post(() -> send(12293, null));
		if (loggedIn) {
			// 重连后重新登录, so the server knows the account again
			silentLogin = true;
			write(CommandBuilder.buildLoginCommand(SERVER_MAC));
		}
		return true;
	}

	/** Worker thread. */
	private boolean write(byte[] frame) {
		try {
			tcp.getOutputStream().write(frame);
			return true;
		} catch (IOException e) {
			close(tcp);
			return false;
		}
	}

	/** Worker thread: until the server is back. */
	private void reconnect() {
		if (!connect()) {
			worker.schedule(this::reconnect, RECONNECT_MS, TimeUnit.MILLISECONDS);
		}
	}

	/** The TCP reader thread of one connection; its end gives 12294 and starts the retries. */
	private void readServer(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				byte[] data = new byte[Frame.HEADER_LENGTH + 255];
				in.readFully(data, 0, Frame.HEADER_LENGTH);
				in.readFully(data, Frame.HEADER_LENGTH, data[8] & 0xFF);
				byte[] m = Frame.parse(data, PLAIN_ROOM).message;
				post(() -> onServerAnswer(m));
			}
		} catch (IOException | RuntimeException e) {
		}
		close(s);
		if (!destroyed) {
			worker.execute(() -> {
				if (tcp == s) {
					tcp = null;
					post(() -> send(12294, null));
					worker.schedule(this::reconnect, RECONNECT_MS, TimeUnit.MILLISECONDS);
				}
			});
		}
	}

	void onServerAnswer(byte[] m) {
		switch (m[0] & 0xFF) {
		case 0x82:
			loggedIn = m[1] == 0;
			if (silentLogin) {
				silentLogin = false;
			} else {
				send(loggedIn ? 13107 : 8738, null);
			}
			break;
		case 0x88:
		case 0x89:
		case 0x8A:
			send(m[1] == 0 ? 4369 : 8738, null);
			break;
		case 0x8B:
			// [0x8B][n] then n x [mac 6][online][type][room code 16][name len][name]
			for (int k = 0, i = 2; k < (m[1] & 0xFF); k++, i += 25 + (m[i + 24] & 0xFF)) {
				Device d = DeviceManager.getInstance().addDevice(new Device(
						ByteUtils.bytesToHex(Arrays.copyOfRange(m, i, i + 6)),
						new String(m, i + 25, m[i + 24] & 0xFF, StandardCharsets.UTF_8),
						new String(m, i + 8, 16, StandardCharsets.US_ASCII), 0xA1, m[i + 7] & 0xFF,
						CommandFlags.FRAME_TYPE_PLUG, 1));
				d.setRemoteOnline(m[i + 6] == 1);
			}
			// the server's list at once, then again with what the LAN tells
			send(12290, null);
			discover();
			break;
		default:
			break;
		}
	}

	private static void close(Socket s) {
		try {
			if (s != null) {
				s.close();
			}
		} catch (IOException e) {
		}
	}
}
