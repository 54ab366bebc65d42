/*
 * Collects a name, a type chosen from the rf_types list and a plug chosen from DeviceManager's
 * devices, then returns a new RFDevice under extra "rfDevice" with a newly drawn address code.
 * chooseType, choosePlug and save are view click handlers; the dialog listeners receive this
 * activity, and save reads typeTv's text and selectedDeviceId.
 */
package com.pelralia.kangtai.nl.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.domain.DeviceManager;
import com.pelralia.kangtai.nl.domain.RFDevice;
import com.pelralia.kangtai.nl.service.RFDeviceService;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 添加无线设备：名称、类型、所经的插座；保存后以 "rfDevice" 返回新设备
 */
public class AddRFDeviceActivity extends BaseActivity {
	EditText nameEt;
	TextView typeTv;
	TextView deviceTv;
	String selectedDeviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_rf_device);
		nameEt = (EditText) findViewById(R.id.rf_name_et);
		typeTv = (TextView) findViewById(R.id.rf_type_tv);
		deviceTv = (TextView) findViewById(R.id.rf_device_tv);
	}

	public void chooseType(View v) {
		new AlertDialog.Builder(this).setItems(R.array.rf_types, new RFDeviceTypeDialogListener(this)).show();
	}

	public void choosePlug(View v) {
		List<Device> devices = DeviceManager.getInstance().getDevices();
		// Parallel arrays: names[i] labels dialog row i and macs[i] is that plug's MAC, handed to
		// the listener so a row index maps back to a MAC.
		String[] macs = new String[devices.size()];
		String[] names = new String[devices.size()];
		for (int i = 0; i < macs.length; i++) {
			macs[i] = devices.get(i).getMac();
			names[i] = devices.get(i).getTypeName();
		}
		new AlertDialog.Builder(this).setItems(names, new RFDeviceModelDialogListener(this, macs)).show();
	}

	public void save(View v) {
		// 类型按对话框中所选文字的位置取得
		int type = Arrays.asList(getResources().getStringArray(R.array.rf_types)).indexOf(typeTv.getText().toString());
		RFDevice device = new RFDevice(nameEt.getText().toString(), type, type, newAddressCode(), selectedDeviceId);
		setResult(RESULT_OK, new Intent().putExtra("rfDevice", device));
		finish();
	}

	/** 3 random bytes as 6 hex chars, not used by any saved RF device. */
	private String newAddressCode() {
		List<RFDevice> saved = new RFDeviceService().getRFDeviceInfo();
		Random random = new Random();
		while (true) {
			// nextInt(0x1000000) gives 0 to 16777215, three bytes, padded to six uppercase hex
			// digits: 255 becomes "0000FF".
			String code = String.format("%06X", random.nextInt(0x1000000));
			boolean used = false;
			for (RFDevice d : saved) {
				// Compared ignoring case, so a stored "0000ff" counts as used; the loop draws
				// again until a code is free, and with no saved devices the first draw is
				// returned.
				used |= code.equalsIgnoreCase(d.getAddressCode());
			}
			if (!used) {
				return code;
			}
		}
	}
}
