package com.sysatia.gamemarket.activity;

class InitFlagRunnable implements Runnable{
	
	 final GameManagementActivity activity;

	InitFlagRunnable(GameManagementActivity a){
		activity =a;
	}
	 
	@Override
	public void run(){
		if(!activity.canRefresh){
			activity.canRefresh = true;
		}
	}
}
