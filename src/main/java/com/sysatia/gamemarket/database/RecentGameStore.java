package com.sysatia.gamemarket.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sysatia.gamemarket.bean.GameInfoBean;

import java.util.ArrayList;

/**
 * Keeps recently played games in emrecentgame, with a play time for each.
 */
public class RecentGameStore {

	private DatabaseHelper dbHelper = null;
	private Context context = null;

	public RecentGameStore(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
	}

	/**
	 * 按游玩时间倒序查询最近玩过的前50条数据
	 */
	public ArrayList getRecent() {
		ArrayList gList = new ArrayList();

		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();

		// "0,50" means offset 0, count 50, so at most the 50 most recently played rows come back.
		Cursor cursor = dbReader.query("emrecentgame", null, null, null, null,
				null, "gamePlayTime desc", "0,50");

		while (cursor.moveToNext()) {
			GameInfoBean Game = new GameInfoBean();
			Game.setGameId(cursor.getString(0));
			Game.setGameDownloadurl(cursor.getString(1));
			Game.setGameIcon(cursor.getString(2));
			Game.setGameSize(cursor.getInt(3) + "");
			Game.setGameRunenv(cursor.getString(4));
			Game.setGameAvg(cursor.getInt(5) + "");
			Game.setGameVersionName(cursor.getString(6));
			Game.setGameName(cursor.getString(7));
			Game.setGamePackageName(cursor.getString(8));
			// Operaenv and date path sit at indexes 9 and 10 here, the reverse of emgame, matching
			// this table's insert column order. Version code is not stored in this table.
			Game.setGameOperaenv(cursor.getString(9));
			Game.setGameDatePath(cursor.getString(10));
			gList.add(Game);
		}
		cursor.close();
		dbReader.close();
		return gList;

	}

	/**
	 * 插入最近玩过的游戏，已存在则更新游玩时间
	 */
	public void insert(GameInfoBean Game) {

		boolean isHas = contains(Game.getGameId());

		// For a game already listed only the play time changes. Its other fields keep the values
		// stored the first time.
		if (isHas) {

			updatePlayTime(Game);

		} else {
			SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
			try {

				dbWriter.beginTransaction();
				String gameId = Game.getGameId();
				String gameDownloadPath = Game.getGameDownloadurl();
				String gameIcon = Game.getGameIcon();
				// A null or non-numeric size or rating throws before the insert, and the
				// transaction rolls back.
				int gameSize = Integer.parseInt(Game.getGameSize());
				String gameRunenv = Game.getGameRunenv();
				int gameAvg = Integer.parseInt(Game.getGameAvg());
				String gameVersionName = Game.getGameVersionName();
				String gameName = Game.getGameName();
				String gamePackageName = Game.getGamePackageName();
				String gameOperaenv = Game.getGameOperaenv();
				String gameDatePath = Game.getGameDatePath();

				// Play time is wall-clock milliseconds; getRecent sorts on it, newest first.
				long playTime = System.currentTimeMillis();
				dbWriter.execSQL(
						"INSERT INTO emrecentgame(gameId,gameDownloadPath,gameIcon,gameSize,gameRunenv,gameAvg,gameVersionName,gameName,gamePackageName,gameOperaenv,gameDatePath,gamePlayTime) values(?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { gameId, gameDownloadPath, gameIcon,
								gameSize, gameRunenv, gameAvg, gameVersionName,
								gameName, gamePackageName, gameOperaenv,
								gameDatePath, playTime });

				dbWriter.setTransactionSuccessful();

			} finally {
				dbWriter.endTransaction();
				dbWriter.close();
			}
		}
	}

	/**
	 * 从最近玩过的游戏表中删除该游戏
	 */
	public void remove(String gameId) {
		SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
		dbWriter.execSQL("DELETE FROM emrecentgame WHERE gameId=?",
				new Object[] { gameId });
		dbWriter.close();
	}

	/**
	 * 更新游戏游玩时间
	 */
	public void updatePlayTime(GameInfoBean Game) {
		SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
		try {
			long playTime = System.currentTimeMillis();
			String gameId = Game.getGameId();
			dbWriter.beginTransaction();
			// With no matching row this updates nothing; it never inserts.
			dbWriter.execSQL(
					"UPDATE emrecentgame SET gamePlayTime=? WHERE gameId=?",
					new Object[] { playTime, gameId });
			dbWriter.setTransactionSuccessful();

		} finally {
			dbWriter.endTransaction();
			dbWriter.close();
		}
	}

	/**
	 * 判断最近玩过的游戏表里是否有该数据
	 */
	public boolean contains(String gameId) {
		boolean isHas = false;
		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
		Cursor cursor = dbReader.rawQuery(
				"SELECT * FROM emrecentgame WHERE gameId=?",
				new String[] { gameId });
		while (cursor.moveToNext()) {
			isHas = true;
		}
		cursor.close();
		dbReader.close();
		return isHas;
	}
}
