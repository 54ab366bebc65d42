package com.pelralia.kangtai.nl.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelralia.kangtai.nl.Host;
import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.Start;
import com.pelralia.kangtai.nl.activity.AddDeviceActivity;
import com.pelralia.kangtai.nl.activity.ChangePasswordActivity;
import com.pelralia.kangtai.nl.activity.DeviceControlActivity;
import com.pelralia.kangtai.nl.activity.EnergyMenuActivity;
import com.pelralia.kangtai.nl.activity.LoginActivity;
import com.pelralia.kangtai.nl.activity.MainActivity;
import com.pelralia.kangtai.nl.activity.RFDeviceControlActivity;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.domain.RFDevice;
import com.pelralia.kangtai.nl.service.DeviceService;
import com.pelralia.kangtai.nl.service.RFDeviceService;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Before
	public void setUp() {
		// Paired with Host.tearDown, so each test runs between the two.
		Host.setUp();
	}

	@After
	public void tearDown() {
		Host.tearDown();
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** The item at index i, the header row not counted. */
	private static Object item(ListView list, int i) {
		// Adapter position 0 is the header, so item i is at position i + 1.
		return list.getAdapter().getItem(i + 1);
	}

	private static void touch(ListView list, int action, float y) {
		// Every event is at x = 10 and is stamped with the current uptime.
		list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	private static float rowY(ListView list, int i) {
		// getChildAt counts only the visible children, so the first visible position is subtracted
		// after adding 1 for the header. For example, item 1 with the list scrolled to the top is
		// child 2.
		View row = list.getChildAt(i + 1 - list.getFirstVisiblePosition());
		return row.getTop() + row.getHeight() / 2f;
	}

	/**
	 * A press near the very top, a move down to y = 150 and a release there; the tests treat this
	 * as a pull to refresh and then wait for the refreshed count.
	 */
	private static void pull(ListView list) {
		touch(list, MotionEvent.ACTION_DOWN, 2);
		touch(list, MotionEvent.ACTION_MOVE, 150);
		touch(list, MotionEvent.ACTION_UP, 150);
	}

	/** Long press on item from (edit mode), then drag it onto item to. */
	private static void editAndDrag(ListView list, int from, int to) {
		touch(list, MotionEvent.ACTION_DOWN, rowY(list, from));
		// Holding the press for one second of looper time makes it a long press, which enters edit
		// mode. The second press, move and release then drag the row onto the target row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(list, MotionEvent.ACTION_UP, rowY(list, from));
		touch(list, MotionEvent.ACTION_DOWN, rowY(list, from));
		touch(list, MotionEvent.ACTION_MOVE, rowY(list, to));
		touch(list, MotionEvent.ACTION_UP, rowY(list, to));
	}

	private static void click(ListView list, int i) {
		// The same header-shifted index is used as both the position and the id.
		list.performItemClick(list.getChildAt(i + 1 - list.getFirstVisiblePosition()), i + 1, i + 1);
	}

	private static void waitToast(int text) {
		String s = RuntimeEnvironment.getApplication().getString(text);
		// Polls until the most recent toast shows exactly this string.
		Host.waitFor("toast " + s, () -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the work posted by the button click run before the test checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void listPullAndServerToasts() {
		MainActivity main = Start.login("demo", "demo123");
		ListView list = list(main, R.id.deviceList);
		assertEquals("Living room", ((Device) item(list, 0)).getName());
		assertEquals("Bedroom", ((Device) item(list, 1)).getName());
		Host.standIn().addPlug("AABBCC000009", "Kitchen", "demo");
		pull(list);
		// 4 is the header plus the two original plugs and Kitchen, so the pull fetched the new
		// plug.
		Host.waitFor("pulled list", () -> list.getAdapter().getCount() == 4);
		Host.standIn().setServerUp(false);
		waitToast(R.string.server_disconnect_notify);
		Host.standIn().setServerUp(true);
		waitToast(R.string.server_connect_notify);
	}

	@Test
	public void openPlugOnlineRefreshingOffline() {
		MainActivity main = Start.login("demo", "demo123");
		ListView list = list(main, R.id.deviceList);
		// An online plug opens DeviceControlActivity with the plug's mac as an extra.
		click(list, 0);
		Intent intent = next(main);
		assertEquals(DeviceControlActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("AABBCC000001", intent.getStringExtra("mac"));
		pull(list);
		// A click made during the refresh that the pull started shows refresh_tip.
		click(list, 0);
		waitToast(R.string.refresh_tip);
		Host.standIn().plug("AABBCC000002").online = false;
		Host.waitFor("offline shown", () -> ((TextView) list.getChildAt(2).findViewById(R.id.stateText)).getText()
				.toString().startsWith(main.getString(R.string.main_offline)));
		// Clicking an offline plug gives a toast.
		click(list, 1);
		waitToast(R.string.device_offline_notify);
		Host.standIn().plug("AABBCC000002").online = true;
		Host.waitFor("online shown", () -> ((TextView) list.getChildAt(2).findViewById(R.id.stateText)).getText()
				.toString().startsWith(main.getString(R.string.main_online)));
	}

	@Test
	public void editDragCancel() {
		MainActivity main = Start.login("demo", "demo123");
		ListView list = list(main, R.id.deviceList);
		// Dragging item 1 onto item 0 enters edit mode: the edit bar replaces the title bar, and
		// Bedroom moves to the top.
		editAndDrag(list, 1, 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.deviceEditLayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.titleLayout).getVisibility());
		assertEquals("Bedroom", ((Device) item(list, 0)).getName());
		// Cancel closes edit mode but keeps the dragged order: the next click on item 0 opens
		// AABBCC000002.
		main.findViewById(R.id.deviceEditLayout).findViewById(R.id.editCancelButton).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.deviceEditLayout).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.titleLayout).getVisibility());
		click(list, 0);
		assertEquals("AABBCC000002", next(main).getStringExtra("mac"));
		Host.standIn().addPlug("AABBCC000009", "Kitchen", "demo");
		pull(list);
		Host.waitFor("pulled list", () -> list.getAdapter().getCount() == 4);
		// The dragged order also survives a refresh that adds a new plug.
		assertEquals("Bedroom", ((Device) item(list, 0)).getName());
		assertEquals("Living room", ((Device) item(list, 1)).getName());
	}

	@Test
	public void rfListEditDragCancelOffline() {
		// Both RF devices are stored before login so the main screen loads them. Lamp is tied to
		// plug AABBCC000001 and Blind to AABBCC000002.
		new RFDeviceService().save(new RFDevice("Lamp", RFDevice.TYPE_SWITCH, 0, "0A0B0C", "AABBCC000001"));
		new RFDeviceService().save(new RFDevice("Blind", RFDevice.TYPE_CURTAIN, 1, "0A0B0D", "AABBCC000002"));
		MainActivity main = Start.login("demo", "demo123");
		ListView list = list(main, R.id.rfDeviceList);
		editAndDrag(list, 1, 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rfDeviceEditLayout).getVisibility());
		assertEquals("Blind", ((RFDevice) item(list, 0)).getName());
		main.findViewById(R.id.rfDeviceEditLayout).findViewById(R.id.editCancelButton).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.rfDeviceEditLayout).getVisibility());
		// The dragged order is stored even though edit mode was left with cancel.
		assertEquals("Blind", new RFDeviceService().getRFDeviceInfo().get(0).getName());
		// Item 1 is now Lamp, whose plug is online, so the click opens the RF control screen.
		click(list, 1);
		assertEquals(RFDeviceControlActivity.class.getName(), next(main).getComponent().getClassName());
		Host.standIn().plug("AABBCC000002").online = false;
		// The test waits until the main plug list shows AABBCC000002 offline before clicking
		// Blind, which depends on that plug.
		Host.waitFor("plug offline", () -> !((Device) item(list(main, R.id.deviceList), 1)).isOnline());
		click(list, 0);
		waitToast(R.string.device_offline_notify);
	}

	/**
	 * Opens the title bar's popup and picks add plug. The popup must close, and AddDeviceActivity
	 * is built from the intent that main started for a result.
	 */
	private static AddDeviceActivity startAdd(MainActivity main) {
		main.findViewById(R.id.rightTitleButton).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.addPlugButton).performClick();
		assertFalse(menu.isShowing());
		Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(AddDeviceActivity.class, intent).setup().get();
	}

	private static void send(AddDeviceActivity add, String ssid, String password) {
		((EditText) add.findViewById(R.id.ssidEt)).setText(ssid);
		((EditText) add.findViewById(R.id.pwdEt)).setText(password);
		add.findViewById(R.id.addButton).performClick();
	}

	@Test
	public void addPlugSuccessAndFailure() {
		MainActivity main = Start.login("demo", "demo123");
		AddDeviceActivity add = startAdd(main);
		((CheckBox) add.findViewById(R.id.showPwdCb)).setChecked(true);
		// Checking the show-password box must change the password field's input type to this
		// value.
		assertEquals(0x0091, ((EditText) add.findViewById(R.id.pwdEt)).getInputType());
		// An empty SSID fails with a toast and leaves the add screen open.
		send(add, "", "secret1");
		waitToast(R.string.add_device_fail);
		assertFalse(add.isFinishing());
		send(add, "HomeNet", "secret1");
		Host.waitFor("added", add::isFinishing);
		assertEquals("secret1", Host.standIn().plug("AABBCC000003").wifiPassword);
		assertEquals("HomeNet", Host.standIn().plug("AABBCC000003").ssid);
		// The add screen's result is handed back to main along with the intent it was started
		// with, as the real result routing would do.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, shadowOf(add).getResultIntent());
		ListView list = list(main, R.id.deviceList);
		// The new plug is appended after the two existing plugs and is also read back from
		// DeviceService.
		assertEquals("AABBCC000003", ((Device) item(list, 2)).getMac());
		assertEquals("AABBCC000003", new DeviceService().getDevices().get(0).getMac());
	}

	@Test
	public void menus() {
		MainActivity main = Start.login("demo", "demo123");
		View toggle = main.findViewById(R.id.toggleView);
		// The left title button toggles the side menu: a first click shows it and a second click
		// hides it.
		main.findViewById(R.id.leftTitleButton).performClick();
		assertEquals(View.VISIBLE, toggle.getVisibility());
		main.findViewById(R.id.leftTitleButton).performClick();
		assertEquals(View.GONE, toggle.getVisibility());
		toggle.findViewById(R.id.changePasswordButton).performClick();
		assertEquals(ChangePasswordActivity.class.getName(), next(main).getComponent().getClassName());
		toggle.findViewById(R.id.energyButton).performClick();
		assertEquals(EnergyMenuActivity.class.getName(), next(main).getComponent().getClassName());
		main.findViewById(R.id.rightTitleButton).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.addRFDeviceButton).performClick();
		// Delivers an add-RF result carrying an rfDevice extra; main must list and store the new
		// device.
		shadowOf(main).receiveResult(next(main), Activity.RESULT_OK, new Intent().putExtra("rfDevice",
				new RFDevice("Fan", RFDevice.TYPE_SWITCH, 0, "0A0B0E", "AABBCC000001")));
		assertEquals("Fan", ((RFDevice) item(list(main, R.id.rfDeviceList), 0)).getName());
		assertEquals("Fan", new RFDeviceService().getRFDeviceInfo().get(0).getName());

		// Logout asks for confirmation; after confirming, LoginActivity starts with isLoginOut
		// true and main finishes.
		toggle.findViewById(R.id.logoutButton).performClick();
		confirm();
		Intent login = next(main);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("isLoginOut", false));
		assertTrue(main.isFinishing());
	}

	@Test
	public void backExitsTheApp() {
		MainActivity main = Start.login("demo", "demo123");
		// Back asks for confirmation before exiting.
		main.onBackPressed();
		confirm();
		assertTrue(main.isFinishing());
		// The process kill happens only after main finishes, so one second of looper time is run
		// first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
