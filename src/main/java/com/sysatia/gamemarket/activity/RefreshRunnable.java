package com.sysatia.gamemarket.activity;

class RefreshRunnable implements Runnable{
	
 final GameManagementActivity activity;
	
	RefreshRunnable(GameManagementActivity a){
		activity = a;
	}
	
	@Override
	public void run(){
		
		// Runs on whatever thread executes this Runnable.
		activity.applyBatchAction();
		
	}
}
