/*
 * Callback contract a download task uses to report its lifecycle: onStart from the task
 * constructor, onProgress on every polling tick, then one of onComplete, onPause or onError when
 * start() ends.
 */
package com.sysatia.gamemarket.f;

public  interface DownloadListener {
    /**
     * 下载出错时调用
     * 
     * @param task
     *            下载任务
     */
    public void onError(DownloadTask task);

    /**
     * 当下载开始时调用
     * 
     * @param task
     *            下载任务
     */
    public void onStart(DownloadTask task);

    /**
     * 当下载暂停时调用
     * 
     * @param task
     *            下载任务
     */
    public void onPause(DownloadTask task);

    /**
     * 当下载完成时调用
     * 
     * @param task
     *            下载任务
     */
    public void onComplete(DownloadTask task);

    /**
     * 当下载进度发生变化是调用
     * 
     * @param task
     *            下载任务
     */
    public void onProgress(DownloadTask task);
}
