/*
 * Drives the account screens under Robolectric: logging in, signing up, resetting and changing a
 * password, and logging out. Each outcome is checked against toasts, dialogs, finishing screens
 * and the passwords recorded by Host.standIn(). Static helpers type into fields, wait for a toast
 * or an answer dialog, and start the next screen from the intent the current one fired. Host.setUp
 * runs before each test and Host.tearDown after it, and most tests end with Start.login so the
 * account they touched still logs in.
 */
package com.pelralia.kangtai.nl.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelralia.kangtai.nl.Host;
import com.pelralia.kangtai.nl.MyApplication;
import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.Start;
import com.pelralia.kangtai.nl.activity.ChangePasswordActivity;
import com.pelralia.kangtai.nl.activity.ForgetPasswordActivity;
import com.pelralia.kangtai.nl.activity.LoginActivity;
import com.pelralia.kangtai.nl.activity.MainActivity;
import com.pelralia.kangtai.nl.activity.SignupActivity;
import com.pelralia.kangtai.nl.data.PasswordChanger;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		Host.setUp();
	}

	@After
	public void tearDown() {
		Host.tearDown();
	}

	/** Types into the screen's fields (ids in pairs with texts) and clicks submit. */
	static void submit(Activity a, int button, Object... fields) {
		// Fields come in id and text pairs, so an odd count would read past the array; fields not
		// listed keep the text typed earlier.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		a.findViewById(button).performClick();
	}

	static void toast(int text) {
		String s = MyApplication.getInstance().getString(text);
		// Waits until the latest toast shows exactly this string, not merely until any toast
		// appears.
		Host.waitFor(s, () -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the screen's dialog (not a progress dialog) and clicks its positive button. */
	static void confirm() {
		// ProgressDialog is itself an AlertDialog, so it is excluded or the busy spinner would be
		// clicked instead of the answer dialog.
		Host.waitFor("dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper, such as finishing the screen, before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the button and starts the screen it opens. */
	static <T extends Activity> ActivityController<T> open(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		// The new screen is built from the intent the click started, so it receives what the old
		// screen put in that intent.
		return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup();
	}

	/** The login screen did not act on another screen's answer: no progress dialog is left showing. */
	static void assertNoProgress() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// A progress dialog may stay in the shown list as long as it was dismissed.
			assertFalse(d instanceof ProgressDialog && d.isShowing());
		}
	}

	static void showPassword(Activity a) {
		((CheckBox) a.findViewById(R.id.show_password)).setChecked(true);
		// Ticking the box must switch the password field to visible text.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((EditText) a.findViewById(R.id.password_et)).getInputType());
	}

	@Test
	public void login() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With the server down, the first submit must report a connection failure.
		Host.standIn().setServerUp(false);
		submit(login, R.id.login_btn, R.id.account_et, "demo", R.id.password_et, "demo123");
		toast(R.string.tip_connect_server_fail);
		Host.standIn().setServerUp(true);
		// Only the password is retyped; the account field still holds demo.
		submit(login, R.id.login_btn, R.id.password_et, "wrong");
		toast(R.string.tip_login_fail);
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog shown for the attempt must be dismissed once the failure is
		// reported.
		assertTrue(progress instanceof ProgressDialog && !progress.isShowing());
		login.onBackPressed();
		confirm();
		assertTrue(login.isFinishing());
		// Advances the clock one second so work scheduled after the screen closes, here the
		// process kill, gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		Start.login("demo", "demo123");
	}

	@Test
	public void signup() {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		ActivityController<SignupActivity> created = open(login.get(), R.id.signup_btn, SignupActivity.class);
		SignupActivity signup = created.get();
		showPassword(signup);
		// The two passwords differ, so the mismatch toast must appear.
		submit(signup, R.id.submit_btn, R.id.account_et, "neo", R.id.password_et, "neo-1", R.id.confirm_et, "neo-X");
		toast(R.string.acct_confirm_mismatch);
		submit(signup, R.id.submit_btn, R.id.password_et, "neo123", R.id.confirm_et, "neo123");
		confirm();
		assertTrue(signup.isFinishing());
		// The server now holds the new account with its password.
		assertEquals("neo123", Host.standIn().password("neo"));
		assertNoProgress();
		// Destroys the first signup screen before a second one opens from the same login screen.
		created.pause().stop().destroy();
		signup = open(login.get(), R.id.signup_btn, SignupActivity.class).get();
		int toasts = ShadowToast.shownToastCount();
		// demo already exists, so this signup must fail.
		submit(signup, R.id.submit_btn, R.id.account_et, "demo", R.id.password_et, "x", R.id.confirm_et, "x");
		toast(R.string.tip_signup_fail);
		// Exactly one toast is added, so the failure is reported once.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertNoProgress();
		// The failed signup left demo's password as it was.
		assertEquals("demo123", Host.standIn().password("demo"));
		Start.login(login, "neo", "neo123");
	}

	@Test
	public void resetPassword() {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		ForgetPasswordActivity reset = open(login.get(), R.id.forget_password_btn, ForgetPasswordActivity.class).get();
		submit(reset, R.id.submit_btn, R.id.account_et, "demo", R.id.password_et, "fresh1");
		confirm();
		assertTrue(reset.isFinishing());
		assertEquals("fresh1", Host.standIn().password("demo"));
		// The password field still holds fresh1; the unknown account must fail and get no
		// password.
		submit(reset, R.id.submit_btn, R.id.account_et, "nobody");
		toast(R.string.tip_signup_fail);
		assertEquals(null, Host.standIn().password("nobody"));
		Start.login(login, "demo", "fresh1");
	}

	@Test
	public void changePassword() {
		MainActivity main = Start.login("demo", "demo123");
		Activity change = open(main, R.id.changePasswordButton, ChangePasswordActivity.class).get();
		showPassword(change);
		// New and confirm passwords differ, so the mismatch toast must show.
		submit(change, R.id.submit_btn, R.id.old_password_et, "demo123", R.id.password_et, "typo-1", R.id.confirm_et, "typo-2");
		toast(R.string.acct_confirm_mismatch);
		// A wrong old password must be refused by the server.
		submit(change, R.id.submit_btn, R.id.old_password_et, "bad", R.id.password_et, "new123", R.id.confirm_et, "new123");
		toast(R.string.tip_change_password_fail);
		// Only the old password is fixed; the new and confirm fields still hold new123 from the
		// previous submit.
		submit(change, R.id.submit_btn, R.id.old_password_et, "demo123");
		confirm();
		assertTrue(change.isFinishing());
		// The new password is kept on the phone as well as on the server.
		assertEquals("new123", new PasswordChanger(change).getPassword());
		assertEquals("new123", Host.standIn().password("demo"));
	}

	@Test
	public void logout() {
		MainActivity main = Start.login("demo", "demo123");
		main.findViewById(R.id.logoutButton).performClick();
		confirm();
		assertTrue(main.isFinishing());
		// Logging out clears the saved account to an empty string and flags that a reconnect is
		// needed.
		assertEquals("", new PasswordChanger(main).getAccount());
		assertTrue(MyApplication.getInstance().isNeedReconnect());
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		// The login screen opened by the logout intent is prefilled with the account that logged
		// out.
		assertEquals("demo", ((EditText) login.get().findViewById(R.id.account_et)).getText().toString());
		Start.login(login, "demo", "demo123");
		// Logging in again clears the reconnect flag.
		assertFalse(MyApplication.getInstance().isNeedReconnect());
	}
}
