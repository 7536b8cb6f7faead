/*
 * Sets the activity's canRefresh flag back to true when run; if it is already true nothing
 * changes.
 */
package com.sysatia.gamemarket.activity;

class EnableRefreshRunnable implements Runnable{
	
	 final GameManagementActivity activity;

	EnableRefreshRunnable(GameManagementActivity activity){
		this.activity = activity;
	}
	 
	@Override
	public void run(){
		if(!activity.canRefresh){
			activity.canRefresh = true;
		}
	}
}
