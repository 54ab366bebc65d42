/*
 * Shows an RF bulb's icon with top, bottom, left and right images around it and turns touches on
 * them into messages for NetworkService. onCreateView reads device and rfDevice from the host
 * RFDeviceControlActivity, draws the icon, captures each image's bitmap and attaches one listener
 * per image. The side listeners call sendCommand or start the edit screen, and sendCommand packs
 * the refreshed Device, the address code and the temperature flag into a Message for the service
 * Messenger. BulbServiceConnection sets that Messenger once onResume binds the service, and
 * onDestroy unbinds. An edit result under request code 3 replaces rfDevice, the icon and the
 * title.
 */
package com.pelralia.kangtai.nl.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.activity.RFDeviceControlActivity;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.domain.DeviceManager;
import com.pelralia.kangtai.nl.domain.RFDevice;
import com.pelralia.kangtai.nl.service.NetworkService;
import com.pelralia.kangtai.nl.util.BitmapUtil;

/**
 * 灯泡控制界面
 */
public class BulbControlFragment extends Fragment {

    /**
     * Replaced on every sendCommand by the DeviceManager entry with the same getMac() value, and
     * sent under the key "item".
     */
    private Device device;
    /**
     * Package-visible so the top listener can put it in the edit intent; its address code goes
     * into every command.
     */
    RFDevice rfDevice;
    private ImageView bulbImage;
    private ImageView topImage,bottomImage,leftImage,rightImage;
    private Activity activity;
    private View rootView;
    /**
     * Set and cleared by BulbServiceConnection; while it is null, sendCommand and
     * unbindNetworkService send nothing.
     */
    Messenger serviceMessenger;
	/**
	 * Each pressed flag is written by the matching listener: true when its latest in-bounds touch
	 * hit a non-zero pixel.
	 */
	boolean topPressed = false;
	boolean bottomPressed = false;
	boolean leftPressed = false;
	boolean rightPressed = false;
	boolean bodyPressed = false;
	/**
	 * Hit-test bitmaps are captured in initButtons, and the body's again when an edit returns a new
	 * icon. The listeners read pixels from these copies, not from what the views show.
	 */
	Bitmap topBitmap,bottomBitmap,leftBitmap,rightBitmap,bulbBitmap;
    /**
     * Sent as the string extra "if_choose_temperature" with every command.
     */
    private String chooseTemperature="false";//默认false


    /**
     * Declared before replyMessenger because field initializers run in textual order, so the
     * Messenger wraps a non-null handler; the no-argument Handler uses the looper of the thread
     * that constructs the fragment.
     */
    private final Handler handler = new BulbHandler(this);
    /**
     * Set as replyTo on every message this fragment and its connection send, giving the service
     * one return address.
     */
    final Messenger replyMessenger = new Messenger(handler);
    private final ServiceConnection serviceConnection = new BulbServiceConnection(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		rootView = inflater.inflate(R.layout.bulb_control, container, false);
        initViews();
		return rootView;
	}
	
	private void initViews(){
        // Both casts require the host to be an RFDeviceControlActivity; any other host throws
        // ClassCastException here.
        device = ((RFDeviceControlActivity)activity).device;
        rfDevice= ((RFDeviceControlActivity)activity).rfDevice;
		bulbImage = (ImageView) rootView.findViewById(R.id.bulb_control_iv);
        // Must run before initButtons, which reads bulbImage's drawable expecting the
        // BitmapDrawable that setImageBitmap installs here.
        showDeviceIcon(rfDevice);
        initButtons();
	}

