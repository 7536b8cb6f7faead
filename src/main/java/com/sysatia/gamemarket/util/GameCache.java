/*
 * Manages the shared Application.pendingUpdateList and keys each game by its download URL. addGame
 * skips a URL that is already present; containsGame and removeGame match on the URL, and
 * findGameById matches on the game id. Only addGame creates the list when it is null; the other
 * methods expect it to exist.
 */
package com.sysatia.gamemarket.util;

import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.interf.Application;

import java.util.ArrayList;

/**
 * 游戏缓存工具类
 *
 */
public class GameCache {
	/**
	 * 获取第一个游戏
	 * @return
	 */
	public static GameInfoBean getFirstGame(){
		
		GameInfoBean gameInfo = null;
		
		// An empty list or a null first element both give null.
		if(Application.pendingUpdateList.size() == 0)
		{
			return null;
		}
		else
		{
			gameInfo = Application.pendingUpdateList.get(0);
			
			if(gameInfo == null)
			{
				return null;
			}
			else 
			{				
				return gameInfo;
			}	
		}
		
	}
	/**
	 * 增加某个游戏
	 * @param gameInfo
	 */
	public static void addGame(GameInfoBean gameInfo){
		if(Application.pendingUpdateList == null)
		{
			Application.pendingUpdateList = new ArrayList<GameInfoBean>();
		}
		
		// A bean whose URL is already listed is dropped, so the first bean added for a URL stays.
		if(!containsGame(gameInfo.getGameDownloadurl()))
		{
			Application.pendingUpdateList.add(gameInfo);
		}
	}
	/**
	 * 根据某个游戏下载地址判断该游戏是否存在
	 * @param url
	 * @return
	 */
	public static boolean containsGame(String url){
		boolean res = false;
		
		if(Application.pendingUpdateList.size() == 0)
		{
			return false;
		}
		
		for(GameInfoBean item : Application.pendingUpdateList)
		{
			// Null entries are skipped, and the first match ends the scan.
			if(item != null && item.getGameDownloadurl().equals(url))
			{
				res = true;
				break;
			}
		}
		
		return res;
	}
	/**
	 * 根据某个游戏下载地址找到游戏并删除
	 * @param url
	 */
	public static void removeGame(String url){
	
		if(Application.pendingUpdateList.size() == 0)
		{
			return;
		}
		
		for(int i = 0 ; i <  Application.pendingUpdateList.size() ; i++)
		{
			GameInfoBean item =  Application.pendingUpdateList.get(i);
			
			// Matches by download URL as containsGame does; remove shifts later entries down one
			// index.
			if(item != null && item.getGameDownloadurl().equals(url))
			{
				Application.pendingUpdateList.remove(item);
			}
		}
		

	}

	/**
	 * 根据游戏ID查找游戏
	 * @param id
	 */
	public static GameInfoBean findGameById(String id){
		
		if(Application.pendingUpdateList.size() == 0)
		{
			return null;
		}
		
		for(int i = 0 ; i <  Application.pendingUpdateList.size() ; i++)
		{
			GameInfoBean item =  Application.pendingUpdateList.get(i);
			
			// Returns the first non-null entry whose id equals the argument.
			if(item != null && item.getGameId().equals(id))
			{
				return item;
			}
		}
		
		return null;
	}
}
