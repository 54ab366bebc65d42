/*
 * Exercises the plug control screen under Robolectric: power switching, timers, countdowns,
 * anti-thief dates, settings and service binding, each result checked on the Plug object from
 * Host.standIn(). setUp logs in, waits for the device list, opens the plug at row 1 and keeps the
 * control screen's controller, so child screens are followed with next and the control screen is
 * resumed again by save. Tests that change the default time zone rely on tearDown restoring the
 * one captured in zone. Host.waitFor waits on replies, while idle advances the main looper for
 * work scheduled later.
 */
package com.pelralia.kangtai.nl.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelralia.kangtai.nl.Host;
import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.Start;
import com.pelralia.kangtai.nl.activity.AddAntiThiefActivity;
import com.pelralia.kangtai.nl.activity.AddCountDownActivity;
import com.pelralia.kangtai.nl.activity.AddTimeSwitcherActivity;
import com.pelralia.kangtai.nl.activity.DeviceControlActivity;
import com.pelralia.kangtai.nl.activity.EditMainDeviceActivity;
import com.pelralia.kangtai.nl.activity.EditTimeSwitcherActivity;
import com.pelralia.kangtai.nl.activity.MainActivity;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.domain.DeviceManager;
import com.pelralia.standin.Plug;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {

	private MainActivity main;
	private ActivityController<DeviceControlActivity> controller;
	private DeviceControlActivity control;
	private Plug plug;
	/**
	 * Captured when the test object is built, before any test changes it, so tearDown can restore
	 * it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() {
		Host.setUp();
		plug = Host.standIn().plug("AABBCC000001");
		main = Start.login("demo", "demo123");
		ListView list = (ListView) main.findViewById(R.id.deviceList);
		// Row 1 is clicked next, so the list must first hold rows beyond it.
		Host.waitFor("plugs listed", () -> list.getAdapter().getCount() > 2);
		list.performItemClick(list.getChildAt(1), 1, 1);
		// The control screen is built from the intent the row click started.
		controller = Robolectric.buildActivity(DeviceControlActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		control = controller.get();
		idle(0);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		Host.tearDown();
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Follows the intent the control screen started to class c; the control screen stops meanwhile. */
	private <T extends Activity> T next(Class<T> c) {
		// The control screen is paused and stopped as it would be when a child covers it, which
		// lets save restart it later.
		T t = Robolectric.buildActivity(c, shadowOf(control).getNextStartedActivity()).setup().get();
		controller.pause().stop();
		idle(0);
		return t;
	}

	/** The child screen a saves and finishes: back on the control screen. */
	private void save(Activity a) {
		a.findViewById(R.id.save_btn).performClick();
		assertTrue(a.isFinishing());
		// Restarting and resuming the control screen lets it reload; idle(2) then runs what it
		// scheduled within two seconds.
		controller.restart().start().resume();
		idle(2);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void pull(ListView list) {
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 2 }, { MotionEvent.ACTION_MOVE, 150 },
				{ MotionEvent.ACTION_UP, 150 } }) {
			// y goes from 2 to 150 at x 10: a 148 px downward drag from near the list's top, as a
			// pull to refresh.
			list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), e[0], 10, e[1], 0));
		}
	}

	private void click(int id) {
		control.findViewById(id).performClick();
	}

	private void addTimer(int hour, int minute, int day, boolean on) {
		click(R.id.title_btn);
		AddTimeSwitcherActivity add = next(AddTimeSwitcherActivity.class);
		TimePicker time = (TimePicker) add.findViewById(R.id.time_picker);
		time.setHour(hour);
		time.setMinute(minute);
		((CheckBox) ((ViewGroup) add.findViewById(R.id.week_row)).getChildAt(day)).setChecked(true);
		((RadioButton) add.findViewById(on ? R.id.first_mode_rb : R.id.second_mode_rb)).setChecked(true);
		// The checked box indexes the week row (index 1 shows as Mon), and the radio picks on
		// (first mode) or off (second mode).
		save(add);
	}

	/** The plug's timer with that id: id, week, hour, minute, on. */
	private int[] timer(int id) {
		// Each plug timer is an int array whose first five entries are id, week, hour, minute and
		// on; null when no timer has the id.
		for (int[] t : plug.timers) {
			if (t[0] == id) {
				return t;
			}
		}
		return null;
	}

	@Test
	public void powerAndState() {
		boolean was = plug.on;
		String name = plug.name + " (";
		// The title is the plug's name followed by its current state, On or Off, in brackets.
		assertEquals(name + (was ? "On" : "Off") + ")", text(control, R.id.title_text));
		click(R.id.power_btn);
		// Each press must flip both the plug and the title; the second press restores the starting
		// state.
		Host.waitFor("switched", () -> plug.on != was && text(control, R.id.title_text).endsWith(was ? "Off)" : "On)"));
		click(R.id.power_btn);
		Host.waitFor("switched back", () -> plug.on == was && text(control, R.id.title_text).endsWith(was ? "On)" : "Off)"));
	}

	@Test
	public void timersAddListEditDeleteLimit() {
		// Shanghai is UTC+8 with no daylight saving, so the conversions below give fixed numbers.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		TimerFragment timers = (TimerFragment) control.fragments.get(0);
		addTimer(0, 30, 1, true);
		Host.waitFor("listed on return", () -> timers.adapter.getCount() == 1);
		View row = timers.adapter.getView(0, null, timers.listView);
		assertEquals("00:30", ((TextView) row.findViewById(R.id.item_time)).getText().toString());
		assertEquals("Mon", ((TextView) row.findViewById(R.id.item_info)).getText().toString());
		addTimer(21, 5, 3, false);
		Host.waitFor("two timers on the plug", () -> plug.timers.size() == 2);
		// 00:30 local is 30 - 480 = -450 minutes, which floors to day -1 and minute 990, so hour
		// 16 minute 30 on the plug.
		assertEquals(16, timer(1)[2]);
		// Moving back one day turns the Monday bit (bit 1) into bit 0; bit 7 is masked off.
		assertEquals(0x01, timer(1)[1] & 0x7F);
		assertEquals(30, timer(1)[3]);
		assertEquals(1, timer(1)[4]);
		// The second timer used the second mode, kept as 0.
		assertEquals(0, timer(2)[4]);
		pull(timers.listView);
		Host.waitFor("listed", () -> timers.adapter.getCount() == 2);

		timers.listView.performItemClick(null, 1, 1);
		EditTimeSwitcherActivity edit = next(EditTimeSwitcherActivity.class);
		((TimePicker) edit.findViewById(R.id.time_picker)).setHour(10);
		save(edit);
		// 10:30 local is 02:30 UTC, so hour 2 on the plug, and the count stays at two because this
		// was an edit.
		Host.waitFor("edited", () -> timer(1)[2] == 2 && plug.timers.size() == 2);

		// A long click enters editing, where rows show check boxes and title_btn deletes the
		// checked ones.
		timers.listView.getOnItemLongClickListener().onItemLongClick(timers.listView, null, 1, 1);
		assertTrue(control.editing);
		((CheckBox) timers.adapter.getView(1, null, timers.listView).findViewById(R.id.item_check)).performClick();
		click(R.id.title_btn);
		assertFalse(control.editing);
		// Only the timer at adapter index 1 was checked, so timer 1 remains.
		Host.waitFor("deleted", () -> plug.timers.size() == 1 && timer(1) != null);

		for (int i = 2; i <= 10; i++) {
			// Nine timers put straight onto the plug bring it to ten.
			plug.timers.add(new int[] { i, 0x82, 6, 0, 1, 0xFF, 0xFF });
		}
		pull(timers.listView);
		Host.waitFor("ten listed", () -> timers.adapter.getCount() == 10);
		// At ten timers the add button must refuse with a toast and start no screen.
		click(R.id.title_btn);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.timer_limit_notify),
				ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(control).getNextStartedActivity());
	}

	@Test
	public void countDownShownAndCancelled() {
		click(R.id.secondTab);
		click(R.id.title_btn);
		AddCountDownActivity add = next(AddCountDownActivity.class);
		((NumberPicker) add.findViewById(R.id.hour_picker)).setValue(1);
		((NumberPicker) add.findViewById(R.id.minute_picker)).setValue(30);
		((RadioButton) add.findViewById(R.id.second_mode_rb)).setChecked(true);
		save(add);
		Host.waitFor("countdown shown", () -> "01".equals(text(control, R.id.one_countdown_hour))
				&& "30".equals(text(control, R.id.one_countdown_min)));
		// 1 h 30 min is 5400 s, so this allows up to ten seconds to pass before the check.
		assertTrue(plug.countdownLeft() > 5390);
		assertEquals(0, plug.countdownAction);
		// The second mode means switching off; while a countdown runs the title button reads Stop.
		assertEquals("Turn off", text(control, R.id.one_countdown_status));
		assertEquals("Stop", text(control, R.id.title_btn));

		click(R.id.title_btn);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the stop dialog must cancel the countdown on the plug.
		Host.waitFor("cancelled", () -> plug.countdownLeft() == 0);
		idle(2);
		// After cancelling, the countdown panel turns invisible and the title button returns to
		// Add.
		Host.waitFor("hidden", () -> control.findViewById(R.id.one_countdown_linout).getVisibility() == View.INVISIBLE);
		assertEquals("Add", text(control, R.id.title_btn));
	}

	@Test
	public void countDownPageOutlivesItsPlugLeavingTheList() {
		click(R.id.secondTab);
		Device device = control.device;
		DeviceManager.getInstance().clear();
		click(R.id.title_btn);
		// With the device manager emptied, the add button must start nothing.
		assertEquals(null, shadowOf(control).getNextStartedActivity());
		DeviceManager.getInstance().addDevice(device);
		click(R.id.title_btn);
		// Putting the same device back lets the page open the add screen again.
		assertEquals(AddCountDownActivity.class.getName(),
				shadowOf(control).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pagesReleaseAServiceThatDisconnected() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// the service's process dies: every binding hears of it
		for (ServiceConnection connection : new ArrayList<ServiceConnection>(app.getBoundServiceConnections())) {
			// The list is copied first, so connections that unbind during this call cannot change
			// the list being iterated.
			connection.onServiceDisconnected(null);
		}
		// Destroying the control screen must not leave its pages' bindings behind.
		controller.pause().stop().destroy();
		// only the main screen's binding is left
		assertEquals(1, app.getBoundServiceConnections().size());
	}

	@Test
	public void countDownListPullAndEdit() throws InterruptedException {
		// Page index 2 is the countdown list shown under the third tab.
		CountDownListFragment page = (CountDownListFragment) control.fragments.get(2);
		click(R.id.thirdTab);
		// No countdown runs yet, so the list starts empty.
		assertEquals(0, page.adapter.getCount());
		plug.countdownAction = 1;
		// Ten minutes ahead, shown as 00:10 once a pull reloads the list.
		plug.countdownEnd = System.currentTimeMillis() + 600000;
		pull(page.listView);
		Host.waitFor("listed", () -> page.adapter.getCount() == 1);
		View row = page.adapter.getView(0, null, page.listView);
		assertEquals("00:10", ((TextView) row.findViewById(R.id.item_time)).getText().toString());
		// A long click at position 1 enters editing and shows the row's check box.
		page.listView.getOnItemLongClickListener().onItemLongClick(page.listView, null, 1, 1);
		assertTrue(control.editing);
		CheckBox check = (CheckBox) page.adapter.getView(0, null, page.listView).findViewById(R.id.item_check);
		assertEquals(View.VISIBLE, check.getVisibility());
		check.performClick();
		// Back leaves editing without acting on the checked row, so the countdown still runs a
		// second later.
		click(R.id.title_back);
		assertFalse(control.editing);
		idle(1);
		assertTrue(plug.countdownLeft() > 0);
		page.listView.getOnItemLongClickListener().onItemLongClick(page.listView, null, 1, 1);
		((CheckBox) page.adapter.getView(0, null, page.listView).findViewById(R.id.item_check)).performClick();
		// This time title_btn acts on the checked row, cancelling the countdown and emptying the
		// list.
		click(R.id.title_btn);
		assertFalse(control.editing);
		Host.waitFor("cancelled and gone", () -> plug.countdownLeft() == 0 && page.adapter.getCount() == 0);

		// Back while an answer (12296) is on its way: it is not handled once the pages left
		plug.countdownEnd = System.currentTimeMillis() + 600000;
		pull(page.listView);
		idle(0);
		// A real 300 ms wait lets the reply get under way before back is pressed and the screen
		// destroyed; the final idle must then pass without error.
		Thread.sleep(300);
		click(R.id.title_back);
		controller.pause().stop().destroy();
		idle(0);
	}

	@Test
	public void antiThiefDates() {
		click(R.id.anti_thief_btn);
		// The anti-thief screen opens from the control screen, which is then stopped.
		ActivityController<AddAntiThiefActivity> screen = Robolectric.buildActivity(AddAntiThiefActivity.class,
				shadowOf(control).getNextStartedActivity()).setup();
		controller.pause().stop();
		AddAntiThiefActivity anti = screen.get();
		// Start and stop days for the two pickers, seven days apart.
		int[] days = { 2, 9 };
		for (int i = 0; i < 2; i++) {
			anti.findViewById(i == 0 ? R.id.start_date_tv : R.id.stop_date_tv).performClick();
			idle(0);
			if (i == 0) {
				// the phone turns with the picker open: the picker is recreated on the new screen
				anti = screen.recreate().get();
				idle(0);
			}
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// Calendar months count from 0.
			picker.updateDate(2030, 0, days[i]);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle(0);
		}
		save(anti);
		Calendar c = Calendar.getInstance();
		// clear zeroes every field, so start is local midnight of the picked start day, in
		// seconds.
		c.clear();
		c.set(2030, 0, 2);
		int start = (int) (c.getTimeInMillis() / 1000);
		// The end must be seven days of 86400 seconds after the start, with the anti-thief state
		// set to 1.
		Host.waitFor("anti-thief held", () -> plug.antiThiefStart == start && plug.antiThiefEnd == start + 7 * 86400
				&& plug.antiThiefState == 1);
	}

	@Test
	public void settingsStateFirmwareRename() {
		click(R.id.settings_btn);
		EditMainDeviceActivity edit = next(EditMainDeviceActivity.class);
		// The settings screen must show the plug's on/off state and its firmware text.
		Host.waitFor("state and firmware", () -> text(edit, R.id.state_tv).equals(plug.on ? "On" : "Off")
				&& text(edit, R.id.version_tv).equals("Firmware " + plug.firmware));
		((EditText) edit.findViewById(R.id.name_et)).setText("Desk");
		save(edit);
		Host.waitFor("renamed", () -> "Desk".equals(plug.name));
		ListView list = (ListView) main.findViewById(R.id.deviceList);
		// The new name must also reach row 1 of the main screen's device list.
		assertEquals("Desk", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.nameText)).getText());
	}
}
