package com.pelralia.kangtai.nl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.kangtai.nl.activity.LoginActivity;
import com.pelralia.kangtai.nl.activity.MainActivity;
import com.pelralia.kangtai.nl.domain.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start program (mvn -q test -Dtest=Start -Daccount=demo -Dpassword=demo123): shows the login screen, logs in and
 * shows the main screen. Start.login is how tests get past the login.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Logs in through a new LoginActivity; returns the main screen once its device list is synced. */
	public static MainActivity login(String account, String password) {
		return login(Robolectric.buildActivity(LoginActivity.class).setup(), account, password);
	}

	/** Logs in on the given login screen, then destroys it, as Android does with a finished activity. */
	public static MainActivity login(ActivityController<LoginActivity> controller, String account, String password) {
		LoginActivity login = controller.get();
		((EditText) login.findViewById(R.id.account_et)).setText(account);
		((EditText) login.findViewById(R.id.password_et)).setText(password);
		int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.login_btn).performClick();
		Host.waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null
				|| ShadowToast.shownToastCount() > toasts);
		Intent next = shadowOf(login).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(ShadowToast.getTextOfLatestToast());
		}
		controller.pause().stop().destroy();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Host.waitFor("device list", () -> !DeviceManager.getInstance().getDevices().isEmpty());
		return main;
	}

	@Test
	public void start() {
		Host.setUp();
		try {
			ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
			print(login.get());
			print(login(login, System.getProperty("account", "demo"), System.getProperty("password", "demo123")));
		} finally {
			Host.tearDown();
		}
	}

	/** Prints the visible texts of a screen, one view a line. */
	static void print(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			boolean empty = text.getText().length() == 0 && text.getHint() != null;
			System.out.println(view.getClass().getSimpleName() + ": " + (empty ? "[" + text.getHint() + "]" : text.getText()));
		}
	}
}