    /**
     * Refreshes device from DeviceManager before building the message, so the Bundle carries the
     * current entry rather than the one read at creation; what is the command code, for example
     * 4119 from the bottom image, and obj is the Bundle.
     */
    void sendCommand(int action){
        // 发送前重新取得最新的设备信息
        device = DeviceManager.getInstance().getDevice(device.getMac());
        // Before the service connects or after it disconnects, the command is dropped with no
        // retry or notice; a RemoteException on send is discarded the same way.
        if(serviceMessenger != null){
            Bundle data = new Bundle();
            data.putParcelable("item", device);
            data.putString("addressCode",rfDevice.getAddressCode());
            data.putString("if_choose_temperature",chooseTemperature);
            Message msg = Message.obtain(null, action, data);
            msg.replyTo = replyMessenger;
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
            }
        }
    }

    private void showDeviceIcon(RFDevice rfDevice){
        Bitmap src = BitmapUtil.getBitmap(getActivity(), rfDevice.getIcon());
        // The second argument is half the source width, for example 96 for a 192-pixel-wide icon.
        Bitmap dest = BitmapUtil.toRoundCorner(src, src.getWidth() / 2);
        bulbImage.setImageBitmap(dest);
    }
	
	private void initButtons(){

		topImage = (ImageView) rootView.findViewById(R.id.bulb_control_top_iv);
		bottomImage = (ImageView)rootView.findViewById(R.id.bulb_control_bottom_iv);
		leftImage = (ImageView) rootView.findViewById(R.id.bulb_control_left_iv);  
		rightImage = (ImageView)rootView.findViewById(R.id.bulb_control_right_iv);
	     
	     // getCurrent returns the item for the state current during setup; each side image must
	     // hold a selector whose current item is a bitmap, or these casts throw
	     // ClassCastException.
	     topBitmap = ((BitmapDrawable) ((StateListDrawable) topImage.getDrawable()).getCurrent()).
			    getBitmap();
	     bottomBitmap = ((BitmapDrawable) ((StateListDrawable) bottomImage.getDrawable()).getCurrent()).
			    getBitmap();
	     leftBitmap = ((BitmapDrawable) ((StateListDrawable) leftImage.getDrawable()).getCurrent()).
			    getBitmap();
	     rightBitmap = ((BitmapDrawable) ((StateListDrawable) rightImage.getDrawable()).getCurrent()).
			    getBitmap();
	     // Taken after showDeviceIcon, so this is the rounded icon bitmap and not a layout
	     // placeholder.
	     bulbBitmap = ((BitmapDrawable) bulbImage.getDrawable()).getBitmap();
	    
	     bulbImage.setOnTouchListener(new BulbBodyTouchListener(this));
	     topImage.setOnTouchListener(new BulbTopTouchListener(this));
	     bottomImage.setOnTouchListener(new BulbBottomTouchListener(this)); 
	     leftImage.setOnTouchListener(new BulbLeftTouchListener(this));
	     rightImage.setOnTouchListener(new BulbRightTouchListener(this));
	}

    private void bindNetworkService() {
        Intent service = new Intent(getActivity(), NetworkService.class);
        // BIND_AUTO_CREATE creates NetworkService if needed; the Messenger arrives later through
        // BulbServiceConnection.onServiceConnected.
        getActivity().bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindNetworkService() {
        if (serviceMessenger != null) {
            try {
                // Message 2 carries the same replyMessenger that message 1 carried on connect, and
                // it goes out before unbindService while the binding is still held.
                Message msg = Message.obtain(null, 2);
                msg.replyTo = replyMessenger;
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
            }
        }
        getActivity().unbindService(serviceConnection);
    }

    public void goBack(View v) {
        getActivity().finish();
    }


    @Override
    public void onDestroy() {
        // Releases the binding made in onResume; this is the only place the fragment unbinds.
        unbindNetworkService();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because binding starts here, sendCommand has no Messenger to use until the fragment has
        // been resumed and the connection callback has run.
        bindNetworkService();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 3 is the one the top listener passes to startActivityForResult; any other
        // code, a null intent or a result other than RESULT_OK leaves everything unchanged.
        if (intent != null && requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                // Replacing rfDevice changes the address code in later commands and the device
                // handed to the next edit.
                rfDevice = intent.getParcelableExtra("rfdevice");
                if (rfDevice != null) {
                    Bitmap src = BitmapUtil.getBitmap(getActivity(), rfDevice.getIcon());
                    bulbBitmap = BitmapUtil.toRoundCorner(src, src.getWidth() / 2);
                    bulbImage.setImageBitmap(bulbBitmap);
                    // A null or empty name keeps the title that is already shown.
                    if(rfDevice.getName() != null && !"".equals(rfDevice.getName())){
                        ((RFDeviceControlActivity)activity).titleText.setText(rfDevice.getName());
                    }
                }
            }
        }
    }
}
