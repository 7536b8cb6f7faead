package com.sysatia.gamemarket.activity;

class ReloadRunnable implements Runnable{
	
	final GameManagementActivity activity;
	
	ReloadRunnable(GameManagementActivity a){
		activity = a;
	}
	
	@Override
	public void run(){
		
		// Runs on whatever thread executes this Runnable.
		activity.sendPauseMessages();
		
	}
}
