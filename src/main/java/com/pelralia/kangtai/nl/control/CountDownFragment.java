/*
 * Shows one plug's single countdown as hours and minutes with a blinking colon and the action it
 * will take, and lets the user add or cancel it. onResume binds NetworkService, and
 * CountDownConnection registers replyMessenger. Status requests (what 4166) go out from the
 * handler's 4096 messages and from a 30-second Timer. A 12296 message on handler makes
 * updateCountDown reread the device from DeviceManager by mac and redraw. onStop unregisters with
 * what 2 and unbinds. The helper classes read and write package-visible fields here, so
 * serviceMessenger is null until connected and again after a disconnect.
 */
package com.pelralia.kangtai.nl.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.activity.AddCountDownActivity;
import com.pelralia.kangtai.nl.activity.DeviceControlActivity;
import com.pelralia.kangtai.nl.adapter.CountDownAdapter;
import com.pelralia.kangtai.nl.domain.CountDown;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.domain.DeviceManager;
import com.pelralia.kangtai.nl.service.NetworkService;

import java.util.List;
import java.util.Timer;

public class CountDownFragment extends Fragment {
   
    /**
     * First taken from the host activity. Each method that needs it looks it up again from
     * DeviceManager by mac.
     */
    private Device device;
    /** The plug's mac: device is looked up by it again and is null while the plug is not listed. */
    private String mac;
    private View rootView;
    private TextView hourText;
    private TextView minuteText;
    private TextView colonText;
    private LinearLayout contentLayout;
    private TextView statusText;
    private AlertDialog dialog;
    /**
     * Polls status every 30 s on a Timer thread. It is cancelled when a new view replaces it and
     * in onDestroy.
     */
    private Timer refreshTimer;
    /**
     * Set in onCreateView. The handlers cast it to DeviceControlActivity.
     */
    Activity activity;
    private CountDownAdapter adapter;
    private boolean firstConnect = true;
    /**
     * Last state worked out by getCountDownState: -1 before any read, 1 for no countdown, 2 for a
     * running one. It is kept when the list is null.
     */
    private int countState = -1;
    
    Handler blinkHandler = new BlinkHandler(this);
    private DialogInterface.OnClickListener dialogListener = new DialogClickListener(this);
    private final ServiceConnection connection = new CountDownConnection(this);
    final CountDownMessageHandler handler = new CountDownMessageHandler(this);
    /**
     * Passed to the service as replyTo, so the service's answers arrive on handler.
     */
    final Messenger replyMessenger = new Messenger(handler);
    /**
     * Set by CountDownConnection when connected and cleared on disconnect.
     */
    Messenger serviceMessenger;
    
