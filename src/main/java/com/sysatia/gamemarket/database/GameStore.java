package com.sysatia.gamemarket.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sysatia.gamemarket.bean.GameInfoBean;

import java.util.ArrayList;

/**
 * Wraps the emgame table. Removing a game here also drops its entry from the recent-games table.
 */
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

		ArrayList gList = new ArrayList();

		// Columns are read by index. This assumes the table's column order matches the INSERT list
		// in insert(), so reordering either one breaks the mapping.
		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
		Cursor cursor = dbReader.query("emgame", null, null, null, null, null,
				null);

		while (cursor.moveToNext()) {
			GameInfoBean Game = new GameInfoBean();
			Game.setGameId(cursor.getString(0));
			Game.setGameDownloadurl(cursor.getString(1));
			Game.setGameIcon(cursor.getString(2));
			// Size, rating and version code are stored as integers and turned back into strings
			// for the bean.
			Game.setGameSize(cursor.getInt(3) + "");
			Game.setGameRunenv(cursor.getString(4));
			Game.setGameAvg(cursor.getInt(5) + "");
			Game.setGameVersionName(cursor.getString(6));
			Game.setGameName(cursor.getString(7));
			Game.setGamePackageName(cursor.getString(8));
			Game.setGameVersionCode(cursor.getInt(9) + "");
			Game.setGameDatePath(cursor.getString(10));
			Game.setGameOperaenv(cursor.getString(11));

			// 跳过两个固定的包名
			if (!cursor.getString(8).equals("com.sysatia.emu")
					&& !cursor.getString(8).equals("com.sysatia.gamemarket")) {
				gList.add(Game);
			}
		}
		cursor.close();
		dbReader.close();
		return gList;
	}

	/**
	 * 插入游戏到数据库，已存在则跳过
	 */
	public void insert(GameInfoBean Game) {

		// 判断数据是否已存在
		boolean isHas = contains(Game.getGameId());

		// A gameId that is already stored is left untouched, and its fields are not refreshed.
		if (!isHas) {

			SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();

			try {

				dbWriter.beginTransaction();

				String gameId = Game.getGameId();
				String gameDownloadPath = Game.getGameDownloadurl();
				String gameIcon = Game.getGameIcon();
				// A null or non-numeric size or rating throws here, before any write, so the
				// transaction rolls back with nothing inserted.
				int gameSize = Integer.parseInt(Game.getGameSize());
				String gameRunenv = Game.getGameRunenv();
				int gameAvg = Integer.parseInt(Game.getGameAvg());
				String gameVersionName = Game.getGameVersionName();
				String gameName = Game.getGameName();
				String gamePackageName = Game.getGamePackageName();

				// An empty or null version code is stored as 0. This also changes the caller's
				// bean.
				if (Game.getGameVersionCode() == null
						|| "".equals(Game.getGameVersionCode())) {
					Game.setGameVersionCode("0");
				}
				int gameVersionCode = Integer.parseInt(Game
						.getGameVersionCode());
				String gameOperaenv = Game.getGameOperaenv();
				String gameDatePath = Game.getGameDatePath();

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

	public void remove(String gameId) {
		// The recent entry is removed first. Deleting an absent gameId is a no-op in both tables.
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
		boolean isHas = false;
		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
		Cursor cursor = dbReader.rawQuery("SELECT * FROM emgame WHERE gameId=?",
				new String[] { gameId });
		// Any matching row counts as present, including duplicates.
		while (cursor.moveToNext()) {
			isHas = true;
		}
		cursor.close();
		dbReader.close();
		return isHas;
	}
}
