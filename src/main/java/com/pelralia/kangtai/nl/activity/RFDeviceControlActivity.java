/*
 * Controls one RF device in a two-page ViewPager. Page 0 is a curtain or bulb control fragment,
 * chosen by the RF device type. Page 1 is an empty Fragment, and addTimer serves its button. The
 * plug and the RF device come from the wifiDevice and rfDevice extras. Tab clicks move the pager,
 * and RFDevicePageListener receives page changes.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.control.BulbControlFragment;
import com.pelralia.kangtai.nl.control.CurtainControlFragment;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.domain.RFDevice;

/**
 * 无线设备控制：第0页控制（窗帘或灯），第1页添加RF定时
 */
public class RFDeviceControlActivity extends BaseActivity {
	public Device device;
	public RFDevice rfDevice;
	public TextView titleText;
	View tab0, tab1;
	View secondPageView;
	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rf_device_control);
		// Both extras are required. rfDevice is dereferenced at once for the title, and device
		// later in addTimer, so a missing one throws NullPointerException.
		device = getIntent().getParcelableExtra("wifiDevice");
		rfDevice = getIntent().getParcelableExtra("rfDevice");
		titleText = (TextView) findViewById(R.id.rf_title_tv);
		titleText.setText(rfDevice.getName());
		tab0 = findViewById(R.id.rf_tab0);
		tab1 = findViewById(R.id.rf_tab1);
		((TextView) tab0.findViewById(R.id.tab_text)).setText(R.string.rf_control);
		((TextView) tab1.findViewById(R.id.tab_text)).setText(R.string.rf_timer);
		// Only tab 0's underline shows at start, matching the pager's first page, 0.
		tab0.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
		secondPageView = findViewById(R.id.rf_add_timer_btn);
		viewPager = (ViewPager) findViewById(R.id.rf_pager);
		// Any RF type other than TYPE_CURTAIN gets the bulb control. getItem indexes this array,
		// and getCount is its length, 2.
		final Fragment[] fragments = { rfDevice.getType() == RFDevice.TYPE_CURTAIN ? new CurtainControlFragment()
				: new BulbControlFragment(), new Fragment() };
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		viewPager.setOnPageChangeListener(new RFDevicePageListener(this));
		tab0.setOnClickListener(v -> viewPager.setCurrentItem(0));
		tab1.setOnClickListener(v -> viewPager.setCurrentItem(1));
	}

	/** 第1页的按钮：为该无线设备添加定时 */
	public void addTimer(View v) {
		Intent intent = new Intent(this, AddTimeSwitcherActivity.class);
		intent.putExtra("mac", device.getMac());
		// useNum is fixed at 1 and timerType at RF. The plug is named by its mac and the RF device
		// by its address code.
		intent.putExtra("useNum", 1);
		intent.putExtra("timerType", "RF");
		intent.putExtra("addressCode", rfDevice.getAddressCode());
		startActivity(intent);
	}
}