    /**
     * Flips the colon between VISIBLE and GONE. A colon hidden as INVISIBLE by hideCountDownViews
     * matches neither case and stays hidden, so the blink has no effect while no countdown runs.
     */
    final void toggleColon() {
        if (colonText.getVisibility() == View.VISIBLE) {
            colonText.setVisibility(View.GONE);
        } else if (colonText.getVisibility() == View.GONE) {
            colonText.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Must run after rootView is inflated. Takes the device and its mac from the host activity,
     * which must be a DeviceControlActivity.
     */
    private void findViews() {
        device = ((DeviceControlActivity) activity).device;
        mac = device.getMac();
        colonText = (TextView) rootView.findViewById(R.id.countdown_point);
        minuteText = (TextView) rootView.findViewById(R.id.one_countdown_min);
        hourText = (TextView) rootView.findViewById(R.id.one_countdown_hour);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.one_countdown_linout);
        statusText = (TextView) rootView.findViewById(R.id.one_countdown_status);
    }
    
    /**
     * Does nothing when the plug or its countdown is gone. Otherwise it sends what 4163, which
     * cancels the running countdown, then polls status at 0.5 s and 1.5 s. A failed send skips both
     * polls.
     */
    final void cancelCountDown(){
        device = DeviceManager.getInstance().getDevice(mac);
        List<CountDown> list = device == null ? null : device.getCountDowns();
        if (list==null || list.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("mac", device.getMac());
        try {
            serviceMessenger.send(Message.obtain(null, 4163, bundle));
            handler.sendEmptyMessageDelayed(4096, 500);
            handler.sendEmptyMessageDelayed(4096, 1500);
        } catch (RemoteException ex) {
        }
    }
    
   
    
    /**
     * Shows every countdown view and restores the colon text that hideCountDownViews blanks.
     */
    private void showCountDownViews() {
        contentLayout.setVisibility(View.VISIBLE);
        hourText.setVisibility(View.VISIBLE);
        colonText.setVisibility(View.VISIBLE);
        minuteText.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        colonText.setText(":");
    }
    
    /**
     * Uses INVISIBLE so the layout keeps its space and toggleColon leaves the colon alone.
     */
    private void hideCountDownViews() {
        contentLayout.setVisibility(View.INVISIBLE);
        hourText.setVisibility(View.INVISIBLE);
        colonText.setVisibility(View.INVISIBLE);
        minuteText.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.INVISIBLE);
        colonText.setText("");
    }
    
    /**
     * Redraws from the device's countdown list and tells the host activity whether a countdown is
     * running. Only the first entry is displayed.
     */
    final void updateCountDown() {
      device = DeviceManager.getInstance().getDevice(mac);
      // an answer that comes after the fragment left its activity is not shown
      if (device == null || getActivity() == null) {
        return;
      }
      List<CountDown> countDownList = device.getCountDowns();
      if (countDownList.size() == 0) {
          hideCountDownViews();
          ((DeviceControlActivity) getActivity()).onCountDownCleared();
      } else if (countDownList.size() > 0) {
          ((DeviceControlActivity) getActivity()).onCountDownStarted();
          showCountDownViews();
          CountDown cd = countDownList.get(0);//countDownList中只有一个countDown
          int countSecond = cd.getSeconds();
          // Adding 59 before dividing rounds the shown time up to the next whole minute. For 3541
          // s, (3541+59)/3600 gives 1 hour and the minute is 0, so 01:00 is shown.
          int countHour = (countSecond + 59) / 3600;
          // Minutes are rounded up. For example, 3725 s is shown as 01:03 and 3600 s as 01:00.
          int countMinute = (countSecond + 59) % 3600 / 60;
          // Hours 0 to 9 are padded to two digits. Larger values print as they are.
          if(countHour == 0){
          	hourText.setText("00");
          }else{
	          if (countHour >= 0 && countHour <= 9) {
	              hourText.setText("0"+countHour);
	          } else {
	              hourText.setText(""+countHour);
	          }
          }
          if (countMinute >= 0 && countMinute <= 9) {
              minuteText.setText("0"+countMinute);
          } else {
              minuteText.setText(""+countMinute);
          }
          // An action of 1 shows the first switch_state entry. Any other action shows the second.
          String[] statusArray = getResources().getStringArray(R.array.switch_state);
          statusText.setText(cd.getAction() == 1? statusArray[0] : statusArray[1]);
      }
    }
 
    /**
     * Called from onResume. BIND_AUTO_CREATE starts NetworkService if needed, and
     * CountDownConnection receives the binder.
     */
    private void bindNetworkService() {
        activity.bindService(new Intent(activity, NetworkService.class), connection, Context.BIND_AUTO_CREATE);
    }
    
    /**
     * Unregisters the reply Messenger with what 2 while connected, then unbinds. A failed send is
     * ignored and the unbind still happens.
     */
    private void unbindNetworkService() {
        if (serviceMessenger != null) {
            try {
                Message message = Message.obtain(null, 2);
                message.replyTo = replyMessenger;
                serviceMessenger.send(message);
            } catch (RemoteException ex) {
            }
        }
        activity.unbindService(connection);
    }
    
    /**
     * Asks the service for the plug's status with what 4166 and the mac as obj. Does nothing until
     * connected. It is called from the handler's 4096 case and from the Timer thread.
     */
    final void requestStatus() {
        if (serviceMessenger != null) {
            try {
                Message message = Message.obtain(null, 4166, mac);
                serviceMessenger.send(message);
            } catch (RemoteException ex) {
            }
        }
    }
    
    /**
     * With no countdown, opens AddCountDownActivity for request code 3, passing the mac and a use
     * number. With one running, shows a dialog whose confirm button cancels it. A missing device
     * or a null list does nothing.
     */
    public void onAddCountDown() {
        device = DeviceManager.getInstance().getDevice(mac);
        if (device == null) {
            return;
        }
        List<CountDown> countDownList = device.getCountDowns();
        if (countDownList != null && countDownList.size() == 0) {
            Intent intent = new Intent(activity, AddCountDownActivity.class);
            intent.putExtra("mac", device.getMac());
            if (adapter != null) {
                // Only one countdown is allowed, so an adapter count of 1 or more shows the limit
                // toast and opens nothing.
                if(adapter.getCountDownCount() >= 1){
                    Toast.makeText(activity, getResources().getString(R.string.count_down_limit_notify), Toast.LENGTH_LONG).show();
                    return;
                }
                intent.putExtra("useNum", adapter.getNextUseNum());
            } else {
                // Without an adapter the use number is 1.
                intent.putExtra("useNum", 1);
            }
            startActivityForResult(intent, 3);
            
        } else if (countDownList != null && countDownList.size() > 0) {
            dialog = new AlertDialog.Builder(getActivity()).create();
            View view = View.inflate(getActivity(), R.layout.aletdialog,null);
            dialog.setView(view);
            dialog.setButton(getResources().getString(R.string.confirm), dialogListener);
            dialog.setButton2(getResources().getString(R.string.cancel), dialogListener);
            dialog.show();
            
        }
    }
    
    /**
     * Returns 1 when no countdown runs and 2 when one does. A missing device returns 1 and leaves
     * countState unchanged. A null list returns the last countState, which starts at -1.
     */
    public int getCountDownState() {
        int state = 1;
        device = DeviceManager.getInstance().getDevice(mac);
        if (device != null) {
            List<CountDown> countDownList = device.getCountDowns();
            if (countDownList != null && countDownList.size() == 0) {
                countState = 1;
                state = countState;
            } else if (countDownList != null && countDownList.size() > 0) {
                countState = 2;
                state = countState;
            } else {
                state = countState;
            }
        }
        return state;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Inflates the view, binds the child views, restarts the 30 s poll Timer and starts the colon
     * blink half a second later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = this.getActivity();
        rootView = inflater.inflate(R.layout.count_down, container, false);
        findViews();
        // A new view's timer replaces the old view's one.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        // The first run comes after 30 s and then every 30 s. The task runs on the Timer's own
        // thread, not the main thread.
        refreshTimer.scheduleAtFixedRate(new CountDownTimerTask(this), 30000, 30000);
        // Starts the blink loop. BlinkHandler drops duplicates on each tick.
        blinkHandler.sendEmptyMessageDelayed(4097, 500);
        return rootView;
    }
    
    @Override
    public void onDestroy() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        super.onDestroy();
    }
    
    /**
     * Binds on every resume. The matching unbind is in onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        bindNetworkService();
    }
    
    @Override
    public void onStop() {
        unbindNetworkService();
        super.onStop();
    }

}
