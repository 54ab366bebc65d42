package com.pelralia.kangtai.nl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.pelralia.kangtai.nl.data.PasswordChanger;
import com.pelralia.kangtai.nl.domain.DeviceManager;
import com.pelralia.kangtai.nl.service.NetworkService;
import com.pelralia.standin.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.function.BooleanSupplier;

/**
 * The host's part for tests and the start program: Robolectric never creates a service, so this
 * starts the stand-in, creates NetworkService and registers its binder for bindService.
 */
public final class Host {

	private static StandIn standIn;
	private static ServiceController<NetworkService> service;

	private Host() {
	}

	/** Stand-in with its demo data, no saved login, no known plugs, a fresh NetworkService. */
	public static void setUp() {
		if (standIn == null) {
			standIn = StandIn.start();
		} else {
			standIn.reset();
		}
		DeviceManager.getInstance().clear();
		Application app = RuntimeEnvironment.getApplication();
		PasswordChanger login = new PasswordChanger(app);
		login.setAccount(null);
		login.setPassword(null);
		service = Robolectric.buildService(NetworkService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NetworkService.class),
				service.get().onBind(new Intent(app, NetworkService.class)));
	}

	/** Destroys the service: its sockets close and its threads end. */
	public static void tearDown() {
		service.destroy();
	}

	public static StandIn standIn() {
		return standIn;
	}

	/** Runs the main looper until cond holds; AssertionError after 10 s. */
	public static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
