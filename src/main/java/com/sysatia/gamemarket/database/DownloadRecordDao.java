/*
 * Reads and writes DOWNRECODE rows as GameInfoBean objects. Every method opens its own database
 * through the helper, does one query or statement, then closes the cursor and database. No
 * connection is held between calls, and calls can come in any order. Rows map to beans by column
 * position, so the table's column order is part of the contract.
 */
package com.sysatia.gamemarket.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sysatia.gamemarket.bean.GameInfoBean;

import java.util.ArrayList;

public class DownloadRecordDao {

    /**
     * Each DAO builds its own DatabaseHelper over the same file name.
     */
    private DatabaseHelper helper = null;
    private Context context = null;

    public DownloadRecordDao(Context context) {
        this.context = context;
        helper = new DatabaseHelper(this.context);
    }

    /**
     * 获取所有的下载记录
     * */
    public ArrayList getAllRecords() {
        // A raw ArrayList holding GameInfoBean objects. It is empty when the table has no rows.
        ArrayList records = new ArrayList();
        SQLiteDatabase db = helper.getReadableDatabase();
        // All nulls means every column in table order, unfiltered and with no ORDER BY, so SQLite
        // gives no guaranteed row order.
        Cursor cursor = db.query("DOWNRECODE", null, null, null, null, null,
                null, null);
        while (cursor.moveToNext()) {
            GameInfoBean gameInfoBean = new GameInfoBean();
            // Index 0 to 12 follow DOWNRECODE's declared column order. Reordering the CREATE
            // statement or the added columns would silently map values to the wrong setters.
            gameInfoBean.setGameDownloadurl(cursor.getString(0));
            gameInfoBean.setGameIcon(cursor.getString(1));
            gameInfoBean.setGameName(cursor.getString(2));
            // getInt plus "" turns the integer column into a decimal string, for example 1048576
            // becomes "1048576".
            gameInfoBean.setGameSize(cursor.getInt(3) + "");
            gameInfoBean.setGameDownloadSize(cursor.getInt(4) + "");
            gameInfoBean.setGameId(cursor.getString(5));
            gameInfoBean.setGamePackageName(cursor.getString(6));
            // gameVersionCode is an INTEGER column read as text, so the bean receives the number's
            // string form.
            gameInfoBean.setGameVersionCode(cursor.getString(7));
            gameInfoBean.setGameOperaenv(cursor.getString(8));
            gameInfoBean.setGameDatePath(cursor.getString(9));
            gameInfoBean.setGameRunenv(cursor.getString(10));
            gameInfoBean.setGameAvg(cursor.getString(11));
            gameInfoBean.setGameVersionName(cursor.getString(12));
            records.add(gameInfoBean);
        }
        cursor.close();
        db.close();
        return records;
    }

