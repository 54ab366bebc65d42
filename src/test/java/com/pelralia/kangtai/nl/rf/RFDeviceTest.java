package com.pelralia.kangtai.nl.rf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.pelralia.kangtai.nl.Host;
import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.Start;
import com.pelralia.kangtai.nl.activity.AddRFDeviceActivity;
import com.pelralia.kangtai.nl.activity.AddTimeSwitcherActivity;
import com.pelralia.kangtai.nl.activity.EditRFDeviceActivity;
import com.pelralia.kangtai.nl.activity.MainActivity;
import com.pelralia.kangtai.nl.activity.RFDeviceControlActivity;
import com.pelralia.kangtai.nl.domain.RFDevice;
import com.pelralia.kangtai.nl.service.RFDeviceService;
import com.pelralia.standin.Plug;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RFDeviceTest {

	@Before
	public void setUp() {
		Host.setUp();
	}

	@After
	public void tearDown() {
		Host.tearDown();
	}

	/** MainActivity's add RF device as a user goes: action menu, name, type, plug (the first), save. */
	static RFDevice add(MainActivity main, String name, int type) {
		main.findViewById(R.id.rightTitleButton).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.addRFDeviceButton).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		AddRFDeviceActivity add = Robolectric.buildActivity(AddRFDeviceActivity.class, intent).setup().get();
		((EditText) add.findViewById(R.id.rf_name_et)).setText(name);
		add.findViewById(R.id.rf_type_tv).performClick();
		// The type constant is used as the dialog item index, so the constants must follow the
		// dialog's item order.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
		add.findViewById(R.id.rf_device_tv).performClick();
		// Item 0 picks the first plug, so every device added here shares one plug.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		add.findViewById(R.id.rf_save_btn).performClick();
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		for (RFDevice d : new RFDeviceService().getRFDeviceInfo()) {
			if (d.getName().equals(name)) {
				return d;
			}
		}
		throw new AssertionError(name + " not saved");
	}

	/** Clicks the device's row in MainActivity's RF list and starts the control screen it opens. */
	static RFDeviceControlActivity open(MainActivity main, RFDevice d) {
		ListView list = (ListView) main.findViewById(R.id.rfDeviceList);
		// Starts at 1 to skip the header and clicks every row whose address code matches; no view
		// is passed.
		for (int i = 1; i < list.getCount(); i++) {
			if (((RFDevice) list.getItemAtPosition(i)).getAddressCode().equals(d.getAddressCode())) {
				list.performItemClick(null, i, 0);
			}
		}
		Intent intent = shadowOf(main).getNextStartedActivity();
		RFDeviceControlActivity control = Robolectric.buildActivity(RFDeviceControlActivity.class, intent).setup().get();
		// Idling runs the work the control screen posted during setup before the test uses it.
		shadowOf(Looper.getMainLooper()).idle();
		return control;
	}

	/** A tap (down, up) on an opaque pixel of the arrow. */
	static void tap(View v) {
		// Both events carry time 0 and hit x = 10, y = 10.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** Taps the arrow and waits until the plug holds what it was told. */
	static void press(Activity a, int id, String what, BooleanSupplier told) {
		tap(a.findViewById(id));
		Host.waitFor(what, told);
	}

	@Test
	public void addsCurtainAndDimmerThroughOnePlug() {
		MainActivity main = Start.login("demo", "demo123");
		RFDevice curtain = add(main, "Blinds", RFDevice.TYPE_CURTAIN);
		RFDevice dimmer = add(main, "Lamp", RFDevice.TYPE_DIMMER);
		assertEquals(RFDevice.TYPE_CURTAIN, curtain.getType());
		// A newly added device's icon equals its type.
		assertEquals(RFDevice.TYPE_DIMMER, dimmer.getIcon());
		assertEquals(curtain.getWifiMac(), dimmer.getWifiMac());
		// Each device gets a six-character address code, and two devices never share one.
		assertEquals(6, curtain.getAddressCode().length());
		assertNotEquals(curtain.getAddressCode(), dimmer.getAddressCode());
		ListView list = (ListView) main.findViewById(R.id.rfDeviceList);
		// Rows follow add order after the header at position 0.
		assertEquals("Blinds", ((RFDevice) list.getItemAtPosition(1)).getName());
		assertEquals("Lamp", ((RFDevice) list.getItemAtPosition(2)).getName());
	}

	@Test
	public void curtainUpDownLearnAndTimerReachThePlug() {
		MainActivity main = Start.login("demo", "demo123");
		RFDevice d = add(main, "Blinds", RFDevice.TYPE_CURTAIN);
		RFDeviceControlActivity control = open(main, d);
		Plug.Rf told = Host.standIn().plug(d.getWifiMac()).rf(d.getAddressCode());
		// The left arrow sets onOff to 1, the right arrow sets it to 2, and the bottom arrow sets
		// learned.
		press(control, R.id.curtain_control_left_iv, "on-up", () -> told.onOff == 1);
		press(control, R.id.curtain_control_right_iv, "off-down", () -> told.onOff == 2);
		press(control, R.id.curtain_control_bottom_iv, "learn", () -> told.learned);
		// The second tab shows the add-timer button.
		control.findViewById(R.id.rf_tab1).performClick();
		View addTimer = control.findViewById(R.id.rf_add_timer_btn);
		assertTrue(addTimer.isShown());
		addTimer.performClick();
		Intent intent = shadowOf(control).getNextStartedActivity();
		assertEquals(AddTimeSwitcherActivity.class.getName(), intent.getComponent().getClassName());
		AddTimeSwitcherActivity timer = Robolectric.buildActivity(AddTimeSwitcherActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		timer.findViewById(R.id.save_btn).performClick();
		// Saving the new timer unchanged must reach the plug as timer 1.
		Host.waitFor("timer", () -> told.timers.containsKey(1));
	}

	@Test
	public void dimmerSwitchesAndThermostatSetsTemperature() {
		MainActivity main = Start.login("demo", "demo123");
		RFDevice dimmer = add(main, "Lamp", RFDevice.TYPE_DIMMER);
		RFDevice thermostat = add(main, "Heat", RFDevice.TYPE_THERMOSTAT);
		Plug plug = Host.standIn().plug(dimmer.getWifiMac());
		RFDeviceControlActivity control = open(main, dimmer);
		// The dimmer uses the bulb arrows, and its commands land in its own Rf record.
		press(control, R.id.bulb_control_left_iv, "on-up", () -> plug.rf(dimmer.getAddressCode()).onOff == 1);
		press(control, R.id.bulb_control_right_iv, "off-down", () -> plug.rf(dimmer.getAddressCode()).onOff == 2);
		// On the thermostat, the same left arrow sets temperatureMode on the thermostat's record.
		press(open(main, thermostat), R.id.bulb_control_left_iv, "temperature",
				() -> plug.rf(thermostat.getAddressCode()).temperatureMode == 1);
	}

	@Test
	public void editRenamesAndTheTitleFollows() {
		MainActivity main = Start.login("demo", "demo123");
		RFDeviceControlActivity control = open(main, add(main, "Blinds", RFDevice.TYPE_CURTAIN));
		// The top arrow opens EditRFDeviceActivity for a result.
		tap(control.findViewById(R.id.curtain_control_top_iv));
		Intent intent = shadowOf(control).getNextStartedActivityForResult().intent;
		EditRFDeviceActivity edit = Robolectric.buildActivity(EditRFDeviceActivity.class, intent).setup().get();
		((EditText) edit.findViewById(R.id.rf_name_et)).setText("Shade");
		((ViewGroup) edit.findViewById(R.id.rf_icon_row)).getChildAt(RFDevice.TYPE_THERMOSTAT).performClick();
		edit.findViewById(R.id.rf_save_btn).performClick();
		shadowOf(control).receiveResult(intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		// The control screen's title updates from the edit result without being reopened.
		assertEquals("Shade", control.titleText.getText().toString());
		RFDevice saved = new RFDeviceService().getRFDeviceInfo().get(0);
		assertEquals("Shade", saved.getName());
		assertEquals(RFDevice.TYPE_THERMOSTAT, saved.getIcon());
		// Resuming main reloads its RF list, which must then show the new name.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		assertEquals("Shade", ((RFDevice) ((ListView) main.findViewById(R.id.rfDeviceList)).getItemAtPosition(1)).getName());
	}
}
