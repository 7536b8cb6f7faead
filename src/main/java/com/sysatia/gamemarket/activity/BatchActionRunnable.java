/*
 * Wraps GameManagementActivity.applyBatchAction in a Runnable so it can be posted or scheduled,
 * adding no state of its own.
 */
package com.sysatia.gamemarket.activity;

class BatchActionRunnable implements Runnable{
	
 final GameManagementActivity activity;
	
	BatchActionRunnable(GameManagementActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run(){
		
		// Runs on whatever thread executes this Runnable.
		activity.applyBatchAction();
		
	}
}
