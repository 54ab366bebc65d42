/*
 * Energy menu with four labelled tabs over a ViewPager whose pages are plain text views of the
 * same names, plus a button to the electricity rate screen. The tab labels and the page count both
 * come from the energy_tabs array; EnergyMenuPageListener gets this activity and is told of page 0
 * once by hand.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.kangtai.nl.R;

/**
 * 能耗菜单：四个标签页，入口到电价设置
 */
public class EnergyMenuActivity extends TitleActivity {
	View tab0, tab1, tab2, tab3;
	TextView tabText0, tabText1, tabText2, tabText3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_energy_menu);
		setTitle(R.string.energy_title);
		final String[] names = getResources().getStringArray(R.array.energy_tabs);
		tab0 = findViewById(R.id.tab0);
		tab1 = findViewById(R.id.tab1);
		tab2 = findViewById(R.id.tab2);
		tab3 = findViewById(R.id.tab3);
		tabText0 = (TextView) tab0.findViewById(R.id.tab_text);
		tabText1 = (TextView) tab1.findViewById(R.id.tab_text);
		tabText2 = (TextView) tab2.findViewById(R.id.tab_text);
		tabText3 = (TextView) tab3.findViewById(R.id.tab_text);
		// energy_tabs needs at least four entries for these labels; the pager shows one page per
		// entry.
		tabText0.setText(names[0]);
		tabText1.setText(names[1]);
		tabText2.setText(names[2]);
		tabText3.setText(names[3]);
		ViewPager pager = (ViewPager) findViewById(R.id.energy_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return names.length;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is a new TextView of the tab name, added to the container and returned
				// as its key; destroyItem removes it and isViewFromObject matches by identity.
				TextView page = new TextView(EnergyMenuActivity.this);
				page.setText(names[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		EnergyMenuPageListener listener = new EnergyMenuPageListener(this);
		pager.setOnPageChangeListener(listener);
		// ViewPager does not report the first page when a listener is set, so selecting 0 here
		// brings the listener in line with the opening page.
		listener.onPageSelected(0);
		findViewById(R.id.rate_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(EnergyMenuActivity.this, SetElectricityRateActivity.class));
			}
		});
	}
}
