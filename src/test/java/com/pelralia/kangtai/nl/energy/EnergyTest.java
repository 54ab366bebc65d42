/*
 * Robolectric tests for two energy screens. The first test checks that the energy menu's tab
 * header follows the pager's current page. The second checks that the electricity rate screen
 * keeps a separate rate for each tab across relaunches. The open, shown and save helpers drive the
 * rate screen as a user would. save asserts that the screen is finishing, so every save has ended
 * before the next open reads the stored rates.
 */
package com.pelralia.kangtai.nl.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.activity.EnergyMenuActivity;
import com.pelralia.kangtai.nl.activity.SetElectricityRateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnergyTest {

	@Test
	public void headerFollowsPage() {
		Activity energy = Robolectric.buildActivity(EnergyMenuActivity.class).setup().get();
		ViewPager pager = (ViewPager) energy.findViewById(R.id.energy_pager);
		int[] tabs = {R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3};
		// Every page from 3 down to 0 is checked. For each page, exactly the matching tab shows
		// its underline and blue text, and the other three tabs have the line GONE and gray text.
		for (int page = 3; page >= 0; page--) {
			pager.setCurrentItem(page);
			for (int i = 0; i < tabs.length; i++) {
				View tab = energy.findViewById(tabs[i]);
				assertEquals(i == page ? View.VISIBLE : View.GONE, tab.findViewById(R.id.iv_line).getVisibility());
				assertEquals(energy.getResources().getColor(i == page ? R.color.shallow_blue : R.color.gr_gray),
						((TextView) tab.findViewById(R.id.tab_text)).getCurrentTextColor());
			}
		}
	}

	static Activity open() {
		return Robolectric.buildActivity(SetElectricityRateActivity.class).setup().get();
	}

	/**
	 * Clicks the tab first, so the returned text is the rate the screen shows for that tab.
	 */
	static String shown(Activity screen, int tab) {
		screen.findViewById(tab).performClick();
		return ((EditText) screen.findViewById(R.id.rate_edit)).getText().toString();
	}

	/**
	 * Each save uses a fresh screen and ends by requiring that the save button closed it.
	 */
	static void save(int tab, String rate) {
		Activity screen = open();
		screen.findViewById(tab).performClick();
		((EditText) screen.findViewById(R.id.rate_edit)).setText(rate);
		screen.findViewById(R.id.save_btn).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void ratePerTab() {
		save(R.id.tab0_text, "0.5");
		save(R.id.tab4_text, "1.25");
		Activity screen = open();
		// No tab is clicked here, so the screen must open showing tab0's rate.
		assertEquals("0.5", ((EditText) screen.findViewById(R.id.rate_edit)).getText().toString());
		assertEquals("1.25", shown(screen, R.id.tab4_text));
		// A tab that was never saved shows "0.0".
		assertEquals("0.0", shown(screen, R.id.tab1_text));
		// Saving an empty field stores 0 rather than keeping the earlier 1.25.
		save(R.id.tab4_text, "");
		assertEquals("0.0", shown(open(), R.id.tab4_text));
		// a field with no number in it saves 0 as an empty one does
		save(R.id.tab0_text, ".");
		assertEquals("0.0", shown(open(), R.id.tab0_text));
	}
}
