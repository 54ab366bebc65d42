/*
 * Passes a pull-to-refresh to TimerFragment.onPullRefresh, which requests the timer list again.
 * Load-more does nothing.
 */
package com.pelralia.kangtai.nl.control;

import com.pelralia.kangtai.nl.widget.ActionCallback;

class TimerPullListener implements ActionCallback {
    
    final TimerFragment owner;
    
    TimerPullListener(TimerFragment owner){
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.onPullRefresh();
    }

    @Override
    public void onLoadMore() {
        
    }

}
