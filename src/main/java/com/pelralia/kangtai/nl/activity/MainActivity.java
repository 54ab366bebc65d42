/*
 * Main screen with two drag-sortable, pull-to-refresh lists: plugs held by the DeviceManager
 * singleton, and RF devices read from RFDeviceService. onCreate copies the stored plugs into
 * DeviceManager, wires listener classes that take this activity, and binds NetworkService through
 * MainServiceConnection, with MainHandler behind clientMessenger for replies. Edit modes end in
 * cancelDeviceEdit or cancelRFDeviceEdit. Add pages start for a result, and onActivityResult hands
 * the Parcelable they return to the add callbacks.
 */
package com.pelralia.kangtai.nl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.adapter.DeviceAdapter;
import com.pelralia.kangtai.nl.adapter.RFDeviceAdapter;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.domain.DeviceManager;
import com.pelralia.kangtai.nl.domain.RFDevice;
import com.pelralia.kangtai.nl.service.DeviceService;
import com.pelralia.kangtai.nl.service.NetworkService;
import com.pelralia.kangtai.nl.service.RFDeviceService;
import com.pelralia.kangtai.nl.widget.DragSortListView;
import com.pelralia.kangtai.nl.widget.ToggleMenuView;

import java.util.List;

/**
 * 主界面：插座列表和RF设备列表，侧边菜单和操作菜单
 *
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes that onActivityResult uses to tell which add page returned.
	 */
	static final int REQUEST_ADD_DEVICE = 1;
	static final int REQUEST_ADD_RF_DEVICE = 2;

	DragSortListView deviceList;
	DragSortListView rfDeviceList;
	DeviceAdapter deviceAdapter;
	RFDeviceAdapter rfDeviceAdapter;
	View deviceEditLayout;
	View rfDeviceEditLayout;
	View titleLayout;
	View leftTitleButton;
	View rightTitleButton;
	ToggleMenuView toggleView;
	boolean isDeviceEditing;
	boolean isDeviceRefreshing;
	boolean isRFDeviceEditing;
	boolean isRFDeviceRefreshing;
	boolean needsSync = true;
	/**
	 * The RF devices last read from RFDeviceService; replaced on every onResume.
	 */
	List<RFDevice> rfDeviceInfo;
	RFDevice selectedRFDevice;
	Intent deviceIntent;
	Messenger serviceMessenger;
	/**
	 * Wraps MainHandler so the service can reply to this activity; also passed to unbindNetwork in
	 * onDestroy.
	 */
	final Messenger clientMessenger = new Messenger(new MainHandler(this));
	private final ServiceConnection conn = new MainServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		titleLayout = findViewById(R.id.titleLayout);
		leftTitleButton = findViewById(R.id.leftTitleButton);
		leftTitleButton.setOnClickListener(new ToggleClickListener(this));
		rightTitleButton = findViewById(R.id.rightTitleButton);
		rightTitleButton.setOnClickListener(new MainActionClickListener(this));
		toggleView = (ToggleMenuView) findViewById(R.id.toggleView);
		findViewById(R.id.changePasswordButton).setOnClickListener(this);
		findViewById(R.id.energyButton).setOnClickListener(this);
		findViewById(R.id.logoutButton).setOnClickListener(this);
		deviceEditLayout = findViewById(R.id.deviceEditLayout);
		deviceEditLayout.findViewById(R.id.editCancelButton).setOnClickListener(new DeviceEditCancelClickListener(this));
		rfDeviceEditLayout = findViewById(R.id.rfDeviceEditLayout);
		rfDeviceEditLayout.findViewById(R.id.editCancelButton).setOnClickListener(new RFDeviceEditCancelClickListener(this));

		// Each stored plug goes through DeviceManager.addDevice, and the adapter is then filled
		// from DeviceManager's list, not the service's. So it shows whatever DeviceManager holds
		// after these adds.
		for (Device device : new DeviceService().getDevices()) {
			DeviceManager.getInstance().addDevice(device);
		}
		deviceAdapter = new DeviceAdapter(this);
		deviceAdapter.setDevices(DeviceManager.getInstance().getDevices());
		deviceList = (DragSortListView) findViewById(R.id.deviceList);
		deviceList.setOnPullListener(new DeviceRefreshCallback(this));
		deviceList.initPull();
		deviceList.setItemSortListener(new DeviceSortListener(this));
		deviceList.setOnItemClickListener(new DeviceItemClickListener(this));
		deviceList.setOnItemLongClickListener(new DeviceListLongClickListener(this));
		deviceList.setAdapter(deviceAdapter);

		// filled in onResume
		rfDeviceAdapter = new RFDeviceAdapter(this);
		rfDeviceList = (DragSortListView) findViewById(R.id.rfDeviceList);
		rfDeviceList.setOnPullListener(new RFDeviceRefreshCallback(this));
		rfDeviceList.initPull();
		rfDeviceList.setItemSortListener(new RFDeviceSortListener(this));
		rfDeviceList.setOnItemClickListener(new RFDeviceItemClickListener(this));
		rfDeviceList.setOnItemLongClickListener(new RFDeviceListLongClickListener(this));
		rfDeviceList.setAdapter(rfDeviceAdapter);

		// BIND_AUTO_CREATE starts NetworkService if needed; onDestroy releases the binding through
		// unbindNetwork.
		bindService(new Intent(this, NetworkService.class), conn, BIND_AUTO_CREATE);
	}

	/** Back in front: RF devices edited meanwhile are shown as stored. */
	@Override
	protected void onResume() {
		super.onResume();
		refreshRFDevices();
	}

	@Override
	protected void onDestroy() {
		unbindNetwork(serviceMessenger, clientMessenger, conn);
		super.onDestroy();
	}

	/** 请求服务同步插座列表（8195），应答12290 */
	void refreshDevices() {
		// The flag is set even with no service connected, and then no request goes out. A
		// RemoteException is swallowed the same way, leaving isDeviceRefreshing true.
		isDeviceRefreshing = true;
		if (serviceMessenger != null) {
			try {
				// The Boolean false travels as msg.obj.
				serviceMessenger.send(Message.obtain(null, 8195, false));
			} catch (RemoteException e) {
			}
		}
	}

	void refreshDeviceView() {
		deviceAdapter.notifyDataSetChanged();
	}

	void refreshRFDevices() {
		// setDevices copies into the adapter's own list, so rfDeviceInfo and the adapter hold
		// separate lists of the same RFDevice objects.
		rfDeviceInfo = new RFDeviceService().getRFDeviceInfo();
		rfDeviceAdapter.setDevices(rfDeviceInfo);
	}

	void refreshRFDeviceView() {
		rfDeviceAdapter.notifyDataSetChanged();
	}

	/**
	 * Leaves plug edit mode: hides the edit bar, shows the title bar and both buttons, stops
	 * dragging, allows pull again, and hides each row's drag handle through setNormalMode.
	 */
	void cancelDeviceEdit() {
		deviceEditLayout.setVisibility(View.GONE);
		showTitle();
		deviceList.setDragEnabled(false);
		deviceList.setIsAllowPull(true);
		deviceAdapter.setNormalMode(true);
		isDeviceEditing = false;
	}

	/**
	 * The same steps for the RF list.
	 */
	void cancelRFDeviceEdit() {
		rfDeviceEditLayout.setVisibility(View.GONE);
		showTitle();
		rfDeviceList.setDragEnabled(false);
		rfDeviceList.setIsAllowPull(true);
		rfDeviceAdapter.setNormalMode(true);
		isRFDeviceEditing = false;
	}

	private void showTitle() {
		titleLayout.setVisibility(View.VISIBLE);
		leftTitleButton.setVisibility(View.VISIBLE);
		rightTitleButton.setVisibility(View.VISIBLE);
	}

	/** 操作菜单：添加插座、添加RF设备 */
	void showActionMenu() {
		View menu = getLayoutInflater().inflate(R.layout.main_action_menu, null);
		menu.findViewById(R.id.addPlugButton).setOnClickListener(new AddDeviceClickListener(this));
		menu.findViewById(R.id.addRFDeviceButton).setOnClickListener(new AddRFDeviceClickListener(this));
		// Kept in the inherited popupWindow field, so addDevice and addRFDevice can close it
		// through dismissPopup before starting their pages.
		popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAsDropDown(rightTitleButton);
	}

	void addDevice() {
		dismissPopup();
		startActivityForResult(new Intent(this, AddDeviceActivity.class), REQUEST_ADD_DEVICE);
	}

	void addRFDevice() {
		dismissPopup();
		startActivityForResult(new Intent(this, AddRFDeviceActivity.class), REQUEST_ADD_RF_DEVICE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK changes nothing. data is read only after this check, so
		// a null Intent from a cancelled page is never touched.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_ADD_DEVICE) {
			// The extra keys device and rfDevice must match what the add pages put. A missing
			// extra gives the callback null.
			new DeviceAddCallback(this).onDeviceAdded((Device) data.getParcelableExtra("device"));
		} else if (requestCode == REQUEST_ADD_RF_DEVICE) {
			new RFDeviceAddCallback(this).onRFDeviceAdded((RFDevice) data.getParcelableExtra("rfDevice"));
		}
	}

	/** 侧边菜单：修改密码、电量、注销 */
	@Override
	public void onClick(View v) {
		// The side menu closes for every button. Any id other than the first two is treated as
		// logout, which asks for confirmation first.
		toggleView.close();
		if (v.getId() == R.id.changePasswordButton) {
			startActivity(new Intent(this, ChangePasswordActivity.class));
		} else if (v.getId() == R.id.energyButton) {
			startActivity(new Intent(this, EnergyMenuActivity.class));
		} else {
			new AlertDialog.Builder(this).setMessage(R.string.main_logout_confirm)
					.setPositiveButton(R.string.confirm, new LogoutClickListener(this))
					.setNegativeButton(R.string.cancel, null).show();
		}
	}

	/** 返回键：确认后退出程序 */
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setMessage(R.string.main_exit_confirm)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This click runs on the UI thread, so the new Handler posts
						// MainKillRunnable there, about half a second after finish starts closing
						// the page.
						finish();
						new Handler().postDelayed(new MainKillRunnable(MainActivity.this), 500L);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}
}