    /**
     * 更新某条下载记录的已下载大小
     * */
    public void updateDownloadSize(int downloadSize, String path,
                                   String gameId) {
        // Rows must match both the download URL and gameId. If none match, nothing changes and no
        // error is raised.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // setTransactionSuccessful comes last inside the try. If execSQL throws,
            // endTransaction in finally rolls back, and the database is closed in either case.
            db.beginTransaction();
            db.execSQL(
                    "UPDATE DOWNRECODE SET gameDownloadSize=? WHERE gameDownloadurl=? AND gameId=?",
                    new Object[]{downloadSize, path, gameId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 保存下载的游戏信息 向数据库中添加一条DOWNRECODE记录
     */
    public void insertRecord(GameInfoBean gameInfoBean) {
        // hasRecord opens and closes its own database before this method opens one. A duplicate
        // gameId makes the whole call a silent no-op, so an existing row is never updated here.
        if (!hasRecord(gameInfoBean.getGameId())) {
            // 数据库中没有相应的DOWNRECODE记录 才插入新的记录
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.beginTransaction();

                String gameDownloadurl = gameInfoBean.getGameDownloadurl();
                String gameIcon = gameInfoBean.getGameIcon();
                String gameName = gameInfoBean.getGameName();
                // Integer.parseInt throws NumberFormatException for null or non-numeric text.
                // Since this is inside the try, the transaction is rolled back and closed, and the
                // exception reaches the caller.
                int gameSize = Integer.parseInt(gameInfoBean.getGameSize());
                int gameDownloadSize = Integer.parseInt(gameInfoBean
                        .getGameDownloadSize());
                String gameId = gameInfoBean.getGameId();
                String gamePackageName = gameInfoBean.getGamePackageName();
                String gameVersionCode = gameInfoBean.getGameVersionCode();
                String gameOperaenv = gameInfoBean.getGameOperaenv();
                String gameDatePath = gameInfoBean.getGameDatePath();
                String gameRunenv = gameInfoBean.getGameRunenv();
                String gameAvg = gameInfoBean.getGameAvg();
                String gameVersionName = gameInfoBean.getGameVersionName();
                // The thirteen placeholders are bound in the same order as the column list, which
                // matches the values array below.
                db.execSQL(
                        "INSERT INTO DOWNRECODE(gameDownloadurl,gameIcon,gameName,gameSize,gameDownloadSize,gameId,gamePackageName,gameVersionCode,gameOperaenv,gameDatePath,gameRunenv,gameAvg,gameVersionName) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{gameDownloadurl, gameIcon, gameName,
                                gameSize, gameDownloadSize, gameId,
                                gamePackageName, gameVersionCode, gameOperaenv,
                                gameDatePath, gameRunenv, gameAvg,
                                gameVersionName});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 删除对应的下载记录
     */
    public void deleteRecord(String path) {
        // Deletes every row with this download URL, whatever its gameId, and runs without an
        // explicit transaction.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM DOWNRECODE WHERE gameDownloadurl=?",
                new Object[]{path});
        db.close();
    }

    /**
     * 获取某条游戏的下载信息
     */
    public GameInfoBean getRecord(String gameDownloadurl) {
        // Returns null when no row has this URL.
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT * FROM DOWNRECODE WHERE gameDownloadurl=?",
                new String[]{gameDownloadurl});
        GameInfoBean gameInfoBean = null;
        // If several rows share the URL, each pass replaces the bean, so the last row the cursor
        // yields is returned.
        while (cursor.moveToNext()) {
            gameInfoBean = new GameInfoBean();
            gameInfoBean.setGameDownloadurl(cursor.getString(0));
            gameInfoBean.setGameIcon(cursor.getString(1));
            gameInfoBean.setGameName(cursor.getString(2));
            gameInfoBean.setGameSize(cursor.getInt(3) + "");
            gameInfoBean.setGameDownloadSize(cursor.getInt(4) + "");
            gameInfoBean.setGameId(cursor.getString(5));
            gameInfoBean.setGamePackageName(cursor.getString(6));
            gameInfoBean.setGameVersionCode(cursor.getString(7));
            gameInfoBean.setGameOperaenv(cursor.getString(8));
            gameInfoBean.setGameDatePath(cursor.getString(9));
            gameInfoBean.setGameRunenv(cursor.getString(10));
            gameInfoBean.setGameAvg(cursor.getString(11));
            gameInfoBean.setGameVersionName(cursor.getString(12));
        }
        cursor.close();
        db.close();
        return gameInfoBean;
    }

    /**
     * 判断是否已经存在这样的DOWNRECODE下载记录
     */
    public boolean hasRecord(String gameId) {
        // True as soon as at least one row has this gameId. The loop still walks the whole cursor
        // before closing it.
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT * FROM DOWNRECODE WHERE gameId=?", new String[]{gameId});
        boolean result = false;
        while (cursor.moveToNext()) {
            result = true;
        }
        cursor.close();
        db.close();
        return result;
    }
}
