/*
 * Lets the user pick a start and stop date for an anti-theft period on the plug given by the "mac"
 * extra, and on save sends message 4118 with both dates as Unix seconds. The two Calendar fields
 * hold the picked dates; the date click listeners receive this activity, and getDate and setDate
 * give access to the matching Calendar, with setDate also refreshing its label.
 */
package com.pelralia.kangtai.nl.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.pelralia.kangtai.nl.R;

import java.util.Calendar;

/**
 * 
 * 增加防盗模式：启用与停用日期，保存发送4118
 * 
 */
public class AddAntiThiefActivity extends TitleActivity {
	String mac;
	final Calendar startDate = Calendar.getInstance();
	final Calendar stopDate = Calendar.getInstance();
	TextView startDateTv;
	TextView stopDateTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_anti_thief);
		setTitle(R.string.ctl_anti_thief);
		mac = getIntent().getStringExtra("mac");
		startDateTv = (TextView) findViewById(R.id.start_date_tv);
		stopDateTv = (TextView) findViewById(R.id.stop_date_tv);
		startDateTv.setOnClickListener(new AddAntiThiefDateClickListener(this));
		stopDateTv.setOnClickListener(new StopDateClickListener(this));
		// Both dates begin as today; passing them through setDate truncates them to midnight and
		// fills the labels.
		setDate(true, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
		setDate(false, stopDate.get(Calendar.YEAR), stopDate.get(Calendar.MONTH), stopDate.get(Calendar.DAY_OF_MONTH));
		findViewById(R.id.save_btn).setOnClickListener(v -> save());
		bindNetwork(new AddAntiThiefHandler(this));
	}

	public Calendar getDate(boolean isStart) {
		return isStart ? startDate : stopDate;
	}

	/** DatePickerFragment选定的日期(当天0点) */
	public void setDate(boolean isStart, int year, int month, int day) {
		Calendar c = getDate(isStart);
		// clear() drops the time of day, leaving midnight of the picked date; month is zero-based
		// as in Calendar.
		c.clear();
		c.set(year, month, day);
		(isStart ? startDateTv : stopDateTv).setText(DateFormat.format("yyyy-MM-dd", c));
	}

	void save() {
		Bundle bundle = new Bundle();
		bundle.putString("mac", mac);
		// Milliseconds divided by 1000 and cast to int give seconds since the epoch.
		bundle.putInt("start", (int) (startDate.getTimeInMillis() / 1000));
		bundle.putInt("end", (int) (stopDate.getTimeInMillis() / 1000));
		bundle.putInt("state", 1);
		bundle.putInt("notify", 1);
		// The screen closes right after the send, without waiting for a reply.
		send(Message.obtain(null, 4118, bundle));
		finish();
	}
}
