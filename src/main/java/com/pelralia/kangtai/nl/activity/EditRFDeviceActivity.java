/*
 * Edits a wireless device passed in as extra "rfDevice": a name field and a row of four icons, the
 * chosen one marked with a dark background. Saving writes the device through RFDeviceService and
 * returns it under "rfdevice", all lowercase, unlike the input key.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.domain.RFDevice;
import com.pelralia.kangtai.nl.service.RFDeviceService;
import com.pelralia.kangtai.nl.util.BitmapUtil;

/**
 * 编辑无线设备的名称和图标；保存后以 "rfdevice" 返回
 */
public class EditRFDeviceActivity extends BaseActivity {
	RFDevice rfDevice;
	EditText nameEt;
	LinearLayout iconRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_rf_device);
		rfDevice = getIntent().getParcelableExtra("rfDevice");
		nameEt = (EditText) findViewById(R.id.rf_name_et);
		nameEt.setText(rfDevice.getName());
		iconRow = (LinearLayout) findViewById(R.id.rf_icon_row);
		// Icons 0 to 3 are added in order, so a child's index in iconRow equals the icon number
		// selectIcon compares against.
		for (int i = 0; i < 4; i++) {
			final int icon = i;
			ImageView iv = new ImageView(this);
			iv.setImageBitmap(BitmapUtil.getBitmap(this, i));
			iv.setAdjustViewBounds(true);
			iv.setPadding(8, 8, 8, 8);
			// icon is a final copy of i so each lambda keeps its own number.
			iv.setOnClickListener(v -> selectIcon(icon));
			iconRow.addView(iv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		// Marks the stored icon at start; a value outside 0 to 3 highlights nothing.
		selectIcon(rfDevice.getIcon());
	}

	void selectIcon(int icon) {
		// The choice goes into rfDevice at once but is stored only when save runs.
		rfDevice.setIcon(icon);
		for (int i = 0; i < iconRow.getChildCount(); i++) {
			iconRow.getChildAt(i).setBackgroundColor(i == icon ? Color.DKGRAY : Color.TRANSPARENT);
		}
	}

	public void save(View v) {
		// an emptied name keeps the old one, as the control screen's title does
		String name = nameEt.getText().toString();
		if (!name.isEmpty()) {
			rfDevice.setName(name);
		}
		new RFDeviceService().save(rfDevice);
		setResult(RESULT_OK, new Intent().putExtra("rfdevice", rfDevice));
		finish();
	}
}
