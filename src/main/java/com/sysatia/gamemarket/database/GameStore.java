/*
 * Keeps the local game list in the SQLite table emgame and maps its rows to and from GameInfoBean.
 * insert writes a row only when contains finds none with that gameId, getAll reads the rows back,
 * and remove also clears the game from RecentGameStore. Each method opens its own handle from the
 * shared DatabaseHelper and closes it before returning.
 */
package com.sysatia.gamemarket.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sysatia.gamemarket.bean.GameInfoBean;

import java.util.ArrayList;

public class GameStore {

	private DatabaseHelper dbHelper = null;
	private Context context = null;
	private RecentGameStore recentStore;

	public GameStore(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
		recentStore = new RecentGameStore(context);
	}

	/**
	 * 查询所有游戏
	 */
	public ArrayList getAll() {

		ArrayList games = new ArrayList();

		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
		// Columns are read by position, so the getters below assume emgame's column order matches
		// the column list in insert, with gameVersionCode at 9, gameDatePath at 10 and
		// gameOperaenv at 11.
		Cursor cursor = dbReader.query("emgame", null, null, null, null, null,
				null);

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
			game.setGameVersionCode(cursor.getInt(9) + "");
			game.setGameDatePath(cursor.getString(10));
			game.setGameOperaenv(cursor.getString(11));

			// 跳过两个固定的包名
			if (!cursor.getString(8).equals("com.sysatia.emu")
					&& !cursor.getString(8).equals("com.sysatia.gamemarket")) {
				// Rows for the two skipped package names are still read into a bean but never
				// added; an empty table gives an empty list.
				games.add(game);
			}
		}
		cursor.close();
		dbReader.close();
		return games;
	}

	/**
	 * 插入游戏到数据库，已存在则跳过
	 */
	public void insert(GameInfoBean game) {

		// 判断数据是否已存在
		boolean exists = contains(game.getGameId());

		// An existing gameId means nothing is written and no handle is opened, so the first row's
		// values stay.
		if (!exists) {

			SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();

			try {

				// If a parseInt below throws on null or non-numeric text, finally ends the
				// transaction without it being marked successful, so nothing is written and the
				// exception reaches the caller.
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

				if (game.getGameVersionCode() == null
						|| "".equals(game.getGameVersionCode())) {
					// A missing version code is stored as 0, and the caller's bean also reads "0"
					// afterwards.
					game.setGameVersionCode("0");
				}
				int gameVersionCode = Integer.parseInt(game
						.getGameVersionCode());
				String gameOperaenv = game.getGameOperaenv();
				String gameDatePath = game.getGameDatePath();

				dbWriter.execSQL(
						"INSERT INTO emgame(gameId,gameDownloadPath,gameIcon,gameSize,gameRunenv,gameAvg,gameVersionName,gameName,gamePackageName,gameVersionCode,gameDatePath,gameOperaenv) values(?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { gameId, gameDownloadPath, gameIcon,
								gameSize, gameRunenv, gameAvg, gameVersionName,
								gameName, gamePackageName, gameVersionCode,
								gameDatePath, gameOperaenv });
				dbWriter.setTransactionSuccessful();

			} finally {
				dbWriter.endTransaction();
				dbWriter.close();
			}
		}
	}

	/**
	 * Clears the recent entry first, then the emgame row, as two separate statements; an unknown
	 * gameId deletes nothing in either table.
	 */
	public void remove(String gameId) {
		recentStore.remove(gameId);
		SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
		dbWriter.execSQL("DELETE FROM emgame WHERE gameId=?",
				new Object[] { gameId });
		dbWriter.close();
	}

	/**
	 * 判断是否有该数据
	 */
	public boolean contains(String gameId) {
		boolean exists = false;
		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
		Cursor cursor = dbReader.rawQuery("SELECT * FROM emgame WHERE gameId=?",
				new String[] { gameId });
		// Any matching row, duplicates included, gives true.
		while (cursor.moveToNext()) {
			exists = true;
		}
		cursor.close();
		dbReader.close();
		return exists;
	}
}
