/*
 * Keeps recently played games in the SQLite table emrecentgame with the time each was last played.
 * insert adds a row stamped with the current time, or, when contains finds the gameId, only
 * refreshes that time through updatePlayTime, so insert never adds a second row for one gameId.
 * getRecent returns at most the 50 newest rows. Each method opens and closes its own handle from
 * DatabaseHelper.
 */
package com.sysatia.gamemarket.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sysatia.gamemarket.bean.GameInfoBean;

import java.util.ArrayList;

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
		ArrayList games = new ArrayList();

		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();

		// Ordered by gamePlayTime descending with limit "0,50" (offset 0, up to 50 rows): with 60
		// rows stored, the 50 most recently played come back, newest first.
		Cursor cursor = dbReader.query("emrecentgame", null, null, null, null,
				null, "gamePlayTime desc", "0,50");

		while (cursor.moveToNext()) {
			GameInfoBean game = new GameInfoBean();
			game.setGameId(cursor.getString(0));
			game.setGameDownloadurl(cursor.getString(1));
			game.setGameIcon(cursor.getString(2));
			game.setGameSize(cursor.getInt(3) + "");
			game.setGameRunenv(cursor.getString(4));
			game.setGameAvg(cursor.getInt(5) + "");
			game.setGameVersionName(cursor.getString(6));
			game.setGameName(cursor.getString(7));
			game.setGamePackageName(cursor.getString(8));
			// Unlike emgame, index 9 is gameOperaenv and 10 is gameDatePath, matching this table's
			// insert list; gameVersionCode and gamePlayTime are not copied into the bean.
			game.setGameOperaenv(cursor.getString(9));
			game.setGameDatePath(cursor.getString(10));
			games.add(game);
		}
		cursor.close();
		dbReader.close();
		return games;

	}

	/**
	 * 插入最近玩过的游戏，已存在则更新游玩时间
	 */
	public void insert(GameInfoBean game) {

		boolean exists = contains(game.getGameId());

		// Replaying a known game only moves its time forward; the other stored fields keep their
		// first values.
		if (exists) {

			updatePlayTime(game);

		} else {
			SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
			try {

				// As in GameStore.insert, a parseInt failure below leaves the transaction
				// unmarked, so no row is written and the exception propagates.
				dbWriter.beginTransaction();
				String gameId = game.getGameId();
				String gameDownloadPath = game.getGameDownloadurl();
				String gameIcon = game.getGameIcon();
				int gameSize = Integer.parseInt(game.getGameSize());
				String gameRunenv = game.getGameRunenv();
				int gameAvg = Integer.parseInt(game.getGameAvg());
				String gameVersionName = game.getGameVersionName();
				String gameName = game.getGameName();
				String gamePackageName = game.getGamePackageName();
				String gameOperaenv = game.getGameOperaenv();
				String gameDatePath = game.getGameDatePath();

				// Milliseconds since the epoch, the same unit updatePlayTime writes, so
				// getRecent's ordering compares like values.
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
		// Also called by GameStore.remove; a gameId with no row deletes nothing.
		SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
		dbWriter.execSQL("DELETE FROM emrecentgame WHERE gameId=?",
				new Object[] { gameId });
		dbWriter.close();
	}

	/**
	 * 更新游戏游玩时间
	 */
	public void updatePlayTime(GameInfoBean game) {
		SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
		try {
			// An unknown gameId updates no rows and raises no error.
			long playTime = System.currentTimeMillis();
			String gameId = game.getGameId();
			dbWriter.beginTransaction();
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
		boolean exists = false;
		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
		Cursor cursor = dbReader.rawQuery(
				"SELECT * FROM emrecentgame WHERE gameId=?",
				new String[] { gameId });
		while (cursor.moveToNext()) {
			exists = true;
		}
		cursor.close();
		dbReader.close();
		return exists;
	}
}
