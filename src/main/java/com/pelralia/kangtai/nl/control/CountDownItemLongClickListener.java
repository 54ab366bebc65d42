/*
 * A long press on a countdown row puts CountDownListFragment into edit mode: the adapter leaves
 * normal mode, the host activity starts editing and pulling is turned off. While already editing
 * it changes nothing. It always returns true, so the press is consumed.
 */
package com.pelralia.kangtai.nl.control;

import android.view.View;
import android.widget.AdapterView;

import com.pelralia.kangtai.nl.activity.DeviceControlActivity;

class CountDownItemLongClickListener implements AdapterView.OnItemLongClickListener {
    
    final CountDownListFragment owner;
    
    CountDownItemLongClickListener(CountDownListFragment owner){
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceControlActivity parentActivity = (DeviceControlActivity) owner.activity;
        if (!parentActivity.editing) {
            owner.adapter.setNormalMode(false);
            parentActivity.enterEditMode();
            owner.listView.setIsAllowPull(false);
        }
        return true;
    }

}
