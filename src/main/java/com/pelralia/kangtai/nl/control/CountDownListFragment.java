/*
 * Each onResume binds NetworkService. Once connected, the fragment sends message 1 with
 * replyMessenger as replyTo, then requests the countdowns. onStop sends message 2 with the same
 * replyTo and unbinds. CountDownHandler receives the replies, and refreshList reloads the plug
 * from DeviceManager by its mac. finishEdit ends edit mode and, when confirmed, hands the cancel
 * to the countdown page.
 */
package com.pelralia.kangtai.nl.control;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.activity.DeviceControlActivity;
import com.pelralia.kangtai.nl.adapter.CountDownAdapter;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.domain.DeviceManager;
import com.pelralia.kangtai.nl.service.NetworkService;
import com.pelralia.kangtai.nl.widget.PullableListView;

/**
 * DeviceControlActivity's third page: the device's countdowns. A pull re-requests them (4165, answer
 * 12292); a long press enters the activity's edit mode.
 */
public class CountDownListFragment extends Fragment {

	/**
	 * Taken from the activity in onCreateView, then replaced in refreshList by DeviceManager's
	 * current object for the same mac.
	 */
	private Device device;
	Activity activity;
	CountDownAdapter adapter;
	PullableListView listView;

	final CountDownHandler handler = new CountDownHandler(this);
	/**
	 * Sent as replyTo on messages 1 and 2, so replies reach CountDownHandler.
	 */
	final Messenger replyMessenger = new Messenger(handler);
	Messenger serviceMessenger;
	/**
	 * serviceMessenger is set only in onServiceConnected, so no request can go out before the
	 * binding completes.
	 */
	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			serviceMessenger = new Messenger(service);
			try {
				// Message 1 goes out before requestCountDowns, with the same replyTo that onStop
				// later uses on message 2.
				Message message = Message.obtain(null, 1);
				message.replyTo = replyMessenger;
				serviceMessenger.send(message);
			} catch (RemoteException ex) {
			}
			requestCountDowns();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared so that requestCountDowns and onStop send nothing until the next connection.
			serviceMessenger = null;
		}
	};

	/** Sends what 4165 with the mac; skipped while disconnected. */
	final void requestCountDowns() {
		if (serviceMessenger != null) {
			try {
				// The mac string travels as msg.obj. A RemoteException is dropped, leaving the
				// list as it was.
				serviceMessenger.send(Message.obtain(null, 4165, device.getMac()));
			} catch (RemoteException ex) {
			}
		}
	}

	final void refreshList() {
		// Looks the plug up again by the mac held so far. If DeviceManager returned null, the next
		// line would throw.
		device = DeviceManager.getInstance().getDevice(device.getMac());
		adapter.setData(device.getCountDowns());
	}

	public void onPullRefresh() {
		requestCountDowns();
	}

	/**
	 * Leaves edit mode: rows back to normal, pulling allowed again. On confirm (sure) a checked
	 * countdown is cancelled on the plug by the countdown page, as its own confirm does; the answer
	 * 12292 lists it gone.
	 */
	public void finishEdit(boolean sure) {
		// clearChecked runs first and clears every check, whatever sure is. A cancel goes out only
		// if some row was checked and sure is true. fragments.get(1) must be the
		// CountDownFragment.
		if (adapter.clearChecked() && sure) {
			((CountDownFragment) ((DeviceControlActivity) activity).fragments.get(1)).cancelCountDown();
		}
		adapter.setNormalMode(true);
		listView.setIsAllowPull(true);
		((DeviceControlActivity) activity).exitEditMode();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		// The activity's device must already be set before this view is created.
		device = ((DeviceControlActivity) activity).device;
		View rootView = inflater.inflate(R.layout.countdown_list, container, false);
		listView = (PullableListView) rootView.findViewById(R.id.lv_countdown);
		listView.setOnPullListener(new CountDownPullListener(this));
		listView.initPull();
		listView.setOnItemLongClickListener(new CountDownItemLongClickListener(this));
		// The adapter keeps the device's countdown list itself. It changes only through setData in
		// refreshList or through changes made to that list.
		adapter = new CountDownAdapter(device.getCountDowns());
		listView.setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// BIND_AUTO_CREATE starts the service if needed; the connection callback above then
		// registers this fragment and makes the first request.
		activity.bindService(new Intent(activity, NetworkService.class), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onStop() {
		// Message 2 is sent only while connected, but unbindService runs in every case.
		if (serviceMessenger != null) {
			try {
				Message message = Message.obtain(null, 2);
				message.replyTo = replyMessenger;
				serviceMessenger.send(message);
			} catch (RemoteException ex) {
			}
		}
		activity.unbindService(connection);
		super.onStop();
	}
}
