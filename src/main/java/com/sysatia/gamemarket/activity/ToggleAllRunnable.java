/*
 * Wraps GameManagementActivity.sendPauseMessages in a Runnable so it can be scheduled; it adds no
 * state of its own.
 */
package com.sysatia.gamemarket.activity;

class ToggleAllRunnable implements Runnable{
	
	final GameManagementActivity activity;
	
	ToggleAllRunnable(GameManagementActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run(){
		
		// Runs on whatever thread executes this Runnable.
		activity.sendPauseMessages();
		
	}
}
