/*
 * Control screen for the plug given by "mac": the title shows its name and on or off state, a
 * toggle sends power message 4100, and a ViewPager holds the timer, countdown and countdown-list
 * fragments. The title buttons change role with state: while editing they are cancel and confirm,
 * which finishEdit routes to the page where editing began; otherwise the right button adds a timer
 * or countdown, or reads stop while a countdown runs on the countdown page. The service Messenger
 * arrives through DeviceControlServiceConnection and DeviceControlHandler receives replies.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.control.CountDownFragment;
import com.pelralia.kangtai.nl.control.CountDownListFragment;
import com.pelralia.kangtai.nl.control.TimerFragment;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.domain.DeviceManager;
import com.pelralia.kangtai.nl.service.NetworkService;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 插座控制界面：状态与开关，定时、倒计时、倒计时列表三页
 * 
 */
public class DeviceControlActivity extends BaseActivity implements View.OnClickListener {
	public Device device;
	public final List<Fragment> fragments = new ArrayList<Fragment>();
	View firstTab;
	View secondTab;
	View thirdTab;
	/**
	 * True between enterEditMode and exitEditMode; the back and title buttons check it first.
	 */
	public boolean editing;
	/** 编辑模式所在的页 */
	private int editPage;
	/**
	 * Together with countDownStarted, decides whether the title button reads stop or add when not
	 * editing.
	 */
	boolean countDownPageSelected;
	boolean countDownStarted;
	Messenger serviceMessenger;
	final Messenger clientMessenger = new Messenger(new DeviceControlHandler(this));
	private final DeviceControlServiceConnection connection = new DeviceControlServiceConnection(this);
	ViewPager viewPager;
	TextView titleText;
	Button backBtn;
	Button titleBtn;
	ToggleButton powerBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_control);
		device = DeviceManager.getInstance().getDevice(getIntent().getStringExtra("mac"));
		titleText = (TextView) findViewById(R.id.title_text);
		backBtn = (Button) findViewById(R.id.title_back);
		titleBtn = (Button) findViewById(R.id.title_btn);
		powerBtn = (ToggleButton) findViewById(R.id.power_btn);
		firstTab = initTab(R.id.firstTab, R.string.ctl_tab_timer);
		secondTab = initTab(R.id.secondTab, R.string.ctl_tab_countdown);
		thirdTab = initTab(R.id.thirdTab, R.string.ctl_tab_countdown_list);
		// Only the first tab's underline is shown at start, matching page 0.
		firstTab.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		titleBtn.setOnClickListener(this);
		powerBtn.setOnClickListener(this);
		findViewById(R.id.anti_thief_btn).setOnClickListener(this);
		findViewById(R.id.settings_btn).setOnClickListener(this);

		// Pages are fixed by this order: the casts elsewhere take index 0 as TimerFragment, 1 as
		// CountDownFragment and 2 as CountDownListFragment.
		fragments.add(new TimerFragment());
		fragments.add(new CountDownFragment());
		fragments.add(new CountDownListFragment());
		viewPager = (ViewPager) findViewById(R.id.control_pager);
		// A limit of 2 with three pages keeps every fragment alive, so switching tabs doesn't
		// recreate them.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		viewPager.setOnPageChangeListener(new DeviceControlPageListener(this));
		refreshDeviceInfo();
		bindService(new Intent(this, NetworkService.class), connection, BIND_AUTO_CREATE);
	}

	private View initTab(int id, int text) {
		View tab = findViewById(id);
		((TextView) tab.findViewById(R.id.tab_text)).setText(text);
		tab.setOnClickListener(this);
		return tab;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.firstTab) {
			viewPager.setCurrentItem(0);
		} else if (id == R.id.secondTab) {
			viewPager.setCurrentItem(1);
		} else if (id == R.id.thirdTab) {
			viewPager.setCurrentItem(2);
		} else if (id == R.id.power_btn) {
			// Only the MAC is sent; the toggle is reset to the cached state at once and shows a
			// change only after refreshDeviceInfo reads a new state.
			sendMessage(Message.obtain(null, 4100, device.getMac()));
			powerBtn.setChecked(device.isOn());
		} else if (id == R.id.title_back) {
			if (editing) {
				finishEdit(false);
			} else {
				finish();
			}
		} else if (id == R.id.title_btn) {
			if (editing) {
				// While editing, the title button confirms; otherwise page 0 opens the add-timer
				// form, and pages 1 and 2 both go to CountDownFragment.onAddCountDown.
				finishEdit(true);
			} else if (viewPager.getCurrentItem() == 0) {
				((TimerFragment) fragments.get(0)).openAddTimer();
			} else {
				((CountDownFragment) fragments.get(1)).onAddCountDown();
			}
		} else {
			// The remaining listened views are the anti-theft and settings buttons; both screens
			// get the plug's MAC as "mac".
			Class<?> cls = id == R.id.anti_thief_btn ? AddAntiThiefActivity.class : EditMainDeviceActivity.class;
			startActivity(new Intent(this, cls).putExtra("mac", device.getMac()));
		}
	}

	private void finishEdit(boolean sure) {
		if (editPage == 0) {
			((TimerFragment) fragments.get(0)).finishEdit(sure, true);
		} else {
			((CountDownListFragment) fragments.get(2)).finishEdit(sure);
		}
	}

	private void sendMessage(Message msg) {
		// Messages before the service connects are dropped.
		if (serviceMessenger != null) {
			try {
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
			}
		}
	}

	public void enterEditMode() {
		editing = true;
		editPage = viewPager.getCurrentItem();
		backBtn.setText(R.string.cancel);
		titleBtn.setText(R.string.confirm);
	}

	public void exitEditMode() {
		editing = false;
		backBtn.setText(R.string.ctl_back);
		// Leaving edit mode, the title button shows stop only if the countdown page is selected
		// and a countdown runs; otherwise add.
		if (countDownPageSelected && countDownStarted) {
			updateStopButton();
		} else {
			updateAddButton();
		}
	}

	public void onCountDownStarted() {
		countDownStarted = true;
		// While editing, the title button keeps its confirm label; exitEditMode makes the stop or
		// add choice later.
		if (countDownPageSelected && !editing) {
			updateStopButton();
		}
	}

	public void onCountDownCleared() {
		countDownStarted = false;
		if (countDownPageSelected && !editing) {
			updateAddButton();
		}
	}

	/** 标题按钮：添加 */
	void updateAddButton() {
		titleBtn.setText(R.string.ctl_add);
	}

	/** 标题按钮：倒计时运行中，点击询问是否取消 */
	void updateStopButton() {
		titleBtn.setText(R.string.ctl_stop);
	}

	/** 标题显示插座名称与开关状态 */
	void refreshDeviceInfo() {
		// Re-fetches the device from DeviceManager by MAC, then shows its name followed by the on
		// or off text in parentheses.
		device = DeviceManager.getInstance().getDevice(device.getMac());
		titleText.setText(device.getName() + " (" + getString(device.isOn() ? R.string.ctl_state_on : R.string.ctl_state_off) + ")");
		powerBtn.setChecked(device.isOn());
	}

	void requestDeviceStatus() {
		// Message 4103 with the MAC as obj asks the service for this plug's status.
		sendMessage(Message.obtain(null, 4103, device.getMac()));
	}

	@Override
	protected void onDestroy() {
		unbindNetwork(serviceMessenger, clientMessenger, connection);
		super.onDestroy();
	}
}
