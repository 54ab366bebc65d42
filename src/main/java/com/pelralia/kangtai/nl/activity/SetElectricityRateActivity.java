/*
 * Edits the electricity rates kept in ElectricityRateManager, one for each of five tabs. Each
 * tab's click first runs its own listener, then loads rateManager.getRate(selectedRateTab) into
 * rateEdit. ElectricityRateSaveClickListener handles the save button, and finishSave shows a toast
 * and closes the page.
 */
package com.pelralia.kangtai.nl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.data.ElectricityRateManager;

/**
 * 设置电费费率：五个费率选项，每项保存一个费率
 */
public class SetElectricityRateActivity extends TitleActivity {
	int selectedRateTab;
	TextView tab0Text, tab1Text, tab2Text, tab3Text, tab4Text;
	EditText rateEdit;
	ElectricityRateManager rateManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_electricity_rate);
		setTitle(R.string.energy_rate_title);
		rateManager = new ElectricityRateManager(this);
		rateEdit = (EditText) findViewById(R.id.rate_edit);
		tab0Text = (TextView) findViewById(R.id.tab0_text);
		tab1Text = (TextView) findViewById(R.id.tab1_text);
		tab2Text = (TextView) findViewById(R.id.tab2_text);
		tab3Text = (TextView) findViewById(R.id.tab3_text);
		tab4Text = (TextView) findViewById(R.id.tab4_text);
		TextView[] tabs = {tab0Text, tab1Text, tab2Text, tab3Text, tab4Text};
		View.OnClickListener[] listeners = {new RateTab0ClickListener(this), new RateTab1ClickListener(this),
				new RateTab2ClickListener(this), new RateTab3ClickListener(this), new SetRateClickListener(this)};
		String[] names = getResources().getStringArray(R.array.energy_rate_tabs);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setText(names[i]);
			final View.OnClickListener listener = listeners[i];
			// 选中费率后显示其已保存的费率
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(v);
					// The tab's listener runs first, so any change it makes to selectedRateTab is
					// already seen when the rate is read here.
					rateEdit.setText(String.valueOf(rateManager.getRate(selectedRateTab)));
				}
			});
		}
		// A click made in code goes through the wrapper above, so the field starts with tab 0's
		// stored rate.
		tab0Text.performClick();
		findViewById(R.id.save_btn).setOnClickListener(new ElectricityRateSaveClickListener(this));
	}

	void finishSave() {
		Toast.makeText(this, R.string.energy_rate_saved, Toast.LENGTH_SHORT).show();
		finish();
	}
}
