/*
 * A tap opens the editor for the tapped switcher. The position is lowered by one here and
 * openEditor adds one back, so position 1 gives useNum 1.
 */
package com.pelralia.kangtai.nl.control;

import android.view.View;
import android.widget.AdapterView;

class TimerItemClickListener implements AdapterView.OnItemClickListener {
    
    final TimerFragment owner;
    
    TimerItemClickListener(TimerFragment owner){
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.openEditor(position - 1);
    }

}
