/*
 * Background runnable that runs the service's download and sends a failure broadcast when
 * progressPercent is still below 100, that is, whenever downloadFile did not finish the copy.
 */
package com.sysatia.gamemarket.update;

/**
 * 更新包下载线程
 */
class UpdateDownloadTask implements Runnable{
	
	
	final UpdateService service;
	
	UpdateDownloadTask(final UpdateService service){
		this.service = service;
	}
	

	@Override
	public void run() {
		service.downloadFile(service.url, service.localPath);
		if (service.progressPercent < 100) {
			// 未完成就发送失败通知
			service.sendProgressFailed(service.localPath);
		}
	}
}
