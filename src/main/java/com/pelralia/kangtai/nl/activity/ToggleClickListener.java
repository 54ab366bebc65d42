/*
 * Toggles the menu view: each click closes toggleView if it is open and opens it otherwise, so two
 * clicks restore the first state.
 */
package com.pelralia.kangtai.nl.activity;

import android.view.View;

/**
 * Toggle Button监听器，用于显示或隐藏菜单
 *
 */
class ToggleClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	ToggleClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.toggleView.isOpen()){
    		activity.toggleView.close();
    	}else{
    		activity.toggleView.open();
    	}
	}

}
