/*
 * Plain holder of string fields with no behavior; every field is public, mutable and starts as
 * null.
 */
package com.sysatia.gamemarket.update;

/**
 * 更新信息: 一个应用在更新服务器上的版本条目
 */
public class UpdateInfo {
	public String packageName;
	public String id;
	public String appName;
	public String versionCode;
	public String versionName;
	public String downloadUrl;
	public String isNeice;
	public String info;
}
