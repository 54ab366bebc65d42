/*
 * Runs on the fragment's Timer thread every 30 s and asks the service for the plug's status
 * through requestStatus.
 */
package com.pelralia.kangtai.nl.control;

import java.util.TimerTask;

class CountDownTimerTask extends TimerTask {
    
    final CountDownFragment owner;
    
    CountDownTimerTask(CountDownFragment owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.requestStatus();
    }

}
