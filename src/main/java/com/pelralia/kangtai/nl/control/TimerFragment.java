/*
 * Lists a plug's time switchers and lets the user add, edit, save and delete them through
 * NetworkService. onResume binds, and TimerConnection registers replyMessenger and fetches the
 * list with what 4115. A 12291 message on handler makes refreshList reload the switchers from
 * DeviceManager into the adapter. A save (what 4114) or a list replacement (what 4116) is followed
 * 1.5 s later by a 4096 message that fetches the list again. A long press enters edit mode and
 * finishEdit leaves it. onStop unregisters with what 2 and unbinds.
 */
package com.pelralia.kangtai.nl.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelralia.droid.util.ByteUtils;
import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.activity.AddTimeSwitcherActivity;
import com.pelralia.kangtai.nl.activity.DeviceControlActivity;
import com.pelralia.kangtai.nl.activity.EditTimeSwitcherActivity;
import com.pelralia.kangtai.nl.adapter.TimerAdapter;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.domain.DeviceManager;
import com.pelralia.kangtai.nl.domain.TimeSwitcher;
import com.pelralia.kangtai.nl.service.NetworkService;
import com.pelralia.kangtai.nl.util.TimeConvertUtils;
import com.pelralia.kangtai.nl.widget.PullableListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimerFragment extends Fragment {
    
    private View rootView;
    /**
     * Taken from the host activity in initViews and replaced by DeviceManager's copy in
     * refreshList.
     */
    private Device device;
    TimerAdapter adapter;
    /**
     * Cleared by TimerConnection on its first connect, so later connects fetch after a delay.
     */
    boolean firstConnect = true;
    
    PullableListView listView;
    
    Activity activity;
    
    final TimerHandler handler = new TimerHandler(this);
    final Messenger replyMessenger = new Messenger(handler);
    /**
     * Set and cleared by TimerConnection.
     */
    Messenger serviceMessenger;
    private final ServiceConnection connection = new TimerConnection(this);
    

    /**
     * Opens EditTimeSwitcherActivity for the switcher at a zero-based index. useNum is one-based,
     * so index 0 sends useNum 1. socketIndex is 0 and addressCode is empty here.
     */
    void openEditor(int index) {
        Intent intent = new Intent(getActivity(), EditTimeSwitcherActivity.class);
        intent.putExtra("mac", device.getMac());
        intent.putExtra("addressCode", "");
        intent.putExtra("timerType", "Timer");
        intent.putExtra("socketIndex", 0);
        intent.putExtra("useNum", index + 1);
        getActivity().startActivity(intent);     
        
    }

    /**
     * Sends the whole remaining list with what 4116 to replace the plug's timers, then fetches the
     * list again after 1.5 s. A failed send skips the refetch.
     */
    private void sendTimerList(ArrayList<TimeSwitcher> list) {
        Bundle bundle = new Bundle();
        bundle.putString("mac", device.getMac());
        bundle.putParcelableArrayList("time_switcher_list", list);
        try {
            serviceMessenger.send(Message.obtain(null, 4116, bundle));
            handler.sendEmptyMessageDelayed(4096, 1500);
        } catch (RemoteException ex) {
        }
    }
    
    // Copies the switcher with its time converted to the target time; a day offset shifts the week days.
    private TimeSwitcher adjustSwitcher(TimeSwitcher ts) {
        // Builds a new object, so the switcher passed in keeps its own time and week.
        TimeSwitcher target = new TimeSwitcher(ts.getId(), ts.getWeek(), ts.getState(), ts.getAction(), ts.getHour(), ts.getMinute());
        
        byte mask = target.getWeek();
        // Bit 7 of the week byte is read as isSingle, and its negation is passed on in both
        // branches below.
        boolean isSingle = ByteUtils.isBitSet(target.getWeek(), 7);
                
        // toTargetTime gives the converted hour and minute and a day distance. A non-zero distance
        // moves the time to another day, so the weekday bits are shifted by it.
        Map<String, Integer> map = TimeConvertUtils.toTargetTime(target.getHour(), target.getMinute());
        int hour = map.get("targetHour");
        int minute = map.get("targetMinute");
        int day = map.get("distance");
        
        if (day != 0) {
            // Bits 0 to 6 of the mask are unpacked into seven flags for shiftWeek.
            boolean week[] = new boolean[7];
            for (int i=0;i<7;i++) {
                week[i] = ByteUtils.isBitSet(mask, i);
            }
            target.setWeek(TimeConvertUtils.shiftWeek(week, day, !isSingle));
        } else {
            target.setWeek(ByteUtils.setBit(mask, 7, !isSingle));
        }
          
        target.setHour((byte) hour);
        target.setMinute((byte) minute);
                  
        return target;
        
    }
   
    /**
     * Needs rootView and activity to be set. Wires the pull, long-press and click listeners, and
     * starts with an empty adapter until the first reply arrives.
     */
    private void initViews() {
        device =((DeviceControlActivity) activity).device;
        listView = (PullableListView) rootView.findViewById(R.id.lv_timer);
        listView.setOnPullListener(new TimerPullListener(this));
        listView.initPull();
        listView.setOnItemLongClickListener(new TimerItemLongClickListener(this));
        listView.setOnItemClickListener(new TimerItemClickListener(this));
        adapter = new TimerAdapter(new ArrayList<TimeSwitcher>(), this);
        listView.setAdapter(adapter);
    }
    
     private void bindNetworkService() {
        activity.bindService(new Intent(activity, NetworkService.class), connection, Context.BIND_AUTO_CREATE);
    }
     
    /**
     * Sends what 2 with the reply Messenger while connected, then unbinds.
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
     * Asks for the plug's switchers with what 4115 and the mac. It is skipped while not connected
     * or when there is no mac. The handler's 12291 case reloads the list.
     */
    final void requestTimers() {
        if (serviceMessenger != null) {
            if (device != null && !device.getMac().isEmpty()) {
                try {
                    serviceMessenger.send(Message.obtain(null, 4115, device.getMac()));
                } catch (RemoteException ex) {
                }
            }
        }
    }
    
    /**
     * Rereads the device by its mac and hands its switchers to the adapter. A null list leaves the
     * adapter as it is.
     */
    final void refreshList() {
        device = DeviceManager.getInstance().getDevice(device.getMac());
        List<TimeSwitcher> list = device.getTimeSwitchers();
        if (list != null) {
            if (adapter == null) {
               adapter = new TimerAdapter(list,this);
               listView.setAdapter(adapter);
            } else {
               adapter.setData(list);
            }
        }
    }
    
    public void onPullRefresh() {
       requestTimers();
    }
    
    /**
     * Converts the switcher's time, sends it with what 4114, and fetches the list again after 1.5
     * s even when the send fails.
     */
    public void saveSwitcher(TimeSwitcher ts) {
        TimeSwitcher newSwitcher = adjustSwitcher(ts);
        Bundle bundle = new Bundle();
        bundle.putParcelable("time_switcher", newSwitcher);
        bundle.putString("mac", device.getMac());
        try {
            serviceMessenger.send(Message.obtain(null, 4114, bundle));
        } catch (RemoteException ex) {
        }
        handler.sendEmptyMessageDelayed(4096, 1500);
    }
    
    /**
     * When sure is true, the rows left unchecked replace the adapter data and are sent to the
     * plug. If none remain, it returns false and changes nothing. Afterwards any checked rows are
     * unticked and edit mode stays on. With none checked, the activity leaves edit mode and the
     * list returns to normal with pulling on.
     */
    public boolean finishEdit(boolean sure,boolean isLongPress) {
        if (sure) {
            ArrayList<TimeSwitcher> newList = adapter.getUncheckedList(); 
            if (newList != null && !newList.isEmpty()) {
                adapter.replaceData(newList);
                sendTimerList(newList);
            } else {
                return false;
            }
        }
        // isLongPress ends the long-press edit state before the checked rows are examined.
        if (isLongPress) {
            adapter.setNormalMode(true);
            listView.setIsAllowPull(true);
        }
        List<TimeSwitcher> checkList = adapter.getCheckedList();
        if (checkList != null && !checkList.isEmpty()) {
            Iterator<TimeSwitcher> it = checkList.iterator();
            while (it.hasNext()) {
                TimeSwitcher sw = it.next();
                sw.setChecked(false);
            }
            adapter.notifyDataSetChanged();
            
        } else {
            DeviceControlActivity parent = (DeviceControlActivity) activity;
            parent.exitEditMode();
            adapter.setNormalMode(true);
            listView.setIsAllowPull(true);
        }
        return true;
    }
    
    public void openAddTimer() {
            Intent intent = new Intent(activity, AddTimeSwitcherActivity.class);
            intent.putExtra("mac", device.getMac());
            if (adapter != null) {
                // At most 10 timers are allowed. At 10 or more, the limit toast shows and nothing
                // opens.
                if(adapter.getTimerCount() >= 10){
                	 Toast.makeText(activity, getResources().getString(R.string.timer_limit_notify), Toast.LENGTH_LONG).show();
                
                	
                    return;
                }
            	// The adapter supplies useNum. Without an adapter it is 1.
            	intent.putExtra("useNum", adapter.getNextUseNum());
            } else {
                 intent.putExtra("useNum", 1);
            }
            intent.putExtra("timerType", "Timer");
            intent.putExtra("addressCode", "");
            startActivity(intent);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = this.getActivity();
        rootView = inflater.inflate(R.layout.timer, container, false);
        initViews();
        return rootView;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Binds on each resume. TimerConnection decides whether to fetch at once or after 1.5 s.
        bindNetworkService();
    }
    
    @Override
    public void onStop() {
        unbindNetworkService();
        super.onStop();
    }

}
