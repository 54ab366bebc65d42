/*
 * Passes a pull-to-refresh on the countdown list to CountDownListFragment.onPullRefresh. Load-more
 * does nothing.
 */
package com.pelralia.kangtai.nl.control;

import com.pelralia.kangtai.nl.widget.ActionCallback;

class CountDownPullListener implements ActionCallback {
    
    final CountDownListFragment owner;
    
    CountDownPullListener(CountDownListFragment owner){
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
